/*
 * Pushes a user change of the first toggle back into the view model. onChange reads the checked
 * state of mboundView1 from the owning AltToggleScreenBinding and passes it to setAnalyzeEnabled.
 */
package app.databinding;

import androidx.databinding.InverseBindingListener;

import ich.andre.partialscreeo.view.components.toggle.ToggleView;

import app.manager.ServiceToggleController;

class AltFirstToggleListener implements InverseBindingListener {
    final AltToggleScreenBinding binding;

    AltFirstToggleListener(AltToggleScreenBinding binding) {
        this.binding = binding;
    }

    @Override
    public void onChange() {
        // Inverse of viewModel.analyzeEnabled
        boolean analyzeEnabled = ToggleView.isChecked(binding.mboundView1);
        // viewModel.setAnalyzeEnabled
        ServiceToggleController viewModel = binding.mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        // With no view model bound, the toggle change is dropped and nothing else happens.
        if (viewModelJavaLangObjectNull) {
            viewModel.setAnalyzeEnabled(analyzeEnabled);
        }
    }
}
