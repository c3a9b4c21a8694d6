/*
 * Names the nine columns of the areas table, in table-creation order.
 */
package ich.andre.partialscreeo.database;

public class AreaColumns {
    public static final String[] columns = new String[]{"_id", "_type", "_color", "_enable", "_x", "_y", "_width", "_height", "_orientation"};
}
