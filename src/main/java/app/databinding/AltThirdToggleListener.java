package app.databinding;

import androidx.databinding.InverseBindingListener;

import ich.andre.partialscreeo.view.components.toggle.ToggleView;

import app.manager.ServiceToggleController;

/**
 * Pushes the third toggle's checked state back into the view model's floatingEnabled when the user
 * flips it; drops the change if no view model is bound.
 */
class AltThirdToggleListener implements InverseBindingListener {
    final AltToggleScreenBinding mViewModel;

    AltThirdToggleListener(AltToggleScreenBinding viewModel) {
        this.mViewModel = viewModel;
    }

    @Override
    public void onChange() {
        // Inverse of viewModel.floatingEnabled
        boolean mViewModelUseFloating = ToggleView.isChecked(mViewModel.mboundView3);
        // viewModel.setFloatingEnabled
        ServiceToggleController viewModel = mViewModel.mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.setFloatingEnabled(mViewModelUseFloating);
        }
    }
}
