/*
 * Carries one area's fields between the database and the app: a row is read through a cursor and a
 * name-to-index map, and written back as ContentValues keyed by the same column names.
 * fillColumnIndexes builds that map once per cursor, before rows are read with the cursor
 * constructor. The subclasses in this package set the package-visible type in their constructors;
 * everything else goes through plain getters and setters.
 */
package app.area;

import android.content.ContentValues;
import android.content.pm.ActivityInfo;
import android.database.Cursor;

import ich.andre.partialscreeo.database.AreaColumns;
import ich.andre.partialscreeo.database.ScreenValues;

import java.util.HashMap;

/**
 * One row of areasTable. The id is given by the provider on insert; the orientation holds the
 * codes of Lists.getRotationCode. Areas are equal only to themselves.
 */
public class ScreenArea {
    private int id;
    /**
     * Package-visible so the subclasses can set their own type; a bare ScreenArea stays None.
     */
    ScreenValues.AreaType type = ScreenValues.AreaType.None;
    private int color;
    private boolean enabled;
    private int x;
    private int y;
    private int width;
    private int height;
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    public ScreenArea() {
    }

    /**
     * Reads the cursor's current row; columnIndexes maps the names of AreaColumns to indexes.
     */
    public ScreenArea(Cursor c, HashMap<String, Integer> columnIndexes) {
        // Every key read below must be in the map: a missing key gives null, and unboxing it
        // throws NullPointerException.
        id = c.getInt(columnIndexes.get("_id"));
        // The type is stored as its ordinal, so Analyze is 0, Dragged 1 and None 2; reordering
        // AreaType would change the meaning of stored rows, and a number outside 0..2 throws
        // ArrayIndexOutOfBoundsException.
        type = ScreenValues.AreaType.values()[c.getInt(columnIndexes.get("_type"))];
        color = c.getInt(columnIndexes.get("_color"));
        // Any non-zero value counts as enabled; toContentValues writes 1 or 0.
        enabled = c.getInt(columnIndexes.get("_enable")) != 0;
        x = c.getInt(columnIndexes.get("_x"));
        y = c.getInt(columnIndexes.get("_y"));
        width = c.getInt(columnIndexes.get("_width"));
        height = c.getInt(columnIndexes.get("_height"));
        orientation = c.getInt(columnIndexes.get("_orientation"));
    }

    /**
     * Fills the caller's map with one index per name in AreaColumns.columns, reading none of this
     * object's state; a column the cursor lacks maps to -1.
     */
    public void fillColumnIndexes(Cursor c, HashMap<String, Integer> columnIndexes) {
        for (String column : AreaColumns.columns) {
            columnIndexes.put(column, c.getColumnIndex(column));
        }
    }

    /**
     * Leaves out _id, which the provider assigns.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("_type", type.ordinal());
        values.put("_color", color);
        values.put("_enable", enabled ? 1 : 0);
        values.put("_x", x);
        values.put("_y", y);
        values.put("_width", width);
        values.put("_height", height);
        values.put("_orientation", orientation);
        return values;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ScreenValues.AreaType getType() {
        return type;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
