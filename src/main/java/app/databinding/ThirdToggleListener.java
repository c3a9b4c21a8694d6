/*
 * Pushes a user change of the third toggle of ToggleScreenBinding back into the view model.
 * onChange reads mboundView3's checked state and passes it to setFloatingEnabled.
 */
package app.databinding;

import androidx.databinding.InverseBindingListener;

import ich.andre.partialscreeo.view.components.toggle.ToggleView;

import app.manager.ServiceToggleController;

class ThirdToggleListener implements InverseBindingListener {
    final ToggleScreenBinding binding;

    ThirdToggleListener(ToggleScreenBinding binding) {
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
        // The view model is taken from the binding when the change fires; if none is bound, the
        // change is discarded.
        if (viewModelJavaLangObjectNull) {
            viewModel.setFloatingEnabled(floatingEnabled);
        }
    }
}
