/*
 * Keeps the shared list of overlay areas together with per-type enabled flags and two display
 * switches. getItems returns the list field itself, so callers that edit it change this store
 * directly; type flags are indexed by AreaType ordinal.
 */
package app.model;

import app.area.ScreenArea;

import app.util.DataStore;

import ich.andre.partialscreeo.database.ScreenValues;

import java.util.ArrayList;
import java.util.List;

public class OverlayData implements DataStore {

    // Holds the overlay areas and which area types are enabled

    private List<ScreenArea> items = new ArrayList<>();
    /**
     * One slot per AreaType, indexed by ordinal and all false until set.
     */
    private boolean[] areaFlags;
    private boolean floatingEnabled;
    private boolean cornersEnabled;

    public OverlayData() {
        this.areaFlags = new boolean[ScreenValues.AreaType.values().length];
    }

    /**
     * Empties the list; the holder stays usable, so areas can be added again afterwards.
     */
    public void clear() {
        // Only the list is emptied; the type flags and both switches keep their values.
        items.clear();
    }

    public void add(ScreenArea item) {
        // The duplicate check uses contains, so equality is whatever ScreenArea.equals defines; a
        // repeated add changes nothing.
        if (this.items.contains(item)) {
            return;
        }

        this.items.add(item);
    }

    public void setCornersEnabled(boolean cornersEnabled) {
        this.cornersEnabled = cornersEnabled;
    }

    public void setFloatingEnabled(boolean floatingEnabled) {
        this.floatingEnabled = floatingEnabled;
    }

    public void setAreaEnabled(ScreenValues.AreaType areaType, boolean enabled) {
        this.areaFlags[areaType.ordinal()] = enabled;
    }

    public List<ScreenArea> getItems() {
        return items;
    }

    public boolean isFloatingEnabled() {
        return floatingEnabled;
    }

    public boolean isCornersEnabled() {
        return cornersEnabled;
    }

    public boolean isAreaEnabled(ScreenValues.AreaType areaType) {
        return this.areaFlags[areaType.ordinal()];
    }

    public ScreenArea findById(int id) {
        // Linear scan that returns the first match, or null when no area has the id.
        for (ScreenArea value : this.items) {
            if (value.getId() == id) {
                return value;
            }
        }

        return null;
    }

    public int countSelected() {
        int selected = 0;
        // Counts only areas whose enabled flag is set; an empty list gives 0.
        for (ScreenArea value : items) {
            if (!value.isEnabled()) {
                continue;
            }
            selected++;
        }

        return selected;
    }
}
