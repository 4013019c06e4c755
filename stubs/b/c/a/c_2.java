// Stand-in for a minified tap-target sequence (not served here): hands on to TapTargetView's TapTargetSequence.
package b.c.a;

import android.app.Activity;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;

import java.util.IdentityHashMap;
import java.util.Map;

public class c_2 {
    public interface b_2 {
        void c(b.c.a.b_2 target, boolean clicked);

        void a(b.c.a.b_2 target);

        void b();
    }

    private final TapTargetSequence sequence;
    private final Map<TapTarget, b.c.a.b_2> targets = new IdentityHashMap<>();

    public c_2(Activity activity) {
        sequence = new TapTargetSequence(activity);
    }

    public void e(b.c.a.b_2... steps) {
        for (b.c.a.b_2 step : steps) {
            targets.put(step.target, step);
            sequence.target(step.target);
        }
    }

    public void b(final b_2 listener) {
        sequence.listener(new TapTargetSequence.Listener() {
            @Override
            public void onSequenceFinish() {
                listener.b();
            }

            @Override
            public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {
                listener.c(targets.get(lastTarget), targetClicked);
            }

            @Override
            public void onSequenceCanceled(TapTarget lastTarget) {
                listener.a(targets.get(lastTarget));
            }
        });
    }

    public void d() {
        sequence.start();
    }

    public void a(boolean continueOnCancel) {
        sequence.continueOnCancel(continueOnCancel);
    }
}
