package app.area;

import ich.andre.partialscreeo.database.ScreenValues;

/**
 * An area read from the saved areas file; it is not stored in the database.
 */
public class EmptyArea extends ScreenArea {

    public EmptyArea() {
        // Sets None explicitly, the same type ScreenArea starts with.
        type = ScreenValues.AreaType.None;
    }
}
