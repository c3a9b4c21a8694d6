/*
 * Callbacks for the reset confirmation dialog. The negative button does nothing. The positive
 * button reaches the fragment through the owning ResetClickListener and calls resetToDefaults.
 */
package ich.andre.partialscreeo.view.fragment.preference;

import ich.andre.partialscreeo.view.components.dialog.AlertDialogListener;

class ResetConfirmListener implements AlertDialogListener {

    final ResetClickListener owner;

    ResetConfirmListener(ResetClickListener resetClickListener) {
        this.owner = resetClickListener;
    }

    @Override
    public void onNegativeClick() {
    }

    @Override
    public void onPositiveClick() {
        owner.fragment.resetToDefaults();
    }
}
