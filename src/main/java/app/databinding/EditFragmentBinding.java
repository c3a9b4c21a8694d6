/*
 * Mirrors the edit controller's state onto the edit screen and passes the action button's click to
 * the EditFragment. Each setter or observed property change ORs a bit into mDirtyFlags and
 * requests a rebind. executeBindings then takes the flags, resets them and updates only the views
 * whose bit group is present. Bits: 0x1 controller, 0x2 fragment, 0x4 and 0x8 controller
 * properties, 0x10 full invalidation.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.manager.AreaEditController;
import app.ui.click.ClickHandler;
import ich.andre.partialscreeo.R;
import ich.andre.partialscreeo.view.fragment.EditFragment;

/**
 * Shows a title, subtitle and icon when the edit controller is enabled, and otherwise only the
 * action button, which calls restartEditing.
 */
public class EditFragmentBinding extends EditBaseBinding implements ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final Button actionButton;
    private final TextView subtitleText;
    private final ImageView iconView;
    private final TextView titleText;
    /**
     * All bits count as dirty at first; the constructor's invalidateAll narrows this to 0x10.
     */
    private long mDirtyFlags = -1;

    public EditFragmentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    /**
     * No id table is given, so the five slots all come from binding tags: root frame, title,
     * action button, icon, subtitle, in slot order 0 to 4. The 1 passed to super reserves the
     * single observed slot the controller uses.
     */
    private EditFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (FrameLayout) bindings[0]
        );

        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.actionButton = (Button) bindings[2];
        this.actionButton.setTag(null);
        this.iconView = (ImageView) bindings[3];
        this.iconView.setTag(null);
        this.subtitleText = (TextView) bindings[4];
        this.subtitleText.setTag(null);

        setRootTag(root);

        // listeners
        clickListener = new ClickHandler(this, 1);
        // This first invalidation is what makes the first pass attach the click listener and read
        // the controller.
        invalidateAll();
    }

    private final View.OnClickListener clickListener;

    @Override
    public final void onClick(int sourceId, View view) {
        // localize variables for thread safety
        // viewModel
        EditFragment viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = (viewModel != null);

        // The fragment is looked up when the click happens, so a click before any fragment is set
        // does nothing.
        if (viewModelJavaLangObjectNull) {
            viewModel.restartEditing();
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 5 selects editItem and 12 selects viewModel; unknown ids return false.
        if (5 == variableId) {
            setEditItem((AreaEditController) variable);
        }
        else if (12 == variableId) {
            setViewModel((EditFragment) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setEditItem(AreaEditController editItem) {
        // Moves observation in slot 0 to the new controller, so its later property changes arrive
        // through onFieldChange.
        updateRegistration(0, editItem);
        this.editItem = editItem;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setViewModel(EditFragment viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // No mask tested in executeBindings contains 0x2, so a new fragment only affects later
            // clicks.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    /**
     * fieldId 0 raises the same bit as setEditItem, so it refreshes everything drawn from the
     * controller. 3 raises 0x4, read only by the visibility branch (mask 0x15), and 9 raises 0x8,
     * read only by the text branch (mask 0x19). Other ids return false, so no rebind follows.
     */
    private boolean onEditItemChanged(AreaEditController editItem, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 9) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered slot; anything else is ignored.
        switch (localFieldId) {
        case 0 :
            return onEditItemChanged((AreaEditController) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock lets changes that arrive during the update
        // raise bits for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // viewModel
        EditFragment viewModel = this.viewModel;
        // editItem.tapApplyActive
        boolean editItemTapApplyActive = false;
        // editItem
        AreaEditController editItem = this.editItem;
        // editItem.tapApplyActive ? @string/edit_fragment_text_instruction_tap : @string/edit_fragment_text_instruction
        String editItemTapApplyActiveSubtitleTextViewAndroidStringEditFragmentTextInstructionTapSubtitleTextViewAndroidStringEditFragmentTextInstruction = null;
        // editItem.enabled
        boolean editItemEnabled = false;
        // editItem.tapApplyActive ? @string/edit_fragment_text_instruction_tap : @string/edit_fragment_text_instruction
        String editItemTapApplyActiveTitleTextViewAndroidStringEditFragmentTextInstructionTapTitleTextViewAndroidStringEditFragmentTextInstruction = null;
        // editItemEnabled ? View.GONE : View.VISIBLE
        int editItemEnabledViewGONEViewVISIBLE = 0;
        // editItemEnabled ? View.VISIBLE : View.GONE
        int editItemEnabledViewVISIBLEViewGONE = 0;

        // 0x1d is the union 0x1 | 0x4 | 0x8 | 0x10 of the bits that need a controller read.
        if ((dirtyFlags & 0x1dL) != 0) {


            // 0x19 = 0x1 | 0x8 | 0x10. Example: a change to property 3 alone gives flags 0x4, so
            // the title and subtitle strings are neither recomputed nor set.
            if ((dirtyFlags & 0x19L) != 0) {

                    // Without a controller, tapApplyActive stays false and the non-tap instruction
                    // string is used.
                    if (editItem != null) {
                        // read editItem.tapApplyActive
                        editItemTapApplyActive = editItem.isTapApplyActive();
                    }
                if((dirtyFlags & 0x19L) != 0) {
                    if(editItemTapApplyActive) {
                            dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x800L;
                    }
                }


                    // read editItem.tapApplyActive ? @string/edit_fragment_text_instruction_tap : @string/edit_fragment_text_instruction
                    editItemTapApplyActiveSubtitleTextViewAndroidStringEditFragmentTextInstructionTapSubtitleTextViewAndroidStringEditFragmentTextInstruction = editItemTapApplyActive ? subtitleText.getResources().getString(R.string.edit_fragment_text_instruction_tap) : subtitleText.getResources().getString(R.string.edit_fragment_text_instruction);
                    // read editItem.tapApplyActive ? @string/edit_fragment_text_instruction_tap : @string/edit_fragment_text_instruction
                    editItemTapApplyActiveTitleTextViewAndroidStringEditFragmentTextInstructionTapTitleTextViewAndroidStringEditFragmentTextInstruction = editItemTapApplyActive ? titleText.getResources().getString(R.string.edit_fragment_text_instruction_tap) : titleText.getResources().getString(R.string.edit_fragment_text_instruction);
            }

            // 0x15 = 0x1 | 0x4 | 0x10. Example: a controller with enabled false gives flags 0x1,
            // so the action button is VISIBLE and the icon and texts are GONE.
            if ((dirtyFlags & 0x15L) != 0) {

                    if (editItem != null) {
                        // read editItem.enabled
                        editItemEnabled = editItem.isEnabled();
                    }
                if((dirtyFlags & 0x15L) != 0) {
                    if(editItemEnabled) {
                            dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x200L;
                    }
                }


                    // read editItem.enabled ? View.GONE : View.VISIBLE
                    editItemEnabledViewGONEViewVISIBLE = (editItemEnabled) ? View.GONE : View.VISIBLE;
                    // read editItem.enabled ? View.VISIBLE : View.GONE
                    editItemEnabledViewVISIBLEViewGONE = (editItemEnabled) ? View.VISIBLE : View.GONE;
            }
        }
        // batch finished
        if ((dirtyFlags & 0x15L) != 0) {

            // The button and the three info views always take opposite visibilities from the one
            // enabled value.
            this.actionButton.setVisibility(editItemEnabledViewGONEViewVISIBLE);
            this.iconView.setVisibility(editItemEnabledViewVISIBLEViewGONE);
            this.subtitleText.setVisibility(editItemEnabledViewVISIBLEViewGONE);
            this.titleText.setVisibility(editItemEnabledViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            TextViewBindingAdapter.setText(this.subtitleText, editItemTapApplyActiveSubtitleTextViewAndroidStringEditFragmentTextInstructionTapSubtitleTextViewAndroidStringEditFragmentTextInstruction);
            TextViewBindingAdapter.setText(this.titleText, editItemTapApplyActiveTitleTextViewAndroidStringEditFragmentTextInstructionTapTitleTextViewAndroidStringEditFragmentTextInstruction);
        }
        // The listener object never changes, so it is set only on a full invalidation (0x10).
        if ((dirtyFlags & 0x10L) != 0) {
            this.actionButton.setOnClickListener(this.clickListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports true while any bit raised by a setter, field change or invalidateAll is
            // still waiting for executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

}// end of generated wrapper class
