package ich.andre.partialscreeo.database;

/**
 * Values stored in areasTable.
 */
public final class ScreenValues {

    /**
     * Kind of screen area.
     */
    public enum AreaType {
        /**
         * The ordinals are stored in _type, so reordering these changes the meaning of existing
         * rows.
         */
        Analyze,//--аналзи блока экрана
        Dragged,//--захват цвета из экрана
        None;
    }
}
