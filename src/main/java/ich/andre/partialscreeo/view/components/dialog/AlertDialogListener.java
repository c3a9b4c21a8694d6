/*
 * Receives which of the alert dialog's two buttons the user chose.
 */
package ich.andre.partialscreeo.view.components.dialog;

public interface AlertDialogListener
{
    void onPositiveClick();

    void onNegativeClick();
}
