// Stand-in for a minified tooltip library (not served here): shows a text beside its anchor view in a PopupWindow.
package b.g;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class g {
    private final PopupWindow popup;

    private g(i builder) {
        TextView text = new TextView(builder.anchor.getContext());
        text.setText(builder.text);
        text.setTextColor(builder.textColor);
        text.setPadding(builder.padding, builder.padding, builder.padding, builder.padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(builder.backgroundColor);
        background.setCornerRadius(builder.cornerRadius);
        text.setBackground(background);
        popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(builder.cancelable);
        popup.showAsDropDown(builder.anchor);
    }

    public static class i {
        private final View anchor;
        private boolean cancelable;
        private int textColor = Color.WHITE;
        private int backgroundColor = Color.DKGRAY;
        private float cornerRadius;
        private int padding;
        private CharSequence text;

        public i(View anchor) {
            this.anchor = anchor;
        }

        public i I(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public i M(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public i H(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public i J(float cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public i K(int padding) {
            this.padding = padding;
            return this;
        }

        public i L(CharSequence text) {
            this.text = text;
            return this;
        }

        public g N() {
            return new g(this);
        }
    }
}
