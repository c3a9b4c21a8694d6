/*
 * Binds the manager area layout to a ManagerPresenter. The presenter's header text, selection-full
 * flag, active2 flag and selection mode drive four things: the header text, the check button
 * background, the toggle's visibility and the toggle's checked state. Presenter property callbacks
 * arrive in onFieldChange, which sets one dirty bit per property. executeBindings then takes and
 * clears those bits under the lock and updates only the views whose masks match. Clicks on the
 * check and remove-all buttons come back through onClick, and toggle changes return to the
 * presenter through ManagerAreaToggleListener.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import app.ui.click.ClickHandler;
import app.manager.ManagerPresenter;
import com.airbnb.epoxy.EpoxyRecyclerView;

import ich.andre.partialscreeo.R;
import ich.andre.partialscreeo.view.components.toggle.ToggleView;

public class ManagerAreaBinding extends ManagerAreaBindingBase implements ClickHandler.ClickCallback{

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    /**
     * Maps the list view's id to slot 5 of the array mapBindings fills; the other five slots are
     * resolved by mapBindings without this map.
     */
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.manager_area_list, 5);
    }
    // views
    private final Button removeAllButton;
    private final TextView headerText;
    /**
     * Must be set before the constructor calls invalidateAll, because the first executeBindings
     * pass attaches it.
     */
    private InverseBindingListener toggleListener = new ManagerAreaToggleListener(this);
    final ToggleView toggleView;
    private final View.OnClickListener firstClickListener;
    private final View.OnClickListener secondClickListener;
    // variable values
    private long dirtyFlags = -1L;

    public ManagerAreaBinding(DataBindingComponent bindingComponent, View root) {
        // There are six slots, read by the private constructor in this order: root container 0,
        // check button 1, remove-all button 2, header text 3, toggle 4 and list 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, INCLUDES, VIEWS_WITH_IDS));
    }

    private ManagerAreaBinding(DataBindingComponent bindingComponent, View root, Object[] bindingsArray) {
        // localFieldCount 1 reserves the single observation slot, id 0, in which setViewModel
        // registers the presenter.
        super(bindingComponent, root, 1
                , (EpoxyRecyclerView) bindingsArray[5]
                , (LinearLayout) bindingsArray[0]
                , (Button) bindingsArray[1]
        );
        // Each setTag(null) clears the tag that mapBindings used to find that view.
        this.container.setTag(null);
        this.checkButton.setTag(null);
        this.removeAllButton = (Button) bindingsArray[2];
        this.removeAllButton.setTag(null);
        this.headerText = (TextView) bindingsArray[3];
        this.headerText.setTag(null);
        this.toggleView = (ToggleView) bindingsArray[4];
        this.toggleView.setTag(null);
        setRootTag(root);
        // The ids 1 and 2 are what onClick switches on: 1 for the check button and 2 for
        // remove-all.
        this.firstClickListener = new ClickHandler(this, 1);
        this.secondClickListener = new ClickHandler(this, 2);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The flags start at -1, so a new binding reports pending work even before
            // invalidateAll runs. They drop to zero only after executeBindings takes them.
            return dirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x20 alone triggers every branch of executeBindings(), since all masks there
            // include 0x20.
            dirtyFlags = 32L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int indexField) {
        // Local field 0 is the presenter registered by setViewModel; any other id returns false.
        switch (localFieldId) {
            case 0: {
                return onFieldChange((ManagerPresenter) object, indexField);
            }
        }
        return false;
    }
    private boolean onFieldChange(ManagerPresenter viewModel, int indexField) {
        // Field 0 marks a whole-presenter change with 0x1, which every mask except the listener
        // mask 0x20 includes. Fields 16, 4, 10 and 7 each set the one bit that re-reads a single
        // property. An unknown field sets no bit and returns false.
        switch (indexField) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 1L;
                }
                return true;
            }
            case 16: {
                synchronized (this) {
                    dirtyFlags |= 2L;
                }
                return true;
            }
            case 4: {
                synchronized (this) {
                    dirtyFlags |= 4L;
                }
                return true;
            }
            case 10: {
                synchronized (this) {
                    dirtyFlags |= 8L;
                }
                return true;
            }
            case 7: {
                synchronized (this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a change that arrives while views
        // are being updated sets fresh bits for another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String viewModelHeaderText = null;
        boolean viewModelSelectionFull = false;
        boolean viewModelActive2 = false;
        int viewModelActive2ViewVISIBLEViewGONE = 0;
        boolean viewModelSelectionMode = false;
        Drawable viewModelSelectionFullCheckButtonAndroidCheckBoxIconCheckedCheckButtonAndroidCheckBoxIconUnchecked = null;
        ManagerPresenter viewModel = this.viewModel;

        // 0x3f covers bits 0x1 to 0x20. With a null presenter every read is skipped and the
        // defaults stand: no header text, the unchecked icon, the toggle GONE and the toggle
        // unchecked.
        if ((dirtyFlags & 0x3fL) != 0) {

                // Example: when field 4 changes, only 0x4 is set. Since 0x4 & 0x23 is 0 and 0x4 &
                // 0x25 is 4, getHeaderText is the only read that runs, and only the header text is
                // set below.
                if ((dirtyFlags & 0x23L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.canSelectMore
                        viewModelSelectionFull = viewModel.isSelectionFull();
                    }
                }
                if ((dirtyFlags & 0x29L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.active2
                        viewModelActive2 = viewModel.isActive2();
                    }
                }
                if ((dirtyFlags & 0x25L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.headerText
                        viewModelHeaderText = viewModel.getHeaderText();
                    }
                }
                if ((dirtyFlags & 0x31L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.selectionMode
                        viewModelSelectionMode = viewModel.isSelectionMode();
                    }
                }
            if ((dirtyFlags & 0x23L) != 0) {
                if(viewModelSelectionFull) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0x29L) != 0) {
                if(viewModelActive2) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }

                // The drawable and the visibility are computed on every pass through this block,
                // but they reach the views only when the matching 0x23 or 0x29 mask is set below.
                if (viewModelSelectionFull) {
                    viewModelSelectionFullCheckButtonAndroidCheckBoxIconCheckedCheckButtonAndroidCheckBoxIconUnchecked = ViewDataBinding.getDrawableFromResource(checkButton, R.drawable.check_box_icon_checked);
                } else {
                    viewModelSelectionFullCheckButtonAndroidCheckBoxIconCheckedCheckButtonAndroidCheckBoxIconUnchecked = ViewDataBinding.getDrawableFromResource(checkButton, R.drawable.check_box_icon_unchecked);
                }
                if (viewModelActive2) {
                    viewModelActive2ViewVISIBLEViewGONE = android.view.ViewGroup.VISIBLE;
                } else {
                    viewModelActive2ViewVISIBLEViewGONE = android.view.ViewGroup.GONE;
                }
        }
        if ((dirtyFlags & 0x23L) != 0) {
            ViewBindingAdapter.setBackground(checkButton, viewModelSelectionFullCheckButtonAndroidCheckBoxIconCheckedCheckButtonAndroidCheckBoxIconUnchecked);
        }
        // Only invalidateAll sets 0x20, so the click listeners and toggleListener are attached on
        // the first pass and again after any later invalidateAll, not on property changes.
        if ((dirtyFlags & 0x20L) != 0) {
            this.checkButton.setOnClickListener(firstClickListener);
            this.removeAllButton.setOnClickListener(secondClickListener);
            ToggleView.bindCheckedListener(this.toggleView, null, toggleListener);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            TextViewBindingAdapter.setText(this.headerText, viewModelHeaderText);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            this.toggleView.setVisibility(viewModelActive2ViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            ToggleView.setCheckedState(this.toggleView, viewModelSelectionMode);
        }
    }

    @Override
    public final void onClick(int id, View view) {
        boolean viewModelNotNull;
        // The ids come from the ClickHandler instances built in the constructor. With no presenter
        // set, a click does nothing.
        switch(id) {
            case 1: {
                viewModelNotNull = viewModel != null;
                if (viewModelNotNull) {
                    viewModel.toggleSelectAll();
                }
                break;
            }
            case 2: {
                viewModelNotNull = viewModel != null;
                if (viewModelNotNull) {
                    viewModel.confirmRemoveAll();
                }
                break;
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Variable id 14 is the only one accepted; any other id leaves state untouched and returns
        // false.
        if (14 == variableId) {
            setViewModel((ManagerPresenter) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(ManagerPresenter viewModel) {
        // Moves observation slot 0 to the new presenter so its property changes reach
        // onFieldChange. Bit 0x1 then makes the next pass re-read every property, and
        // notifyPropertyChanged(14) tells listeners on this binding that the variable changed.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
}
