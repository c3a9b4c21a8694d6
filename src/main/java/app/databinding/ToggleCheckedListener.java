/*
 * Copies a toggle's checked state back into the controller. On each change it reads
 * ToggleView.isChecked for the owner's mboundView1 and passes the result to setAnalyzeEnabled,
 * doing nothing when the owner has no mViewModel.
 */
package app.databinding;

import androidx.databinding.InverseBindingListener;

import app.manager.ServiceToggleController;
import ich.andre.partialscreeo.view.components.toggle.ToggleView;

class ToggleCheckedListener implements InverseBindingListener {
    final ToggleScreenBinding owner;

    ToggleCheckedListener(ToggleScreenBinding owner) {
        this.owner = owner;
    }

    @Override
    public void onChange() {
        // ToggleView.isChecked(owner.mboundView1)
        boolean analyzeEnabled = ToggleView.isChecked(owner.mboundView1);
        // owner.mViewModel
        ServiceToggleController viewModel = owner.mViewModel;
        // owner.mViewModel != null
        boolean viewModelJavaLangObjectNull = (viewModel != null);
        if (viewModelJavaLangObjectNull) {
            viewModel.setAnalyzeEnabled(analyzeEnabled);
        }
    }
}
