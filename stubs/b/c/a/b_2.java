// Stand-in for a minified tap-target builder (not served here): hands on to TapTargetView's TapTarget.
package b.c.a;

import android.view.View;

import com.getkeepsafe.taptargetview.TapTarget;

public class b_2 {
    final TapTarget target;

    private b_2(TapTarget target) {
        this.target = target;
    }

    public static b_2 l(View view, CharSequence title, CharSequence description) {
        return new b_2(TapTarget.forView(view, title, description));
    }

    public b_2 h(int colorRes) {
        target.outerCircleColor(colorRes);
        return this;
    }

    public b_2 n(int colorRes) {
        target.targetCircleColor(colorRes);
        return this;
    }

    public b_2 p(int colorRes) {
        target.titleTextColor(colorRes);
        return this;
    }

    public b_2 s(int colorRes) {
        target.descriptionTextColor(colorRes);
        return this;
    }

    public b_2 e(int colorRes) {
        target.textColor(colorRes);
        return this;
    }

    public b_2 d(float alpha) {
        target.outerCircleAlpha(alpha);
        return this;
    }

    public b_2 k(boolean drawShadow) {
        target.drawShadow(drawShadow);
        return this;
    }

    public b_2 r(boolean cancelable) {
        target.cancelable(cancelable);
        return this;
    }

    public b_2 b(boolean tintTarget) {
        target.tintTarget(tintTarget);
        return this;
    }
}
