/*
 * Abstract base for a data binding whose layout exposes one FrameLayout as its container.
 * Subclasses store the PermissionFragment handed to setViewModel in the protected viewModel field.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import ich.andre.partialscreeo.view.fragment.PermissionFragment;

public abstract class FrameBindingBase extends ViewDataBinding {

    protected PermissionFragment viewModel;
    public final FrameLayout container;

    protected FrameBindingBase(Object bindingComponent, View root, int localFieldCount
            , FrameLayout container
    ) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
    }
    public abstract void setViewModel(PermissionFragment viewModel);
}
