/*
 * Sends a manager row's checkbox change and its three icon taps to the row's controller and that
 * controller's callback, reading the area, position and row view from the model that created this
 * listener.
 */
package ich.andre.partialscreeo.view.manager;

import android.view.View;
import android.widget.CompoundButton;

import app.manager.OverlayCallback;

import ich.andre.partialscreeo.R;

/**
 * Taps on one manager row: the use box, the colour swatch, the edit and the remove icon.
 */
class AreaItemListener implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    final AreaItemModel model;
    final View row;

    AreaItemListener(AreaItemModel model, View row) {
        this.model = model;
        this.row = row;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // The controller decides whether the change stands; above the overlay limit it unchecks
        // the box again.
        model.controller.onUseChanged(button, model.area, checked);
    }

    @Override
    public void onClick(View view) {
        // Fetched on every tap rather than held, so the listener uses whatever callback the
        // controller has at that moment.
        OverlayCallback callback = model.controller.getCallback();
        int id = view.getId();
        if (id == R.id.manager_list_item_color) {
            callback.onColorClicked(model.area);
        } else if (id == R.id.manager_list_item_edit) {
            callback.onEditClicked(model.area);
        } else if (id == R.id.manager_list_item_remove) {
            // Only removal also gets the position and the row view.
            callback.onRemoveClicked(model.position, model.area, row);
        }
    }
}
