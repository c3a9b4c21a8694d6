/*
 * Inverse-binding listener for the manager area toggle. When the toggle reports a change, it reads
 * the toggle's checked state and passes it to the binding's current presenter through
 * setSelectionMode; it does nothing while no presenter is set.
 */
package app.databinding;

import androidx.databinding.InverseBindingListener;

import ich.andre.partialscreeo.view.components.toggle.ToggleView;

import app.manager.ManagerPresenter;

class ManagerAreaToggleListener implements InverseBindingListener {
    final ManagerAreaBinding binding;

    ManagerAreaToggleListener(ManagerAreaBinding binding) {
        this.binding = binding;
    }

    @Override
    public void onChange() {
        boolean selectionMode = ToggleView.isChecked(binding.toggleView);
        ManagerPresenter viewModel = binding.viewModel;
        boolean viewModelNotNull = viewModel != null;
        if (viewModelNotNull) {
            viewModel.setSelectionMode(selectionMode);
        }
    }
}
