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
    void onAreaSelected(ScreenArea area);

    /**
     * The number of enabled areas after a row was checked or unchecked or the data was set.
     */
    void onAction(int count);

    /**
     * The number of areas in the list.
     */
    void onModeChanged(int count);

    /**
     * The remove icon of a row was tapped; view is the row.
     */
    void onItemAction(int position, ScreenArea item, View view);

    /**
     * The edit icon of the area was tapped.
     */
    void onAreaRemoved(ScreenArea area);

    /**
     * The number of enabled areas.
     */
    int getCount();

    /**
     * The most areas that may be enabled.
     */
    int getPosition();
}
