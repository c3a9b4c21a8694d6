package app.area;

import ich.andre.partialscreeo.database.ScreenValues;

/**
 * An area the user drew in the Drag scene.
 */
public class DraggedArea extends ScreenArea {

    public DraggedArea() {
        // Its type ties it to the Dragged toggle of the live areas.
        type = ScreenValues.AreaType.Dragged;
    }
}
