// Stand-in for PrettyDialog (mjn1369, not served here): a button's click callback.
package libs.mjn.prettydialog;

public interface PrettyDialogCallback {
    void onClick();
}
