/*
 * Pushes a user change of the third toggle back into the view model. onChange reads the checked
 * state of mboundView3 from the owning AltToggleScreenBinding and passes it to setFloatingEnabled.
 */
package app.databinding;

import androidx.databinding.InverseBindingListener;

import ich.andre.partialscreeo.view.components.toggle.ToggleView;

import app.manager.ServiceToggleController;

class AltThirdToggleListener implements InverseBindingListener {
    final AltToggleScreenBinding binding;

    AltThirdToggleListener(AltToggleScreenBinding binding) {
        this.binding = binding;
    }

    @Override
    public void onChange() {
        // Inverse of viewModel.floatingEnabled
        boolean floatingEnabled = ToggleView.isChecked(binding.mboundView3);
        // viewModel.setFloatingEnabled
        ServiceToggleController viewModel = binding.mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        // A null view model makes this a no-op; reading binding.mViewModel on each change lets the
        // listener follow setViewModel without being recreated.
        if (viewModelJavaLangObjectNull) {
            viewModel.setFloatingEnabled(floatingEnabled);
        }
    }
}
