package app.model;

import app.area.ScreenArea;

import app.util.DataStore;

import ich.andre.partialscreeo.database.ScreenValues;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the overlay areas and one enabled flag per area type, indexed by the enum ordinal.
 */
public class OverlayData implements DataStore {

    // Holds the overlay areas and which area types are enabled

    private List<ScreenArea> items = new ArrayList<>();
    private boolean[] areaFlags;
    private boolean ready;
    private boolean loading;

    public OverlayData() {
        this.areaFlags = new boolean[ScreenValues.AreaType.values().length];
    }

    /**
     * Empties the list; the holder stays usable, so areas can be added again afterwards.
     */
    public void clear() {
        items.clear();
    }

    /**
     * Duplicates are ignored, using the areas' equals method.
     */
    public void add(ScreenArea item) {
        if (this.items.contains(item)) {
            return;
        }

        this.items.add(item);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setAreaEnabled(ScreenValues.AreaType areaType, boolean enabled) {
        this.areaFlags[areaType.ordinal()] = enabled;
    }

    public List<ScreenArea> getItems() {
        return items;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isAreaEnabled(ScreenValues.AreaType areaType) {
        return this.areaFlags[areaType.ordinal()];
    }

    /**
     * Returns the first area with the id, or null if none matches.
     */
    public ScreenArea findById(int id) {
        for (ScreenArea value : this.items) {
            if (value.getId() == id) {
                return value;
            }
        }

        return null;
    }

    /**
     * Counts areas whose enabled flag is set; an empty list gives 0.
     */
    public int countSelected() {
        int selected = 0;
        for (ScreenArea value : items) {
            if (!value.isEnabled()) {
                continue;
            }
            selected++;
        }

        return selected;
    }
}
