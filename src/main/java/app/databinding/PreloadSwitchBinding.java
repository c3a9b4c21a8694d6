/*
 * Binds a screen part to a ServiceToggleController. The subscription flag selects the info text's
 * string and the title text's visibility, and the thankcoin title fills a second text view.
 * Controller callbacks set one dirty bit per property in onFieldChange. executeBindings then takes
 * and clears those bits under the lock and updates only the views whose masks match. Clicks on the
 * first row and the title text come back through onClick and open the matching market in the
 * controller.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.ui.click.ClickHandler;
import app.manager.ServiceToggleController;
import ich.andre.partialscreeo.R;
import ich.andre.partialscreeo.view.fragment.MainFragment;

public class PreloadSwitchBinding extends ToggleScreenPartialBinding implements ClickHandler.ClickCallback{

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        // With no id map, mapBindings finds all five views on its own: frame root 0, info text 1,
        // first row 2, thankcoin text 3 and title text 4.
        VIEWS_WITH_IDS = null;
    }
    // views
    private final TextView infoText;
    private final TextView thankcoinText;
    private final View.OnClickListener firstClickListener;
    private final View.OnClickListener secondClickListener;
    // variable values
    private long dirtyFlags = -1L;

    public PreloadSwitchBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, INCLUDES, VIEWS_WITH_IDS));
    }

    private PreloadSwitchBinding(DataBindingComponent bindingComponent, View root, Object[] bindingsArray) {
        // One observation slot, id 0, which setViewModel uses for the controller.
        super(bindingComponent, root, 1
                , (TextView) bindingsArray[4]
                , (LinearLayout) bindingsArray[2]
                , (FrameLayout) bindingsArray[0]
        );
        this.titleText.setTag(null);
        this.firstRow.setTag(null);
        this.frameRoot.setTag(null);
        this.infoText = (TextView) bindingsArray[1];
        this.infoText.setTag(null);
        this.thankcoinText = (TextView) bindingsArray[3];
        this.thankcoinText.setTag(null);
        setRootTag(root);
        // The ids 1 and 2 are what onClick switches on: 1 for the first row and 2 for the title
        // text.
        this.firstClickListener = new ClickHandler(this, 1);
        this.secondClickListener = new ClickHandler(this, 2);
        // Forces the first executeBindings() pass to set listeners and read every model value.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The flags start at -1, so the binding reports pending work until the first pass
            // clears them.
            return dirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Only bit 0x10 is set; every mask in executeBindings() includes 0x10, so all parts
            // rebind.
            dirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int indexField) {
        switch (localFieldId) {
            case 0: {
                return onFieldChange((ServiceToggleController) object, indexField);
            }
        }
        return false;
    }
    private boolean onFieldChange(ServiceToggleController viewModel, int indexField) {
        // Field 0 marks a whole-controller change with 0x1, which every mask except the listener
        // mask 0x10 includes. Field 2 sets 0x4 for the subscription flag and field 15 sets 0x8 for
        // the thankcoin title. Any other field sets nothing and returns false.
        switch (indexField) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 1L;
                }
                return true;
            }
            case 2: {
                synchronized (this) {
                    dirtyFlags |= 4L;
                }
                return true;
            }
            case 15: {
                synchronized (this) {
                    dirtyFlags |= 8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so changes that arrive during the pass
        // set new bits and lead to another pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String viewModelGetThankcoinTitle = null;
        String infoTextAndroidStringSettingsSubscribedOnlyDescriptionInfoTextAndroidStringMainPreloadSwitchInfoText = null;
        boolean viewModelServiceSubscribed = false;
        int infoTextViewVISIBLEInfoTextViewGONE = 0;

        ServiceToggleController viewModel = this.mViewModel;
        // 0x1d is 0x1, 0x4, 0x8 and 0x10 together. With a null controller, subscribed stays false
        // and the title stays null. The title text then shows, the info text gets the
        // subscribed-only description, and the thankcoin text is set to null.
        if ((dirtyFlags & 0x1dL) != 0) {

            // Example: when field 15 changes, only 0x8 is set. Since 0x8 & 0x15 is 0, isSubscribed
            // is not called and nothing derived from it is applied. Since 0x8 & 0x19 is 8, only
            // the thankcoin title is re-read and set.
            if ((dirtyFlags & 0x15L) != 0) {
                if (viewModel != null) {
                    // read viewModel.serviceSubscribed
                    viewModelServiceSubscribed = viewModel.isSubscribed();
                }
            }
                if ((dirtyFlags & 0x15L) != 0) {
                    if(viewModelServiceSubscribed) {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                    }
                }

                // Subscribed gives title text GONE and the main preload switch info string; not
                // subscribed gives title text VISIBLE and the subscribed-only description. Both
                // are computed on every pass through this block, but they are applied only under
                // mask 0x15.
                if (viewModelServiceSubscribed) {
                    infoTextViewVISIBLEInfoTextViewGONE = android.view.ViewGroup.GONE;
                } else {
                    infoTextViewVISIBLEInfoTextViewGONE = android.view.ViewGroup.VISIBLE;
                }
                if (viewModelServiceSubscribed) {
                    infoTextAndroidStringSettingsSubscribedOnlyDescriptionInfoTextAndroidStringMainPreloadSwitchInfoText = this.infoText.getResources().getString(R.string.main_preload_switch_info_text);
                } else {
                    infoTextAndroidStringSettingsSubscribedOnlyDescriptionInfoTextAndroidStringMainPreloadSwitchInfoText = this.infoText.getResources().getString(R.string.settings_subscribed_only_description);
                }
            if ((dirtyFlags & 0x19L) != 0) {

                if (viewModel != null) {
                    // read viewModel.thankcoinTitle
                    viewModelGetThankcoinTitle = viewModel.getThankcoinTitle();
                }
            }
        }
        if ((dirtyFlags & 0x15L) != 0) {

            this.titleText.setVisibility(infoTextViewVISIBLEInfoTextViewGONE);

            TextViewBindingAdapter.setText(this.infoText, infoTextAndroidStringSettingsSubscribedOnlyDescriptionInfoTextAndroidStringMainPreloadSwitchInfoText);
        }
        // Only invalidateAll sets 0x10, so the two click listeners are attached on the first pass
        // and after any later invalidateAll.
        if ((dirtyFlags & 0x10L) != 0) {
            this.firstRow.setOnClickListener(firstClickListener);
            this.titleText.setOnClickListener(secondClickListener);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            TextViewBindingAdapter.setText(this.thankcoinText, viewModelGetThankcoinTitle);
        }
    }

    @Override
    public final void onClick(int id, View view) {
        boolean viewModelNotNull;
        // Id 1 from the first row opens the thankcoin market and id 2 from the title text opens
        // the subscribe market. With no controller set, a click does nothing.
        switch(id) {
            case 1: {
                viewModelNotNull = mViewModel != null;
                if (viewModelNotNull) {
                    mViewModel.openThankcoinMarket();
                }
                break;
            }
            case 2: {
                viewModelNotNull = mViewModel != null;
                if (viewModelNotNull) {
                    mViewModel.openSubscribeMarket();
                }
                break;
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 5 sets the controller and id 12 the actions; any other id returns false.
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
        // Moves slot 0 to the new controller so its property changes reach onFieldChange. Bit 0x1
        // makes the next pass re-read both properties, and notifyPropertyChanged(5) tells
        // listeners on this binding.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setActions(MainFragment actions) {
        // Stored only; no flag is set and nothing in executeBindings() reads it.
        this.mActions = actions;
    }
}
