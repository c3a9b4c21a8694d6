package app.manager;

import android.content.Context;
import android.view.View;

import app.model.OverlayData;
import app.purchase.billing.BillingManager;
import app.purchase.billing.ProductIds;
import app.state.FlaggedValue;
import app.util.Lists;

import com.github.florent37.viewtooltip.ViewTooltip;

import ich.andre.partialscreeo.R;
import ich.andre.partialscreeo.app.AppComponents;
import ich.andre.partialscreeo.database.ScreenValues;
import ich.andre.partialscreeo.service.OverlayActionType;

/**
 * Controller of the Main scene: the three service toggles read the live state of the areas and
 * send their change to the overlay service; each setter fires its property id, so the toggle
 * shows the state that was set.
 */
public class ServiceToggleController extends OverlayController implements View.OnLongClickListener {

    public ServiceToggleController(Context context) {
        super(context);
    }

    public boolean isAnalyzeEnabled() {
        // Read from OverlayData on every call; this controller keeps no copy.
        return AppComponents.getInstance().getAreas().isAreaEnabled(ScreenValues.AreaType.Analyze);
    }

    public void setAnalyzeEnabled(boolean enabled) {
        // Records the state, then tells the service, then fires 17 so the toggle rebinds.
        AppComponents.getInstance().getAreas().setAreaEnabled(ScreenValues.AreaType.Analyze, enabled);
        Lists.sendActionWithStatus(getContext(), "overlay_service_action_change_service", OverlayActionType.Analyze, enabled);
        notifyPropertyChanged(17);
    }

    /**
     * Also the state of the preloaded areas, which the service records under Dragged.
     */
    public boolean isDragEnabled() {
        return AppComponents.getInstance().getAreas().isAreaEnabled(ScreenValues.AreaType.Dragged);
    }

    public void setDragEnabled(boolean enabled) {
        AppComponents.getInstance().getAreas().setAreaEnabled(ScreenValues.AreaType.Dragged, enabled);
        Lists.sendActionWithStatus(getContext(), "overlay_service_action_change_service", OverlayActionType.Drag, enabled);
        // Drag and Preload share the Dragged state and property 6; only the action sent to the
        // service differs.
        notifyPropertyChanged(6);
    }

    public void setPreloadEnabled(boolean enabled) {
        AppComponents.getInstance().getAreas().setAreaEnabled(ScreenValues.AreaType.Dragged, enabled);
        Lists.sendActionWithStatus(getContext(), "overlay_service_action_change_service", OverlayActionType.Preload, enabled);
        notifyPropertyChanged(6);
    }

    public boolean isFloatingEnabled() {
        return AppComponents.getInstance().getAreas().isFloatingEnabled();
    }

    /**
     * The floating lock's state is recorded here; the service only shows or removes the lock.
     */
    public void setFloatingEnabled(boolean enabled) {
        AppComponents.getInstance().getAreas().setFloatingEnabled(enabled);
        Lists.sendActionWithStatus(getContext(), "overlay_service_action_change_service", OverlayActionType.Floating, enabled);
        notifyPropertyChanged(8);
    }

    public boolean isSubscribed() {
        FlaggedValue billing = AppComponents.getInstance().getBilling();
        // With no billing state, the user reads as not subscribed.
        return billing != null && billing.isFlag();
    }

    public String getThankcoinTitle() {
        FlaggedValue billing = AppComponents.getInstance().getBilling();
        // With no billing state, the title shows 0 coins.
        int count = (billing != null) ? billing.getValue() : 0;
        return String.format(getContext().getString(R.string.main_thankcoin_title_text), count);
    }

    /**
     * Starts a scan; the service shows the analyze areas with it, so the first toggle turns on.
     */
    public void analyze() {
        OverlayData areas = AppComponents.getInstance().getAreas();
        areas.setAreaEnabled(ScreenValues.AreaType.Analyze, true);
        // Uses the start_service action, unlike the toggles, which send change_service.
        Lists.sendActionWithStatus(getContext(), "overlay_service_action_start_service", OverlayActionType.Analyze, true);
        notifyPropertyChanged(17);
    }

    public void openThankcoinMarket() {
        BillingManager billingManager = AppComponents.getInstance().getServiceController();
        // Without a billing manager the tap starts no purchase.
        if (billingManager != null) {
            billingManager.buyInApp(ProductIds.SKU_COIN_1);
        }
    }

    public void openSubscribeMarket() {
        BillingManager billingManager = AppComponents.getInstance().getServiceController();
        if (billingManager != null) {
            billingManager.buySubscription(ProductIds.SKU_MONTH_SUBSCRIBE_1M);
        }
    }

    public void showHint() {
        Lists.showShortToast(getContext(), R.string.main_hint_text);
    }

    /**
     * Shows the long-pressed view's hint, its content description, in a tooltip beside it.
     */
    @Override
    public boolean onLongClick(View v) {
        ViewTooltip.on(v).text(v.getContentDescription()).show();
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
