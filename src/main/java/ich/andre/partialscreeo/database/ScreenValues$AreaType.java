package ich.andre.partialscreeo.database;

/**
 * Kind of screen area.
 */
public enum ScreenValues$AreaType {
    Analyze,//--аналзи блока экрана
    Dragged,//--захват цвета из экрана
    None;
}
