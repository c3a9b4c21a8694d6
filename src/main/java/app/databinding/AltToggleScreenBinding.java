/*
 * Binds a toggle screen layout to a ServiceToggleController view model and a MainFragment used for
 * navigation. setViewModel and view model property changes set bits in mDirtyFlags and request a
 * rebind. executeBindings then takes and clears those bits, reads only the properties they mark
 * and updates the matching views. The three toggles write back through AltFirstToggleListener,
 * AltSecondToggleListener and AltThirdToggleListener, which read mboundView1 to mboundView3 and
 * mViewModel from this object, and eight ClickHandler instances route clicks to onClick by number.
 * The constructor ends with invalidateAll, so the first pass attaches every listener before any
 * partial pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.ui.click.ClickHandler;
import app.manager.ServiceToggleController;
import ich.andre.partialscreeo.view.components.toggle.ToggleView;
import ich.andre.partialscreeo.view.fragment.MainFragment;

public class AltToggleScreenBinding extends ToggleScreenBaseBinding implements ClickHandler.ClickCallback {

    /**
     * Both of these are null: the layout has no included layouts and no views known only by id, so
     * mapBindings works from the tagged views alone.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * Each of these is built once per binding and attached to its toggle only when executeBindings
     * handles the 0x80 bit.
     */
    private InverseBindingListener mboundView1AndroidDataBindingAdapterToggleViewCheckedIsCheckedReverseAttrChanged = new AltFirstToggleListener(this);
    private InverseBindingListener mboundView2AndroidDataBindingAdapterToggleViewCheckedIsCheckedReverseAttrChanged = new AltSecondToggleListener(this);
    private InverseBindingListener mboundView3AndroidDataBindingAdapterToggleViewCheckedIsCheckedReverseAttrChanged = new AltThirdToggleListener(this);
    /**
     * All bits set until invalidateAll runs so any early rebind refreshes everything.
     */
    private long mDirtyFlags = -1L;
    /**
     * Unlike the private mboundView12, this is package-private because the toggle listener classes
     * read these three toggles directly.
     */
    final ToggleView mboundView1;
    private final TextView mboundView12;
    final ToggleView mboundView2;
    final ToggleView mboundView3;
    /**
     * Each click listener is a ClickHandler built with a case number of onClick; the field
     * suffixes do not match those numbers, e.g. mCallback10 carries 1.
     */
    private final View.OnClickListener mCallback16;
    private final View.OnClickListener mCallback14;
    private final View.OnClickListener mCallback12;
    private final View.OnClickListener mCallback10;
    private final View.OnClickListener mCallback11;
    private final View.OnClickListener mCallback15;
    private final View.OnClickListener mCallback13;
    private final View.OnClickListener mCallback17;

    public AltToggleScreenBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects the layout's 14 bound views into an array indexed 0 to 13, which
        // the private constructor casts into typed fields.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private AltToggleScreenBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 1 gives a single observed slot, slot 0, which holds the view model;
        // bindings[0] is the root layout.
        super(bindingComponent, root, 1
                , (FrameLayout) bindings[5]
                , (TextView) bindings[13]
                , (LinearLayout) bindings[11]
                , (LinearLayout) bindings[0]
                , (Button) bindings[7]
                , (Button) bindings[8]
                , (Button) bindings[9]
                , (Button) bindings[4]
                , (Button) bindings[6]
                , (Button) bindings[10]
        );
        // Tags are cleared on every bound view, then setRootTag links the root view to this
        // binding.
        this.container.setTag(null);
        this.hintText.setTag(null);
        this.firstRow.setTag(null);
        this.rootLayout.setTag(null);
        this.drawingButton.setTag(null);
        this.managerButton.setTag(null);
        this.newAreaButton.setTag(null);
        this.analyzeButton.setTag(null);
        this.frameAnalyzeButton.setTag(null);
        this.settingsButton.setTag(null);
        this.mboundView1 = (ToggleView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView12 = (TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView2 = (ToggleView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (ToggleView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners
        mCallback16 = new ClickHandler(this, 8);
        // Numbers per view as attached in executeBindings: hint 8, first row 7, drawing 3, manager
        // 4, new area 5, analyze 1, frame analyze 2, settings 6.
        mCallback14 = new ClickHandler(this, 6);
        mCallback12 = new ClickHandler(this, 4);
        mCallback10 = new ClickHandler(this, 1);
        mCallback11 = new ClickHandler(this, 7);
        mCallback15 = new ClickHandler(this, 5);
        mCallback13 = new ClickHandler(this, 3);
        mCallback17 = new ClickHandler(this, 2);
        // initialize invalidate all flag
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists, the view model registered by setViewModel; any other slot
        // reports no change.
        switch (localFieldId) {
            case 0: {
                return onViewModelFieldChange((ServiceToggleController) object, fieldId);
            }
        }
        return false;
    }

    /**
     * Maps a view model property id to one dirty bit: 0 to 0x1, 17 to 0x4 (analyzeEnabled), 6 to
     * 0x8 (dragEnabled), 8 to 0x10 (floatingEnabled), 2 to 0x20 (isSubscribed) and 15 to 0x40
     * (thankcoinTitle), as the read masks in executeBindings show. Returning true asks for a
     * rebind; an unlisted id returns false and changes nothing.
     */
    private boolean onViewModelFieldChange(ServiceToggleController viewModel, int fieldId) {
        switch (fieldId) {
            case 0 : {
                // Bits are set under the same lock executeBindings uses to take and clear them, so
                // a change arriving during a pass is kept for the next one.
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 17 : {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 6 : {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 8 : {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 2 : {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case 15 : {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared in one locked step; anything set after this lands in
        // mDirtyFlags and causes another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MainFragment actions = mActions;
        ServiceToggleController viewModel = mViewModel;
        String viewModelThankcoinTitle = null;
        boolean viewModelAnalyzeEnabled = false;
        boolean viewModelDragEnabled = false;
        boolean viewModelFloatingEnabled = false;
        int viewModelIsSubscribedViewVISIBLEViewGONE = 0;
        int viewModelIsSubscribedViewGONEViewVISIBLE = 0;

        // 0xfd is every bit from 0x1 to 0x80 except 0x2, so a pass caused only by setActions reads
        // nothing from the view model.
        if ((dirtyFlags & 0xfdL) != 0) {
            // Each read mask combines its property bit with 0x1 (new view model) and 0x80 (full
            // refresh). With a null view model the reads are skipped and the defaults stand:
            // toggles unchecked and title text null.
            if ((dirtyFlags & 0x85L) != 0 && viewModel != null) {
                // read viewModel.analyzeEnabled
                viewModelAnalyzeEnabled = viewModel.isAnalyzeEnabled();
            }
            // Example: a dragEnabled change sets 0x8; 0x8 & 0xfd is nonzero, but only the 0x89
            // mask matches, so only isDragEnabled is read and only mboundView2 is updated.
            if ((dirtyFlags & 0x89L) != 0 && viewModel != null) {
                // read viewModel.dragEnabled
                viewModelDragEnabled = viewModel.isDragEnabled();
            }
            // isSubscribed feeds two opposite visibility values; with no view model it counts as
            // false.
            if ((dirtyFlags & 0xa1L) != 0) {
                boolean viewModelIsSubscribed = false;
                if (viewModel != null) {
                    // read viewModel.isSubscribed
                    viewModelIsSubscribed = viewModel.isSubscribed();
                }
                if ((dirtyFlags & 0xa1L) != 0) {
                    if (viewModelIsSubscribed) {
                        dirtyFlags |= 0x200L | 0x800L;
                    } else {
                        dirtyFlags |= 0x100L | 0x400L;
                    }
                }
                // read viewModel.isSubscribed ? View.VISIBLE : View.GONE
                viewModelIsSubscribedViewVISIBLEViewGONE = ((viewModelIsSubscribed) ? (View.VISIBLE) : (View.GONE));
                // read viewModel.isSubscribed ? View.GONE : View.VISIBLE
                viewModelIsSubscribedViewGONEViewVISIBLE = ((viewModelIsSubscribed) ? (View.GONE) : (View.VISIBLE));
            }
            if ((dirtyFlags & 0x91L) != 0 && viewModel != null) {
                // read viewModel.floatingEnabled
                viewModelFloatingEnabled = viewModel.isFloatingEnabled();
            }
            if ((dirtyFlags & 0xc1L) != 0 && viewModel != null) {
                // read viewModel.thankcoinTitle
                viewModelThankcoinTitle = viewModel.getThankcoinTitle();
            }
        }
        // Subscribed shows container and third toggle and hides hint and the analyze button; not
        // subscribed, or no view model, the reverse.
        if ((dirtyFlags & 0xa1L) != 0) {
            this.container.setVisibility(viewModelIsSubscribedViewVISIBLEViewGONE);
            this.hintText.setVisibility(viewModelIsSubscribedViewGONEViewVISIBLE);
            this.analyzeButton.setVisibility(viewModelIsSubscribedViewGONEViewVISIBLE);
            this.mboundView3.setVisibility(viewModelIsSubscribedViewVISIBLEViewGONE);
        }
        // Listeners are attached only when 0x80 is set, which happens on the first pass after
        // construction and after invalidateAll. They read mViewModel and mActions when fired, so
        // replacing either needs no reattach.
        if ((dirtyFlags & 0x80L) != 0) {
            this.hintText.setOnClickListener(mCallback16);
            this.firstRow.setOnClickListener(mCallback11);
            this.drawingButton.setOnClickListener(mCallback13);
            this.managerButton.setOnClickListener(mCallback12);
            this.newAreaButton.setOnClickListener(mCallback15);
            this.analyzeButton.setOnClickListener(mCallback10);
            this.frameAnalyzeButton.setOnClickListener(mCallback17);
            this.settingsButton.setOnClickListener(mCallback14);
            ToggleView.bindCheckedListener(this.mboundView1, null, mboundView1AndroidDataBindingAdapterToggleViewCheckedIsCheckedReverseAttrChanged);
            ToggleView.bindCheckedListener(this.mboundView2, null, mboundView2AndroidDataBindingAdapterToggleViewCheckedIsCheckedReverseAttrChanged);
            ToggleView.bindCheckedListener(this.mboundView3, null, mboundView3AndroidDataBindingAdapterToggleViewCheckedIsCheckedReverseAttrChanged);
        }
        // Each toggle's checked state is written only when its own property bit, 0x1 or 0x80 is
        // set, so changing one property leaves the other toggles untouched.
        if ((dirtyFlags & 0x85L) != 0) {
            ToggleView.setCheckedState(this.mboundView1, viewModelAnalyzeEnabled);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView12, viewModelThankcoinTitle);
        }
        if ((dirtyFlags & 0x89L) != 0) {
            ToggleView.setCheckedState(this.mboundView2, viewModelDragEnabled);
        }
        if ((dirtyFlags & 0x91L) != 0) {
            ToggleView.setCheckedState(this.mboundView3, viewModelFloatingEnabled);
        }
    }

    // Listener Stub Implementations
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {

            // Each case number matches one given to a ClickHandler in the constructor. Navigation
            // cases call mActions and the rest call mViewModel, each skipped when its target is
            // null, and an unknown number does nothing.
            switch(sourceId) {
                case 3: {
                    MainFragment actions = mActions;
                    // actions != null
                    boolean actionsJavaLangObjectNull = false;
                    actionsJavaLangObjectNull = (actions) != (null);
                    if (actionsJavaLangObjectNull) {
                    actions.navigateToDrawing();
                    }
                    break;
                }
                case 7: {
                    ServiceToggleController viewModel = mViewModel;
                    // viewModel != null
                    boolean viewModelJavaLangObjectNull = false;
                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {
                    viewModel.openThankcoinMarket();
                    }
                    break;
                }
                case 6: {
                    MainFragment actions = mActions;
                    // actions != null
                    boolean actionsJavaLangObjectNull = false;
                    actionsJavaLangObjectNull = (actions) != (null);
                    if (actionsJavaLangObjectNull) {
                    actions.navigateToSettings();
                    }
                    break;
                }
                case 8: {
                    ServiceToggleController viewModel = mViewModel;
                    // viewModel != null
                    boolean viewModelJavaLangObjectNull = false;
                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {
                    viewModel.showHint();
                    }
                    break;
                }
                case 2: {
                    ServiceToggleController viewModel = mViewModel;
                    // viewModel != null
                    boolean viewModelJavaLangObjectNull = false;
                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {
                    viewModel.analyze();
                    }
                    break;
                }
                // Both 1 (analyze button) and 2 (frame analyze button) call analyze. The frame
                // analyze button is not hidden by the subscription visibility step.
                case 1: {
                    ServiceToggleController viewModel = mViewModel;
                    // viewModel != null
                    boolean viewModelJavaLangObjectNull = false;
                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {
                    viewModel.analyze();
                    }
                    break;
                }
                case 5: {
                    MainFragment actions = mActions;
                    // actions != null
                    boolean actionsJavaLangObjectNull = false;
                    actionsJavaLangObjectNull = (actions) != (null);
                    if (actionsJavaLangObjectNull) {
                    actions.navigateToDrag();
                    }
                    break;
                }
                case 4: {
                    MainFragment actions = mActions;
                    // actions != null
                    boolean actionsJavaLangObjectNull = false;
                    actionsJavaLangObjectNull = (actions) != (null);
                    if (actionsJavaLangObjectNull) {
                    actions.navigateToManager();
                    }
                    break;
                }
            }
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Ids 5 and 12 select the view model and the actions. A value of the wrong type throws
        // ClassCastException at the cast, null passes through, and any other id returns false with
        // no side effect.
        boolean variableSet = true;
        if (5 == variableId) {
            setViewModel((ServiceToggleController) variable);
        }
        else if (12 == variableId) {
            setActions((MainFragment) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(ServiceToggleController viewModel) {
        // Registering in slot 0 routes this view model's property changes to onFieldChange and
        // replaces whatever object held that slot before.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            // 0x1 is in every read mask, so a new view model refreshes all views but does not
            // reattach the listeners.
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding are told that variable 5 changed, then a pass of
        // executeBindings is scheduled.
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setActions(MainFragment actions) {
        // Actions are not observed. Bit 0x2 is set, but no mask in executeBindings includes it, so
        // the resulting pass updates no view; clicks use the new value because onClick reads
        // mActions each time.
        this.mActions = actions;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including 0x2 on its own.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
            // This assigns instead of OR-ing: 0x80 is in every mask, so the next pass rereads
            // every property and reattaches listeners, making any other bit redundant.
            mDirtyFlags  = 0x80L;
        }
        requestRebind();
    }
}
