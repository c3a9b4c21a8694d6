/*
 * Binds a colour picker layout that adds cancel and apply buttons, and sends their clicks to the
 * dialog fragment held in color. The constructor finds seven views, clears binding tags, builds
 * two ClickHandlers and calls invalidateAll; the next executeBindings sees bit 0x2 and attaches
 * both listeners. onClick reads color only when a click happens, so a fragment set later is still
 * used, and a null fragment makes clicks do nothing.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;

import app.ui.click.ClickHandler;
import ich.andre.partialscreeo.R;
import ich.andre.partialscreeo.view.components.colorpicker.ColorPickerDialogFragment;

public class ColorPickerButtonsBinding extends ColorPickerBinding implements ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Views in this table are found by resource id into slots 3 to 6; slots 0 to 2 are the
        // views that carry binding tags.
        sViewsWithIds.put(R.id.picker_colors, 3);
        sViewsWithIds.put(R.id.picker_sv, 4);
        sViewsWithIds.put(R.id.picker_opacity, 5);
        sViewsWithIds.put(R.id.picker_color_hex, 6);
    }

    // views
    private final Button cancelButton;
    private final Button applyButton;
    /**
     * Starts at -1 so every bit counts as dirty until the constructor's invalidateAll replaces it
     * with 0x2.
     */
    private long mDirtyFlags = -1;

    public ColorPickerButtonsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    /**
     * Slot 0 is the root colour row, passed as colorsLayout; the casts must follow the parent
     * constructor's order: hex input, picker, opacity bar, SV bar, layout.
     */
    private ColorPickerButtonsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (EditText) bindings[6]
                , (ColorPicker) bindings[3]
                , (OpacityBar) bindings[5]
                , (SVBar) bindings[4]
                , (LinearLayout) bindings[0]
        );

        this.cancelButton = (Button) bindings[1];
        this.cancelButton.setTag(null);
        this.applyButton = (Button) bindings[2];
        this.applyButton.setTag(null);
        this.colorsLayout.setTag(null);

        setRootTag(root);

        // listeners
        secondClickListener = new ClickHandler(this, 2);
        // Ids 1 and 2 are the sourceId values onClick switches on: executeBindings gives id 1 to
        // cancel and id 2 to apply.
        firstClickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    private final View.OnClickListener secondClickListener;
    private final View.OnClickListener firstClickListener;

    @Override
    public final void onClick(int sourceId, View view) {
        // localize variables for thread safety
        switch (sourceId){
            case 1:{
                // color
                ColorPickerDialogFragment color = this.color;
                // color != null
                boolean colorJavaLangObjectNull = (color != null);


                if (colorJavaLangObjectNull) {



                    color.onCancelClicked();
                }
                break;
            }
            case 2:{
                // color
                ColorPickerDialogFragment color = this.color;
                // color != null
                boolean colorJavaLangObjectNull = (color != null);


                if (colorJavaLangObjectNull) {



                    color.onConfirm();
                }
                break;
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 13 is the id of the color variable; any other id returns false to show it was not taken.
        if (13 == variableId) {
            setColor((ColorPickerDialogFragment) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setColor(ColorPickerDialogFragment color) {
        this.color = color;
        synchronized (this) {
            // Raises bit 0x1, but executeBindings only acts on 0x2, so a new fragment touches no
            // view and only changes what later clicks call.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable objects are registered (local field count 0), so no field change ever asks
        // for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        ColorPickerDialogFragment color = this.color;

        // Only invalidateAll raises 0x2, so listeners are attached once per full invalidation and
        // not on each setColor.
        if ((dirtyFlags & 0x2L) != 0) {
            this.cancelButton.setOnClickListener(this.firstClickListener);
            this.applyButton.setOnClickListener(this.secondClickListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from any setColor or invalidateAll until executeBindings next clears the flags.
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
