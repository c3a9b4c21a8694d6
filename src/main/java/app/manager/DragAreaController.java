package app.manager;

import android.content.Context;

import app.area.DraggedArea;
import app.model.OverlayData;
import app.util.Lists;
import app.util.Prefs;

import ich.andre.partialscreeo.R;
import ich.andre.partialscreeo.app.AppComponents;
import ich.andre.partialscreeo.database.ScreenValues;
import ich.andre.partialscreeo.service.OverlayActionType;

/**
 * Controller of the Drag scene: whether the drag box is on screen (property 6), whether a double
 * tap applies it (property 9), and storing the dragged box as a new area.
 */
public class DragAreaController extends OverlayController {
    private boolean enabled;
    private boolean doubleTapApply;

    public DragAreaController(Context context) {
        super(context);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // The binding shows or hides the drag box from property 6.
        notifyPropertyChanged(6);
    }

    /**
     * Reads the same field as isDoubleTapApply.
     */
    public boolean isTapApplyActive() {
        return doubleTapApply;
    }

    public boolean isDoubleTapApply() {
        return doubleTapApply;
    }

    public void loadDoubleTapSetting() {
        Context context = getContext();
        // Read from preferences on every call, and 9 fires even when the value did not change.
        doubleTapApply = Prefs.getBoolean(context, context.getString(R.string.pref_double_tap_apply_feature));
        notifyPropertyChanged(9);
    }

    /**
     * Stores the box as a new Dragged area, enabled if the overlay limit allows it, and shows it
     * when the dragged areas are on.
     */
    public void applyDraggedArea(DraggedArea area) {
        Context context = getContext();
        // Set before the limit check and the insert, so the stored row carries the current
        // rotation.
        area.setOrientation(Lists.getRotationCode(context));
        // Enables the area when under the limit, otherwise shows the limit toast.
        Lists.checkOverlayLimit(context, area);
        // Stored without notification, so the change observer does not add it a second time.
        AppComponents.getInstance().getDatabase().insertArea(area, false);
        OverlayData areas = AppComponents.getInstance().getAreas();
        // The live list gets the area directly, because the quiet insert triggers no observer.
        areas.add(area);
        // The area goes on screen only if both its own flag and the Dragged toggle are on.
        if (area.isEnabled() && areas.isAreaEnabled(ScreenValues.AreaType.Dragged)) {
            Lists.sendActionWithIds(context, "overlay_service_action_change_view", OverlayActionType.Add, area.getId());
        }
    }
}
