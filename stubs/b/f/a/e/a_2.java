// Stand-in for a minified bottom-dialog library's builder (not served here): builds a b.f.a.a.a_2 with title, content and two buttons.
package b.f.a.e;

import android.app.Activity;
import android.content.DialogInterface;

public class a_2 {
    private final b.f.a.a.a_2 dialog;

    public a_2(Activity activity) {
        dialog = new b.f.a.a.a_2(activity);
    }

    public void g(CharSequence title) {
        dialog.setTitle(title);
    }

    public void f(CharSequence content) {
        dialog.setMessage(content);
    }

    public void b(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void d(boolean cancelOnTouchOutside) {
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
    }

    public void e(CharSequence text, b.f.a.b.a_2 callback) {
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, text, onClick(callback));
    }

    public void c(CharSequence text, b.f.a.b.a_2 callback) {
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, text, onClick(callback));
    }

    private DialogInterface.OnClickListener onClick(final b.f.a.b.a_2 callback) {
        return (di, which) -> callback.a(dialog);
    }

    public b.f.a.a.a_2 a() {
        return dialog;
    }
}
