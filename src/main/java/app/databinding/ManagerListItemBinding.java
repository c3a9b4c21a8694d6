/*
 * Maps the manager list item layout to its views: a root LinearLayout plus a checkbox, id text,
 * color image, type text, edit icon and remove icon. It registers no observable, accepts no
 * variable and binds no values, so callers work directly with the exposed view fields.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import ich.andre.partialscreeo.R;

/**
 * Only maps views; no model, no observed fields and nothing to bind in executeBindings().
 */
public class ManagerListItemBinding extends ManagerListItemBindingBase {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        // The six ids map to slots 1 to 6; slot 0 is the root LinearLayout, which mapBindings
        // finds without an id entry.
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.manager_list_item_use, 1);
        VIEWS_WITH_IDS.put(R.id.manager_list_item_id, 2);
        VIEWS_WITH_IDS.put(R.id.manager_list_item_color, 3);
        VIEWS_WITH_IDS.put(R.id.manager_list_item_type, 4);
        VIEWS_WITH_IDS.put(R.id.manager_list_item_edit, 5);
        VIEWS_WITH_IDS.put(R.id.manager_list_item_remove, 6);
    }
    // views
    private final LinearLayout rootLayout;
    // variable values
    private long dirtyFlags = -1L;

    public ManagerListItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Seven slots: the root plus the six mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, INCLUDES, VIEWS_WITH_IDS));
    }

    private ManagerListItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindingsArray) {
        // localFieldCount 0 reserves no observation slots, which matches the empty switch in
        // onFieldChange.
        super(bindingComponent, root, 0
                , (ImageView) bindingsArray[3]
                , (ImageView) bindingsArray[5]
                , (TextView) bindingsArray[2]
                , (ImageView) bindingsArray[6]
                , (TextView) bindingsArray[4]
                , (CheckBox) bindingsArray[1]
        );
        this.rootLayout = (LinearLayout) bindingsArray[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The flags start at -1, so the binding reports pending until the first
            // executeBindings clears them.
            return dirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 is set but executeBindings() only clears the flags and sets no views.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // No variable id is recognized, so every call returns false.
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int indexField) {
        // With no local fields there is nothing to match, so the result is false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only resets the dirty state so hasPendingBindings() reports nothing pending afterward.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
