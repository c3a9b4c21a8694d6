/*
 * Clears all areas after the user confirms: the database rows, the presenter's list in place,
 * every overlay window through one All action with status false, and both counters; cancelling
 * leaves everything as it was.
 */
package app.manager;

import app.area.ScreenArea;
import app.util.Lists;

import ich.andre.partialscreeo.app.AppComponents;
import ich.andre.partialscreeo.service.OverlayActionType;
import ich.andre.partialscreeo.view.components.dialog.AlertDialogListener;

import java.util.List;

/**
 * Answer of the remove-all dialog: deletes every area and takes their windows off the screen.
 */
class ResetListener implements AlertDialogListener {
    final ManagerPresenter presenter;

    ResetListener(ManagerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPositiveClick() {
        AppComponents.getInstance().getDatabase().deleteAreas(false);
        List<ScreenArea> list = presenter.listController.getCurrentData();
        // The same list object is emptied and then passed back to setData, so the controller
        // receives it empty.
        list.clear();
        Lists.sendActionWithStatus(presenter.getContext(), "overlay_service_action_change_view", OverlayActionType.All, false);
        presenter.setSelectedCount(0);
        presenter.setTotalCount(0);
        presenter.listController.setData(list);
    }

    @Override
    public void onNegativeClick() {
    }
}
