package ich.andre.partialscreeo.view.manager;

import android.content.Context;
import android.widget.CompoundButton;

import com.airbnb.epoxy.TypedEpoxyController;

import app.area.ScreenArea;
import app.manager.OverlayCallback;
import app.util.Lists;

import ich.andre.partialscreeo.app.AppComponents;
import ich.andre.partialscreeo.service.OverlayActionType;

import java.util.List;

/**
 * The manager's area list: one row per area, bound through ManagerListItemBinding; taps are
 * reported to the presenter.
 */
public class ManagerEpoxyController extends TypedEpoxyController<List<ScreenArea>> {
    private OverlayCallback callback;

    public ManagerEpoxyController(OverlayCallback callback) {
        this.callback = callback;
    }

    /**
     * Shows the given list (the live list of areas) and reports its size and enabled count.
     * active is the subscription flag; no row action depends on it.
     */
    public void refreshData(List<ScreenArea> items, boolean active) {
        // setData schedules buildModels for the new list.
        setData(items);
        callback.onTotalCountChanged(items.size());
        callback.onEnabledCountChanged(countEnabled(items));
    }

    public void destroy() {
        cancelPendingModelBuild();
        callback = null;
    }

    @Override
    protected void buildModels(List<ScreenArea> items) {
        for (int i = 0; i < items.size(); i++) {
            ScreenArea area = items.get(i);
            // Rows are keyed by area id, while the number shown is the 1-based index.
            new AreaItemModel(this, area, i + 1).id(area.getId()).addTo(this);
        }
    }

    OverlayCallback getCallback() {
        return callback;
    }

    /**
     * The use box of a row changed: the area is enabled only within the overlay limit, and its
     * window is added or removed when its type is on.
     */
    void onUseChanged(CompoundButton button, ScreenArea area, boolean checked) {
        // The setChecked(false) below calls back here. The area is still off then, so that call
        // returns at once.
        if (checked == area.isEnabled()) {
            return;
        }
        Context context = button.getContext();
        if (!checked) {
            area.setEnabled(false);
        } else if (!Lists.checkOverlayLimit(context, area)) {
            button.setChecked(false);
            return;
        }
        // The service is told only when the area's type is on, since only then does it hold
        // windows for it.
        if (AppComponents.getInstance().getAreas().isAreaEnabled(area.getType())) {
            Lists.sendActionWithIds(context, "overlay_service_action_change_view",
                    checked ? OverlayActionType.Add : OverlayActionType.Remove, area.getId());
        }
        callback.onEnabledCountChanged(countEnabled(getCurrentData()));
        // The same list is set again. The new models copy the changed values, so the row rebinds.
        setData(getCurrentData());
    }

    private static int countEnabled(List<ScreenArea> items) {
        int count = 0;
        for (ScreenArea area : items) {
            if (area.isEnabled()) {
                count++;
            }
        }
        return count;
    }
}
