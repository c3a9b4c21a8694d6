/*
 * Performs or cancels the removal of one area once the user answers the dialog; on yes, the
 * database, the presenter's list, the overlay service and the two counters are updated before the
 * list is handed back to the controller.
 */
package app.manager;

import android.view.View;

import app.area.ScreenArea;
import app.util.Lists;

import ich.andre.partialscreeo.app.AppComponents;
import ich.andre.partialscreeo.service.OverlayActionType;
import ich.andre.partialscreeo.view.components.dialog.AlertDialogListener;

import java.util.List;

/**
 * Answer of the remove dialog for one area: removes it from the database, the list and the
 * screen, or takes the highlight off its row.
 */
class RemoveItemListener implements AlertDialogListener {
    final ManagerPresenter presenter;
    final View row;
    final ScreenArea item;

    RemoveItemListener(ManagerPresenter presenter, View row, ScreenArea item) {
        this.presenter = presenter;
        this.row = row;
        this.item = item;
    }

    @Override
    public void onPositiveClick() {
        AppComponents.getInstance().getDatabase().removeArea(item, false);
        List<ScreenArea> list = presenter.listController.getCurrentData();
        // ScreenArea does not override equals, so this removes this exact object, not another with
        // the same fields.
        list.remove(item);
        Lists.sendActionWithIds(presenter.getContext(), "overlay_service_action_change_view", OverlayActionType.Remove, item.getId());
        if (item.isEnabled()) {
            // Only an enabled area counted toward the selection.
            presenter.setSelectedCount(presenter.selectedCount - 1);
        }
        presenter.setTotalCount(list.size());
        presenter.listController.setData(list);
    }

    @Override
    public void onNegativeClick() {
        row.setBackground(null);
    }
}
