/*
 * Ties a frame with one button to a PermissionFragment. The constructor maps two views, clears
 * their binding tags, builds one ClickHandler and calls invalidateAll, so the first
 * executeBindings attaches the handler to the button. A click reads the view model field at that
 * moment; with none set, the click does nothing.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.click.ClickHandler;
import ich.andre.partialscreeo.view.fragment.PermissionFragment;

/**
 * Binds a single button whose clicks go to the view model's grantPermission; the outer frame comes
 * from the base class as container.
 */
public class ViewModelButtonBinding extends FrameBindingBase implements ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final Button button;
    private long mDirtyFlags = -1;

    public ViewModelButtonBinding(DataBindingComponent bindingComponent, View root) {
        // Two slots, both from binding tags: 0 is the root frame, 1 the button.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ViewModelButtonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[0]
        );

        this.button = (Button) bindings[1];
        this.button.setTag(null);
        this.container.setTag(null);

        setRootTag(root);

        // listeners
        clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    private final View.OnClickListener clickListener;

    @Override
    public final void onClick(int sourceId, View view) {
        // localize variables for thread safety
        // viewModel
        PermissionFragment viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = (viewModel != null);

        if (viewModelJavaLangObjectNull) {
            viewModel.grantPermission();
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 12 is the view model's id; any other id returns false.
        if (12 == variableId) {
            setViewModel((PermissionFragment) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(PermissionFragment viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // executeBindings never tests bit 0x1, so a new view model changes no view and only
            // affects later clicks.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        PermissionFragment viewModel = this.viewModel;

        // Only the 0x2 bit from invalidateAll attaches the listener, once per full invalidation.
        if ((dirtyFlags & 0x2L) != 0) {
            this.button.setOnClickListener(this.clickListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending from any setViewModel or invalidateAll until executeBindings clears the
            // flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

}// end of generated wrapper class
