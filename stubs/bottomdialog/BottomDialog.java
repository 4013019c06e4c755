// Stand-in for a minified bottom-dialog library's dialog (not served here): a platform AlertDialog.
package bottomdialog;

import android.app.AlertDialog;
import android.content.Context;

public class BottomDialog extends AlertDialog {
    public BottomDialog(Context context) {
        super(context);
    }
}
