/*
 * Exercises the app's content provider through a ContentResolver: rows are inserted, queried,
 * updated and deleted by id, then changed in batches. After each change, idle() lets the
 * provider's notifications run, and the in-memory area list from AppComponents is checked to
 * follow. area() builds the row values, row() addresses one row by its id, and xs() turns a
 * query's _x column into the comma-joined string that most asserts compare against.
 */
package ich.andre.partialscreeo;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.area.AnalyzeArea;
import app.area.DraggedArea;
import app.area.ScreenArea;
import ich.andre.partialscreeo.app.AppComponents;
import ich.andre.partialscreeo.database.ScreenProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ProviderJobTest extends AppHost {
    /**
     * Must match the authority the provider is registered under, because applyBatch routes the
     * operations by this string alone.
     */
    private static final String AUTHORITY = "ich.andre.partialscreeo.database.provider";
    /**
     * The table URI is also the URI the provider notifies on; row() appends an id to it.
     */
    private static final Uri AREAS = ScreenProvider.notifyUri;

    @Test
    public void insertQueryUpdateDeleteAndBatchWithTheListFollowing() throws Exception {
        ContentResolver resolver = app.getContentResolver();
        // The same list object is kept for the whole test; its size and order are read after each
        // idle() to see the provider's changes.
        List<ScreenArea> list = AppComponents.getInstance().getAreas().getItems();
        // Only x, width, height and enabled are set, so the two rows differ by x alone: 10 for the
        // first and 20 for the second.
        long first = ContentUris.parseId(resolver.insert(AREAS, area(new AnalyzeArea(), 10).toContentValues()));
        long second = ContentUris.parseId(resolver.insert(AREAS, area(new DraggedArea(), 20).toContentValues()));
        idle();
        assertEquals(2, list.size());
        assertEquals(first, list.get(0).getId());
        assertEquals(20, list.get(1).getX());

        // Sorting by _id keeps the insertion order, giving 10 then 20.
        assertEquals("10,20", xs(resolver.query(AREAS, null, null, null, "_id")));
        assertEquals("20", xs(resolver.query(row(second), null, null, null, null)));
        assertEquals(1, resolver.update(row(first), area(new AnalyzeArea(), 30).toContentValues(), null, null));
        assertEquals("30", xs(resolver.query(row(first), null, null, null, null)));

        ArrayList<ContentProviderOperation> batch = new ArrayList<>();
        // One batch holds an update by selection on the table URI and a delete by row URI; each
        // one is expected to affect one row.
        batch.add(ContentProviderOperation.newUpdate(AREAS).withSelection("_id=?", new String[]{"" + second})
                .withValue("_x", 40).build());
        batch.add(ContentProviderOperation.newDelete(row(first)).build());
        ContentProviderResult[] results = resolver.applyBatch(AUTHORITY, batch);
        assertEquals(1, (int) results[0].count);
        assertEquals(1, (int) results[1].count);
        idle();
        assertEquals("40", xs(resolver.query(AREAS, null, null, null, null)));
        assertEquals(1, list.size());
        assertEquals(second, list.get(0).getId());

        // one failing operation rolls the whole batch back
        batch.clear();
        batch.add(ContentProviderOperation.newUpdate(row(second)).withValue("_x", 50).build());
        // Row 999 does not exist, so the expected count of 1 is not met. The test expects a null
        // result in its place and the first update to 50 to be undone, which leaves 40.
        batch.add(ContentProviderOperation.newUpdate(row(999)).withValue("_x", 60).withExpectedCount(1).build());
        results = resolver.applyBatch(AUTHORITY, batch);
        assertNull(results[1]);
        assertEquals("40", xs(resolver.query(AREAS, null, null, null, null)));

        assertEquals(1, resolver.delete(row(second), null, null));
        idle();
        // With no rows left, xs() returns the empty string.
        assertEquals("", xs(resolver.query(AREAS, null, null, null, null)));
        assertEquals(0, list.size());
    }

    /**
     * Sets width and height to 10 and enabled to true; y keeps whatever value the area type starts
     * with.
     */
    private static ScreenArea area(ScreenArea area, int x) {
        area.setX(x);
        area.setWidth(10);
        area.setHeight(10);
        area.setEnabled(true);
        return area;
    }

    private static Uri row(long id) {
        return ContentUris.withAppendedId(AREAS, id);
    }

    /**
     * Joins the _x value of every row with commas: rows of 10 and 20 give "10,20", and no rows
     * give "". The cursor is closed here, so each call needs a fresh query.
     */
    private static String xs(Cursor cursor) {
        StringBuilder xs = new StringBuilder();
        while (cursor.moveToNext()) {
            xs.append(xs.length() == 0 ? "" : ",").append(cursor.getInt(cursor.getColumnIndex("_x")));
        }
        cursor.close();
        return xs.toString();
    }
}
