package app.databinding;

import androidx.databinding.InverseBindingListener;

import app.manager.ServiceToggleController;
import ich.andre.partialscreeo.view.components.toggle.ToggleView;

/**
 * Two-way binding listener: when the second toggle changes, its checked state is copied into the
 * controller's drag flag.
 */
class ToggleModeListener implements InverseBindingListener {
    final ToggleScreenBinding owner;

    ToggleModeListener(ToggleScreenBinding owner) {
        this.owner = owner;
    }

    @Override
    public void onChange() {
        // ToggleView.isChecked(owner.mboundView2)
        boolean viewBindingSecondToggleIsCheckedAndroidDatabindingInverseBindingAdaptersToggleViewSecondToggleIsCheckedViewBinding = ToggleView.isChecked(owner.mboundView2);
        // owner.mViewModel
        ServiceToggleController viewBindingItem = owner.mViewModel;
        // owner.mViewModel != null
        boolean viewBindingItemJavaLangObjectNull = (viewBindingItem != null);
        // With no item set, the toggle change is dropped, not stored.
        if (viewBindingItemJavaLangObjectNull) {
            viewBindingItem.setDragEnabled(viewBindingSecondToggleIsCheckedAndroidDatabindingInverseBindingAdaptersToggleViewSecondToggleIsCheckedViewBinding);
        }
    }
}
