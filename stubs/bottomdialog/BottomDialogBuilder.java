// Stand-in for a minified bottom-dialog library's builder (not served here): builds a BottomDialog with title, content and two buttons.
package bottomdialog;

import android.app.Activity;
import android.content.DialogInterface;

public class BottomDialogBuilder {
    private final BottomDialog dialog;

    public BottomDialogBuilder(Activity activity) {
        dialog = new BottomDialog(activity);
    }

    public void setTitle(CharSequence title) {
        dialog.setTitle(title);
    }

    public void setContent(CharSequence content) {
        dialog.setMessage(content);
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void setCanceledOnTouchOutside(boolean cancelOnTouchOutside) {
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
    }

    public void setNegativeButton(CharSequence text, ButtonCallback callback) {
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, text, onClick(callback));
    }

    public void setPositiveButton(CharSequence text, ButtonCallback callback) {
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, text, onClick(callback));
    }

    private DialogInterface.OnClickListener onClick(final ButtonCallback callback) {
        return (di, which) -> callback.onClick(dialog);
    }

    public BottomDialog build() {
        return dialog;
    }
}
