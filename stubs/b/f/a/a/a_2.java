// Stand-in for a minified bottom-dialog library's dialog (not served here): a platform AlertDialog.
package b.f.a.a;

import android.app.AlertDialog;
import android.content.Context;

public class a_2 extends AlertDialog {
    public a_2(Context context) {
        super(context);
    }

    public void n() {
        show();
    }

    public void c() {
        dismiss();
    }
}
