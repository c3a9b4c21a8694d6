/*
 * Declares the storage operations for screen areas; every write takes a notify flag that decides
 * whether observers hear about the change.
 */
package ich.andre.partialscreeo.database;

import app.area.ScreenArea;

import java.util.List;

public interface AreaStore {
    ScreenArea insertArea(ScreenArea area, boolean notify);

    int updateArea(ScreenArea area, boolean notify);

    int deleteAreas(boolean notify);

    ScreenArea getArea(int id);

    void updateAreas(List<ScreenArea> areas, boolean notify);

    int removeArea(ScreenArea area, boolean notify);
}
