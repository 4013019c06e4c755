// Stand-in for a minified bottom-dialog library's button callback (not served here).
package bottomdialog;

public interface ButtonCallback {
    void onClick(BottomDialog dialog);
}
