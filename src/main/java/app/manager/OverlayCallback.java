package app.manager;

import android.view.View;

import app.area.ScreenArea;

/**
 * What the manager list reports to its presenter, and the selection counts it reads from it.
 */
public interface OverlayCallback {
    /**
     * The colour swatch of the area was tapped.
     */
    void onColorClicked(ScreenArea area);

    /**
     * The number of enabled areas after a row was checked or unchecked or the data was set.
     */
    void onEnabledCountChanged(int count);

    /**
     * The number of areas in the list.
     */
    void onTotalCountChanged(int count);

    /**
     * The remove icon of a row was tapped; view is the row.
     */
    void onRemoveClicked(int position, ScreenArea item, View view);

    /**
     * The edit icon of the area was tapped.
     */
    void onEditClicked(ScreenArea area);

    /**
     * The number of enabled areas.
     */
    int getSelectedCount();

    /**
     * The most areas that may be enabled.
     */
    int getMaxCount();
}
