package app.databinding;

import androidx.databinding.InverseBindingListener;

import ich.andre.partialscreeo.view.components.toggle.ToggleView;

import app.manager.ServiceToggleController;

/**
 * Pushes the first toggle's checked state back into the view model's analyzeEnabled when the user
 * flips it; drops the change if no view model is bound.
 */
class AltFirstToggleListener implements InverseBindingListener {
    final AltToggleScreenBinding mViewModel;

    AltFirstToggleListener(AltToggleScreenBinding viewModel) {
        this.mViewModel = viewModel;
    }

    @Override
    public void onChange() {
        // Inverse of viewModel.analyzeEnabled
        boolean mViewModelUseAuto = ToggleView.isChecked(mViewModel.mboundView1);
        // viewModel.setAnalyzeEnabled
        ServiceToggleController viewModel = mViewModel.mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.setAnalyzeEnabled(mViewModelUseAuto);
        }
    }
}
