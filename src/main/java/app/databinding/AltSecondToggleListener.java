/*
 * Pushes a user change of the second toggle back into the view model. onChange reads the checked
 * state of mboundView2 from the owning AltToggleScreenBinding and hands it to setDragEnabled.
 */
package app.databinding;

import androidx.databinding.InverseBindingListener;

import ich.andre.partialscreeo.view.components.toggle.ToggleView;

import app.manager.ServiceToggleController;

class AltSecondToggleListener implements InverseBindingListener {
    final AltToggleScreenBinding binding;

    AltSecondToggleListener(AltToggleScreenBinding binding) {
        this.binding = binding;
    }

    @Override
    public void onChange() {
        // Inverse of viewModel.dragEnabled
        boolean dragEnabled = ToggleView.isChecked(binding.mboundView2);
        // viewModel.setDragEnabled
        ServiceToggleController viewModel = binding.mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        // The view model is read from the binding at change time, so one swapped in later by
        // setViewModel gets the change without this listener being rebuilt.
        if (viewModelJavaLangObjectNull) {
            viewModel.setDragEnabled(dragEnabled);
        }
    }
}
