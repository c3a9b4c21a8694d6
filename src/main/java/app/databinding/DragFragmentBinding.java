/*
 * Keeps the drag screen views in step with a DragAreaController and sends button clicks to the
 * DragFragment. Setters and observed property changes raise bits in mDirtyFlags and request a
 * rebind. executeBindings later swaps the flags for zero and, for each group of bits present,
 * reads the controller and sets text, visibility or the click listener. Bit 0x1 is the controller
 * itself, 0x2 the fragment, 0x4 and 0x8 two controller properties, and 0x10 a full invalidation.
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

import app.manager.DragAreaController;
import app.ui.click.ClickHandler;
import ich.andre.partialscreeo.R;
import ich.andre.partialscreeo.view.fragment.DragFragment;

/**
 * Shows a title, subtitle and icon when the drag controller is enabled, and otherwise only the
 * action button, which calls restartDragging.
 */
public class DragFragmentBinding extends DragBaseBinding implements ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final Button actionButton;
    private final TextView subtitleText;
    private final ImageView iconView;
    private final TextView titleText;
    /**
     * -1 marks every bit dirty until the constructor's invalidateAll replaces it with 0x10 alone.
     */
    private long mDirtyFlags = -1;

    public DragFragmentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    /**
     * With no id table, mapBindings fills all five slots from binding tags: 0 root frame, 1 title,
     * 2 action button, 3 icon, 4 subtitle. The 1 passed to super is the number of observable local
     * fields, which the controller registration uses.
     */
    private DragFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        // Without this first invalidation the click listener would never be attached, because only
        // bit 0x10 sets it.
        invalidateAll();
    }

    private final View.OnClickListener clickListener;

    @Override
    public final void onClick(int sourceId, View view) {
        // localize variables for thread safety
        // viewModel
        DragFragment viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = (viewModel != null);

        // The fragment is read at click time, so setViewModel needs no view update; if no fragment
        // is set, the click is ignored.
        if (viewModelJavaLangObjectNull) {
            viewModel.restartDragging();
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 5 and 12 are the ids of the dragItem and viewModel variables; any other id is refused
        // with false.
        if (5 == variableId) {
            setDragItem((DragAreaController) variable);
        }
        else if (12 == variableId) {
            setViewModel((DragFragment) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setDragItem(DragAreaController dragItem) {
        // Puts the new controller into observed slot 0, so its property changes reach
        // onFieldChange in place of the previous controller's.
        updateRegistration(0, dragItem);
        this.dragItem = dragItem;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setViewModel(DragFragment viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x2 is in none of the masks executeBindings tests, so this setter changes no
            // view.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    /**
     * fieldId 0 raises the same bit as setDragItem, so the whole controller is treated as changed.
     * 6 raises 0x4, which only the visibility branch (mask 0x15) reads, and 9 raises 0x8, which
     * only the text branch (mask 0x19) reads. Any other id returns false and causes no rebind.
     */
    private boolean onDragItemChanged(DragAreaController dragItem, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 6) {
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
        // Only slot 0, the controller, is ever registered, so every other slot returns false.
        switch (localFieldId) {
        case 0 :
            return onDragItemChanged((DragAreaController) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed under the lock, so a change made while views are updated
        // raises fresh bits for the next pass and is not lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // viewModel
        DragFragment viewModel = this.viewModel;
        // dragItem.tapApplyActive
        boolean dragItemTapApplyActive = false;
        // dragItem
        DragAreaController dragItem = this.dragItem;
        // dragItem.tapApplyActive ? @string/drag_fragment_text_instruction_tap : @string/drag_fragment_text_instruction
        String dragItemTapApplyActiveSubtitleTextViewAndroidStringDragFragmentTextInstructionTapSubtitleTextViewAndroidStringDragFragmentTextInstruction = null;
        // dragItem.enabled
        boolean dragItemEnabled = false;
        // dragItem.tapApplyActive ? @string/drag_fragment_text_instruction_tap : @string/drag_fragment_text_instruction
        String dragItemTapApplyActiveTitleTextViewAndroidStringDragFragmentTextInstructionTapTitleTextViewAndroidStringDragFragmentTextInstruction = null;
        // dragItemEnabled ? View.GONE : View.VISIBLE
        int dragItemEnabledViewGONEViewVISIBLE = 0;
        // dragItemEnabled ? View.VISIBLE : View.GONE
        int dragItemEnabledViewVISIBLEViewGONE = 0;

        // 0x1d gathers every bit that needs a controller read: 0x1, 0x4, 0x8 and 0x10.
        if ((dirtyFlags & 0x1dL) != 0) {


            // 0x19 = 0x1 | 0x8 | 0x10. Example: if only property 6 changed, the flags are 0x4,
            // this branch is skipped and both texts stay as they are.
            if ((dirtyFlags & 0x19L) != 0) {

                    // With a null controller, tapApplyActive stays false and both texts get the
                    // plain instruction string.
                    if (dragItem != null) {
                        // read dragItem.tapApplyActive
                        dragItemTapApplyActive = dragItem.isTapApplyActive();
                    }
                if((dirtyFlags & 0x19L) != 0) {
                    if(dragItemTapApplyActive) {
                            dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x800L;
                    }
                }


                    // read dragItem.tapApplyActive ? @string/drag_fragment_text_instruction_tap : @string/drag_fragment_text_instruction
                    dragItemTapApplyActiveSubtitleTextViewAndroidStringDragFragmentTextInstructionTapSubtitleTextViewAndroidStringDragFragmentTextInstruction = dragItemTapApplyActive ? subtitleText.getResources().getString(R.string.drag_fragment_text_instruction_tap) : subtitleText.getResources().getString(R.string.drag_fragment_text_instruction);
                    // read dragItem.tapApplyActive ? @string/drag_fragment_text_instruction_tap : @string/drag_fragment_text_instruction
                    dragItemTapApplyActiveTitleTextViewAndroidStringDragFragmentTextInstructionTapTitleTextViewAndroidStringDragFragmentTextInstruction = dragItemTapApplyActive ? titleText.getResources().getString(R.string.drag_fragment_text_instruction_tap) : titleText.getResources().getString(R.string.drag_fragment_text_instruction);
            }

            // 0x15 = 0x1 | 0x4 | 0x10. Example: setting a controller with enabled true gives flags
            // 0x1, so the action button becomes GONE and the icon, title and subtitle VISIBLE; a
            // null controller leaves enabled false and shows the reverse.
            if ((dirtyFlags & 0x15L) != 0) {

                    if (dragItem != null) {
                        // read dragItem.enabled
                        dragItemEnabled = dragItem.isEnabled();
                    }
                if((dirtyFlags & 0x15L) != 0) {
                    if(dragItemEnabled) {
                            dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                    }
                }


                    // read dragItem.enabled ? View.GONE : View.VISIBLE
                    dragItemEnabledViewGONEViewVISIBLE = (dragItemEnabled) ? View.GONE : View.VISIBLE;
                    // read dragItem.enabled ? View.VISIBLE : View.GONE
                    dragItemEnabledViewVISIBLEViewGONE = (dragItemEnabled) ? View.VISIBLE : View.GONE;
            }
        }
        // batch finished
        if ((dirtyFlags & 0x15L) != 0) {

            // The action button always gets the opposite visibility to the other three views.
            this.actionButton.setVisibility(dragItemEnabledViewGONEViewVISIBLE);
            this.iconView.setVisibility(dragItemEnabledViewVISIBLEViewGONE);
            this.subtitleText.setVisibility(dragItemEnabledViewVISIBLEViewGONE);
            this.titleText.setVisibility(dragItemEnabledViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            TextViewBindingAdapter.setText(this.subtitleText, dragItemTapApplyActiveSubtitleTextViewAndroidStringDragFragmentTextInstructionTapSubtitleTextViewAndroidStringDragFragmentTextInstruction);
            TextViewBindingAdapter.setText(this.titleText, dragItemTapApplyActiveTitleTextViewAndroidStringDragFragmentTextInstructionTapTitleTextViewAndroidStringDragFragmentTextInstruction);
        }
        // The ClickHandler is built once, so it is attached only on a full invalidation (0x10).
        if ((dirtyFlags & 0x10L) != 0) {
            this.actionButton.setOnClickListener(this.clickListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from any setter, observed field change or invalidateAll until executeBindings
            // next clears the flags.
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
