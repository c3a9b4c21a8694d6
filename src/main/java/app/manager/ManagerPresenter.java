/*
 * Drives the area manager screen by holding the selection count, total count, selection limit and
 * a selection-mode flag as bindable properties. It forwards list events from
 * ManagerEpoxyController to dialogs, the navigator, the database and the overlay service. attach
 * must run before any dialog is shown, since it stores the FragmentManager and loads the limit,
 * the billing flag and the list data. Areas are changed in place and then redrawn through
 * refreshList, and the count setters notify the header and selection ids so bound views update.
 * After releaseContext nothing else may be called.
 */
package app.manager;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.area.ScreenArea;
import app.state.FlaggedValue;
import app.model.OverlayData;
import app.util.Lists;
import app.util.Prefs;

import ich.andre.partialscreeo.R;
import ich.andre.partialscreeo.app.AppComponents;
import ich.andre.partialscreeo.app.FragmentNavigator;
import ich.andre.partialscreeo.app.Scene;
import ich.andre.partialscreeo.database.ScreenValues;
import ich.andre.partialscreeo.service.OverlayActionType;
import ich.andre.partialscreeo.view.components.colorpicker.ColorPickerDialogFragment;
import ich.andre.partialscreeo.view.components.colorpicker.ColorSelectionListener;
import ich.andre.partialscreeo.view.components.dialog.AlertDialogFragment;
import ich.andre.partialscreeo.view.manager.ManagerEpoxyController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManagerPresenter extends OverlayController
        implements OverlayCallback, ColorSelectionListener {

    /**
     * Created with this presenter as its callback, so row events come back to the on...Clicked
     * methods; releaseContext destroys it and sets it to null.
     */
    ManagerEpoxyController listController = new ManagerEpoxyController(this);

    private FragmentManager fragmentManager;
    /**
     * Written in this class only through setSelectedCount, which also notifies the bound views.
     */
    int selectedCount;
    private int totalCount;
    /**
     * Billing flag read in attach and passed to the list controller; false when no billing
     * component exists.
     */
    private boolean active;
    private boolean selectionMode;
    /**
     * Selection limit read from preferences in attach; it stays 0 until then.
     */
    private int maxCount;

    /**
     * Area id to the color the area had before updateItems made it transparent; an entry's
     * presence marks that area as currently cleared.
     */
    private Map<Integer, Integer> savedColors = new HashMap<>();

    public ManagerPresenter(Context context) {
        super(context);

    }

    @Override
    public void releaseContext() {
        super.releaseContext();
        // After these lines listController and savedColors are null, so any later call that
        // touches them throws a NullPointerException.
        listController.destroy();
        listController = null;
        savedColors.clear();
        savedColors = null;
        fragmentManager = null;
    }

    @Override
    public int getSelectedCount() {
        return selectedCount;
    }

    /**
     * isSelectionFull relies on this to read the selection limit.
     */
    @Override
    public int getMaxCount() {
        return maxCount;
    }

    /**
     * Has side effects: it leaves selection mode, restores the saved colors and writes all areas to
     * the database before delegating.
     */
    @Override
    public boolean onBackPressed() {

        // Option handling / saving
        if (selectionMode) updateItems();
        selectionMode = false;
        // A leftover entry would make the next updateItems restore that area's color instead of
        // clearing it.
        savedColors.clear();
        AppComponents.getInstance().getDatabase()
                .updateAreas(AppComponents.getInstance().getAreas().getItems(), false);

        return super.onBackPressed();
    }

    // Public methods
    public ManagerEpoxyController getController() {
        return listController;
    }

    public String getHeaderText() {
        // Fills the string with the selected, max and total counts in that order, for example 2, 5
        // and 7.
        return String.format(
                getContext().getString(R.string.manager_header_counts_value_text),
                selectedCount,
                maxCount,
                totalCount);
    }

    public boolean isActive2() {
        return active;
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    // True once the selection reached the smaller of the max count and the item count
    public boolean isSelectionFull() {
        // With maxCount 5 and totalCount 3, three selected items already count as full; with
        // maxCount 0 and any items present, 0 < totalCount holds and the check is true at any
        // selection.
        return (getMaxCount() < totalCount)
                ? (getSelectedCount() >= getMaxCount())
                : (getSelectedCount() >= totalCount);
    }

    // Public methods (Implementation)
    @Override
    public void onColorClicked(ScreenArea area) {
        // The tag check keeps a second tap from stacking another picker over the open one.
        if (AlertDialogFragment.isShowing(fragmentManager, "color_dialog_tag")) {
            return;
        }

        // Open color picker dialog
        ColorPickerDialogFragment fragment = new ColorPickerDialogFragment();
        // The area rides along as the callback value and comes back as selectedValue in
        // onColorSelected.
        fragment.setCallback(area, this);
        fragment.setInitialColor(area.getColor());
        fragment.showOnce(fragmentManager, "color_dialog_tag", null);
    }

    @Override
    public void onColorSelected(int color, Object selectedValue) {
        // No area came back from the picker, so there is nothing to recolor.
        if (selectedValue == null) {
            return;
        }

        ScreenArea selected = (ScreenArea) selectedValue;
        selected.setColor(color);
        refreshList();

        // Update overview if necessary
        OverlayData areas = AppComponents.getInstance().getAreas();
        if (areas.isAreaEnabled(selected.getType())) {
            Lists.sendActionWithIds(getContext(), "overlay_service_action_change_view", OverlayActionType.Update, selected.getId());
        }
    }

    @Override
    public void onEnabledCountChanged(int count) {
        setSelectedCount(count);
    }

    @Override
    public void onTotalCountChanged(int count) {
        setTotalCount(count);
    }

    @Override
    public void onRemoveClicked(int position, ScreenArea item, View view) {
        // Either delete dialog blocks this one, so a single-item dialog and a remove-all dialog
        // never stack.
        if (AlertDialogFragment.isShowing(fragmentManager, "remove_dialog_tag")
        || AlertDialogFragment.isShowing(fragmentManager, "remove_all_dialog_tag")) {
            return;
        }

        // Highlight selection
        view.setBackgroundResource(R.color.style_light_gray);

        // Show dialog for dynamic item
        String info = getContext().getString((item.getType() == ScreenValues.AreaType.Analyze)
                ? R.string.manager_list_item_type_auto
                : R.string.manager_list_item_type_manual);
        // The message gets the position, the color as hex including its alpha byte (0xFFFF0000
        // becomes "#ffff0000") and a type label; RemoveItemListener receives the highlighted row
        // view and the item.
        AlertDialogFragment.newInstance(
                getContext().getString(R.string.manager_delete_dialog_header),
                String.format(
                        getContext().getString(R.string.manager_delete_dialog_message),
                        position,
                        "#" + Integer.toHexString(item.getColor()),
                        info))
                .showOnce(fragmentManager, "remove_dialog_tag", new RemoveItemListener(this, view, item));
    }

    @Override
    public void onEditClicked(ScreenArea area) {
        FragmentNavigator navigator = AppComponents.getInstance().getNavigator();
        // With no navigator available, the click is ignored.
        if (navigator != null) {
            navigator.openScene(Scene.Edit, area);
        }
    }

    // Public methods
    public void saveAreas() {
        AppComponents.getInstance().getDatabase()
                .updateAreas(AppComponents.getInstance().getAreas().getItems(), false);
    }

    public void attach(FragmentManager fragmentManager) {
        // The dialogs shown by onColorClicked, onRemoveClicked and confirmRemoveAll use this
        // manager, so they depend on attach having run.
        this.fragmentManager = fragmentManager;

        // Init fragment content
        FlaggedValue billing = AppComponents.getInstance().getBilling();
        // A missing billing component counts as inactive.
        active = (billing != null) && billing.isFlag();
        maxCount = Prefs.getIntOrZero(getContext(),
                getContext().getString(R.string.pref_overlay_max_count_new));

        OverlayData areas = AppComponents.getInstance().getAreas();
        // The list is filled only when the shared areas and their items exist; otherwise the
        // controller keeps whatever data it had.
        if (areas != null && areas.getItems() != null) {
            listController.refreshData(areas.getItems(), active);
        }
    }

    public void setSelectionMode(boolean selectionMode) {
        // Each updateItems call flips the enabled areas between cleared and restored, so calling
        // this once to enter and once to leave brings the colors back; id 7 is selectionMode in
        // the BR lookup.
        this.selectionMode = selectionMode;
        updateItems();
        notifyPropertyChanged(7);
    }

    public void updateItems() {
        // Update selection
        for (ScreenArea area : listController.getCurrentData()) {
            if (!area.isEnabled()) {
                continue;
            }

            // Save the color and clear it, or restore the saved one
            Integer color = savedColors.get(area.getId());
            // Toggle per area: area 4 in red is saved as {4: red} and made transparent, and the
            // next call sets it back to red and drops the entry.
            if (color == null) {
                savedColors.put(area.getId(), area.getColor());
                area.setColor(Color.TRANSPARENT);
            } else {
                area.setColor(color);
                savedColors.remove(area.getId());
            }
        }

        refreshList();

        // Option handling / notify update
        OverlayData areas = AppComponents.getInstance().getAreas();
        // If the Analyze or the Dragged type is enabled, the All action is sent with status false
        // and then with status true, in that order.
        if (areas.isAreaEnabled(ScreenValues.AreaType.Analyze)
                || areas.isAreaEnabled(ScreenValues.AreaType.Dragged)) {
            Lists.sendActionWithStatus(getContext(), "overlay_service_action_change_view", OverlayActionType.All, false);
            Lists.sendActionWithStatus(getContext(), "overlay_service_action_change_view", OverlayActionType.All, true);
        }
    }

    public void toggleSelectAll() {
        // Validate all when selecting
        boolean selectAll = !isSelectionFull();
        // Selects when the selection is not full and deselects when it is; count starts from the
        // current selection.
        int count = getSelectedCount();
        for (ScreenArea value : listController.getCurrentData()) {
            // count grows for every flipped item, even when deselecting, but that total is then
            // replaced by 0.
            if (value.isEnabled() != selectAll) {
                value.setEnabled(selectAll);
                count++;
            }
            // Stops at the limit with a toast: with maxCount 3, one item on and three off, the
            // next two are enabled, count reaches 3, and the last item stays off.
            if (selectAll && count >= maxCount) {
                Lists.showFormattedToast(getContext(), R.string.manager_list_toast_max_selection_text, maxCount);
                break;
            }
        }

        // Deselecting turns every item off, so the count is set straight to 0.
        setSelectedCount(selectAll ? count : 0);

        // Option handling / notify update
        Lists.sendActionWithStatus(getContext(), "overlay_service_action_change_view", OverlayActionType.All, selectAll);

        // Refresh list
        refreshList();
    }

    public void confirmRemoveAll() {
        // No dialog when there is nothing to remove.
        if (totalCount > 0) {
            showRemoveAllDialog();
        }
    }

    // Private methods (Implementation)
    private void showRemoveAllDialog() {
        if (AlertDialogFragment.isShowing(fragmentManager, "remove_all_dialog_tag")
        || AlertDialogFragment.isShowing(fragmentManager, "remove_dialog_tag")) {
            return;
        }

        AlertDialogFragment.newInstance(
                getContext().getString(R.string.manager_delete_all_dialog_header),
                String.format(
                        getContext().getString(R.string.manager_delete_all_dialog_message),
                        totalCount))
                .showOnce(fragmentManager, "remove_all_dialog_tag", new ResetListener(this));
    }

    // Public methods (Handling)
    public void setSelectedCount(int count) {
        selectedCount = count;
        // Ids 4 and 16 are headerText and canSelectMore in the BR lookup; the header text is built
        // from these counts.
        notifyPropertyChanged(4);
        notifyPropertyChanged(16);
    }

    public void setTotalCount(int count) {
        totalCount = count;
        notifyPropertyChanged(4);
        notifyPropertyChanged(16);
    }

    private void refreshList() {
        // Hands the controller's current list back to setData so it redraws after areas were
        // changed in place by setColor or setEnabled.
        List<ScreenArea> copy = listController.getCurrentData();
        listController.setData(copy);
    }
}
