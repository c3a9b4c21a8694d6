/*
 * Writes the checked state of the owner's mboundView2 toggle back to the controller through
 * setDragEnabled whenever the toggle reports a change; if the owner's mViewModel is null, the new
 * state is dropped.
 */
package app.databinding;

import androidx.databinding.InverseBindingListener;

import app.manager.ServiceToggleController;
import ich.andre.partialscreeo.view.components.toggle.ToggleView;

class ToggleModeListener implements InverseBindingListener {
    final ToggleScreenBinding owner;

    ToggleModeListener(ToggleScreenBinding owner) {
        this.owner = owner;
    }

    @Override
    public void onChange() {
        // ToggleView.isChecked(owner.mboundView2)
        boolean dragEnabled = ToggleView.isChecked(owner.mboundView2);
        // owner.mViewModel
        ServiceToggleController viewModel = owner.mViewModel;
        // owner.mViewModel != null
        boolean viewModelJavaLangObjectNull = (viewModel != null);
        if (viewModelJavaLangObjectNull) {
            viewModel.setDragEnabled(dragEnabled);
        }
    }
}
