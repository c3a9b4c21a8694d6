/*
 * Gives typed access to the three views of the grid overlay layout, which has no variables or
 * expressions. The id table places the grid view and the touch count text in slots 1 and 2 of a
 * three-slot lookup, and the root takes slot 0. executeBindings only clears the dirty flags, so
 * hasPendingBindings is true just between invalidateAll and the next pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ich.andre.partialscreeo.R;
import ich.andre.partialscreeo.view.GridOverlayView;

public class GridOverlayFragmentBinding extends GridOverlayBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // These two are found by resource id, not by binding tag, so only the root's tag is
        // cleared below.
        sViewsWithIds.put(R.id.drawing_grid_view, 1);
        sViewsWithIds.put(R.id.drawing_touch_count, 2);
    }

    private long mDirtyFlags = -1;

    public GridOverlayFragmentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private GridOverlayFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable fields (count 0), so onFieldChange never triggers a rebind.
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[0]
                , (GridOverlayView) bindings[1]
                , (TextView) bindings[2]
        );

        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // No variables are declared, so any id returns false.
        boolean variableSet = false;
        return variableSet;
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

        // batch finished
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Non-zero marker only; executeBindings tests no bit, it just clears the flags.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

}// end of generated wrapper class
