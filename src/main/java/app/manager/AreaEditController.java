package app.manager;

import android.content.Context;

import app.area.DraggedArea;
import app.area.ScreenArea;
import app.model.OverlayData;
import app.util.Lists;

import ich.andre.partialscreeo.app.AppComponents;
import ich.andre.partialscreeo.service.OverlayActionType;

/**
 * Controller of the Edit scene: as the Drag scene, but the box moves and resizes a stored area,
 * and the edit binding observes the enabled state under property 3.
 */
public class AreaEditController extends DragAreaController {
    /**
     * Set through setArea before the box is applied; notifyViewVisibility returns early while it
     * is null.
     */
    private ScreenArea area;

    public AreaEditController(Context context) {
        super(context);
    }

    public ScreenArea getArea() {
        return area;
    }

    public void setArea(ScreenArea area) {
        this.area = area;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Fires 3 after the parent has fired 6, so both the drag and the edit bindings see the
        // change.
        notifyPropertyChanged(3);
    }

    /**
     * Takes the box's place and size and the current orientation into the edited area; its id,
     * type, colour and enabled state stay.
     */
    @Override
    public void applyDraggedArea(DraggedArea rect) {
        Context context = getContext();
        area.setX(rect.getX());
        area.setY(rect.getY());
        area.setWidth(rect.getWidth());
        area.setHeight(rect.getHeight());
        area.setOrientation(Lists.getRotationCode(context));
        // Written without notification; the service is told below, and only when the area's type
        // is on.
        AppComponents.getInstance().getDatabase().updateArea(area, false);
        OverlayData areas = AppComponents.getInstance().getAreas();
        // Checks only the type toggle, not the area's own enabled flag, before sending Update.
        if (areas.isAreaEnabled(area.getType())) {
            Lists.sendActionWithIds(context, "overlay_service_action_change_view", OverlayActionType.Update, area.getId());
        }
    }

    /**
     * The area's own window lies over the edit box, so it is taken off the screen while editing
     * and shown again afterwards if it is enabled and its type is on.
     */
    public void notifyViewVisibility(boolean visible) {
        if (area == null) {
            return;
        }
        Context context = getContext();
        if (!visible) {
            // Remove is sent whatever the area's enabled state is.
            Lists.sendActionWithIds(context, "overlay_service_action_change_view", OverlayActionType.Remove, area.getId());
        } else if (area.isEnabled() && AppComponents.getInstance().getAreas().isAreaEnabled(area.getType())) {
            Lists.sendActionWithIds(context, "overlay_service_action_change_view", OverlayActionType.Add, area.getId());
        }
    }
}
