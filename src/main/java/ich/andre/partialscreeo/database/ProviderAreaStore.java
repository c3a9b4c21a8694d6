/*
 * Reads and writes screen areas through a content provider client that the constructor acquires
 * for the provider's authority. Each write picks ScreenProvider's notifying or silent uri from its
 * notify flag, while reads always use the silent uri. Cursor column positions, needed to build
 * areas from rows, are looked up lazily once and cached in a shared map. release() closes the
 * client, clears that cache and nulls both fields, so it must be the last call on an instance.
 */
package ich.andre.partialscreeo.database;

import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.util.Log;

import app.area.ScreenArea;

import app.util.DataStore;
import app.util.Lists;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProviderAreaStore implements AreaStore, DataStore {
    private static final String TAG = ProviderAreaStore.class.getSimpleName();
    private ContentProviderClient client;
    /**
     * Column name to cursor index, filled by loadColumnIndexes on first read and reused by getArea
     * and getAreas.
     */
    private HashMap<String, Integer> columnIndexes;

    @Override
    public ScreenArea insertArea(ScreenArea area, boolean notify) {
        Log.d(TAG, "insetArea::notify: " + notify);
        // The provider skips change notification when the uri's notify query parameter is "false",
        // so the silent uri writes without telling observers.
        Uri uri = notify ? ScreenProvider.notifyUri : ScreenProvider.silentUri;
        ContentValues values = area.toContentValues();
        try {
            Uri uriInsert = client.insert(uri, values);
            // The provider returns the request uri with the new row id appended as a path segment,
            // so ".../areasTable/7" sets the id to 7; on RemoteException the area comes back with
            // its id unchanged.
            area.setId(Integer.parseInt(uriInsert.getLastPathSegment()));
        } catch (RemoteException e) {
            Log.e(TAG, "Exception ", e);
        }
        return area;
    }

    @Override
    public int updateArea(ScreenArea area, boolean notify) {
        Log.d(TAG, "updateArea::notify " + notify);
        ContentValues values = area.toContentValues();
        Uri uri = notify ? ScreenProvider.notifyUri : ScreenProvider.silentUri;
        int count = 0;
        try {
            // Returns the number of rows changed, which stays 0 if the remote call fails.
            count = client.update(uri, values, "_id = ?",
                    new String[]{String.valueOf(area.getId())});
        } catch (RemoteException e) {
            Log.e(TAG, "exception", e);
        }
        return count;
    }

    @Override
    public int deleteAreas(boolean notify) {
        Uri uri = notify ? ScreenProvider.notifyUri : ScreenProvider.silentUri;
        try {
            // A null selection deletes every row in the table; a remote failure is rethrown
            // unchecked rather than returned as a count.
            return client.delete(uri, null, null);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public ScreenArea getArea(int id) {
        Log.d(TAG, "getArea::");
        Cursor c = null;
        ScreenArea area = null;
        try {
            // Leaves area null when no row has this id.
            c = client.query(ScreenProvider.silentUri, null, "_id = ?", new String[]{String.valueOf(id)}, null);
            if (c != null && c.moveToFirst()) {
                area = new ScreenArea(c, getColumnIndexes());
            }
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        } finally {
            Lists.closeCursor(c);
        }
        return area;
    }

    public void release() {
        if (this.columnIndexes != null) {
            this.columnIndexes.clear();
        }
        if (client != null) {
            // close() is used from API 24 on; older platforms only offer release().
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                client.close();
            } else {
                client.release();
            }
        }
        client = null;
        columnIndexes = null;
    }

    @Override
    public void updateAreas(List<ScreenArea> areas, boolean notify) {
        Uri uri = notify ? ScreenProvider.notifyUri : ScreenProvider.silentUri;
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        // Each area becomes its own update operation selected by its id, and the provider applies
        // the whole list in one database transaction.
        for (ScreenArea area : areas) {
            ContentValues values = area.toContentValues();
            values.put("_id", area.getId());
            operations.add(ContentProviderOperation.newUpdate(uri).withSelection("_id=?", new String[]{String.valueOf(area.getId())})
                    .withValues(values).build());
        }
        try {
            client.applyBatch(operations);
        } catch (OperationApplicationException | RemoteException e) {
            // Failures are only logged; per-operation results are discarded.
            Log.e(TAG, "Exception", e);
        }
    }

    public ProviderAreaStore(Context context) {
        // The authority string must match the one in ScreenProvider's uris; the platform returns
        // null here if no provider is registered for it.
        this.client = context.getContentResolver()
                .acquireContentProviderClient("ich.andre.partialscreeo.database.provider");
    }

    @Override
    public int removeArea(ScreenArea area, boolean notify) {
        Log.d(TAG, "removeArea::notify " + notify);
        Uri uri = notify ? ScreenProvider.notifyUri : ScreenProvider.silentUri;
        int count = 0;
        try {
            // Returns 0 when the remote call fails.
            count = client.delete(uri, "_id = ?", new String[]{String.valueOf(area.getId())});
        } catch (RemoteException e) {
            Log.e(TAG, "Exception", e);
        }
        return count;
    }

    public List<ScreenArea> getAreas() {
        List<ScreenArea> areas = new ArrayList<>();
        Cursor c = null;
        try {
            c = client.query(ScreenProvider.silentUri, null, null, null, null);
            if (c != null)
                while (c.moveToNext()) {
                    // getColumnIndexes is called per row but loads only once, then returns the
                    // cached map.
                    areas.add(new ScreenArea(c, getColumnIndexes()));
                }
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        } finally {
            Lists.closeCursor(c);
        }
        return areas;
    }

    // HELPER FUNCTIONS

    private HashMap<String, Integer> getColumnIndexes() {
        // Reloads only while the map is null, so an empty map from an empty table stays cached
        // until release().
        if (columnIndexes == null) {
            loadColumnIndexes();
        }
        return columnIndexes;
    }

    private void loadColumnIndexes() {
        columnIndexes = new HashMap<>();
        Cursor c = null;
        try {
            // The sort order string carries a LIMIT clause, so at most one row is fetched just to
            // read the column layout.
            c = client.query(ScreenProvider.silentUri, null, null,
                    null, "_id LIMIT 1");
            // With no rows the map is left empty, and areas built later receive that empty map.
            if (c != null && c.moveToNext()) {
                new ScreenArea().fillColumnIndexes(c, columnIndexes);
            }
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        } finally {
            Lists.closeCursor(c);
        }

        if (columnIndexes.isEmpty()) {
            Log.v(TAG, "ColumnIndexes indexes not initialized");
        }
    }
}
