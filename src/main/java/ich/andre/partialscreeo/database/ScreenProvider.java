/*
 * Serves the areas table of a SQLite database through the ContentProvider interface. A request uri
 * names the table in its first path segment and may add a row id as a second, and AreaQuery turns
 * that into a table and where clause. Writes notify observers on a uri that carries the
 * operation's ordinal and the affected ids, unless the request uri has notify=false; update and
 * delete collect those ids before changing rows, since deleted rows cannot be found afterwards.
 * applyBatch runs ContentProviderOperations inside one database transaction.
 */
package ich.andre.partialscreeo.database;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

import app.util.Lists;

import java.util.ArrayList;

public class ScreenProvider extends ContentProvider {

    /**
     * Both uris differ only in the notify parameter, which notifyChange reads to decide whether to
     * broadcast.
     */
    public static Uri notifyUri = Uri.parse(
            "content://ich.andre.partialscreeo.database.provider/areasTable?notify=true");
    public static Uri silentUri = Uri.parse(
            "content://ich.andre.partialscreeo.database.provider/areasTable?notify=false");
    private static final String TAG = "ScreenProvider";
    private SQLiteOpenHelper dbHelper;

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) {
        final int numOperations = operations.size();
        // Each result is stored at its operation's index so later operations can refer back to
        // earlier results.
        final ContentProviderResult[] results = new ContentProviderResult[numOperations];
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            int i = 0;
            for (ContentProviderOperation operation : operations) {
                // i++ passes the current index and then advances it for the next operation.
                results[i] = operation.apply(this, results, i++);
            }
            // The transaction commits only if every operation applied; on
            // OperationApplicationException it rolls back, yet the returned array still holds
            // results for the operations before the failure.
            db.setTransactionSuccessful();
        } catch (final OperationApplicationException e) {
            Log.v(TAG, "batch failed: " + e.getMessage());
        } finally {
            db.endTransaction();
        }
        return results;
    }

    protected static Uri buildOperationUri(Uri uri, int op, String ids) {
        // Keeps the uri's existing parameters, including notify, and adds the operation ordinal
        // and the ids, e.g. DELETE with ids "2,5".
        return uri.buildUpon().appendQueryParameter(
                "operation=", String.valueOf(op)).appendQueryParameter("ids", ids).build();
    }

    /**
     * Ordinals, not names, go into notification uris (UNKNOWN 0, INSERT 1, UPDATE 2, DELETE 3), so
     * reordering constants changes what listeners receive.
     */
    public static enum QueryOperation {
        UNKNOWN,
        INSERT,
        UPDATE,
        DELETE;
    }

    /**
     * Table and selection of a request: the table is the uri's first path segment; a second
     * segment is a row id, which selects that row instead of the caller's selection.
     */
    static class AreaQuery {
        final String table;
        final String where;
        final String[] whereArgs;

        AreaQuery(Uri uri) {
            this(uri, null, null);
        }

        AreaQuery(Uri uri, String selection, String[] selectionArgs) {
            table = uri.getPathSegments().get(0);
            // Only exactly two segments select by id; a uri with three or more segments falls back
            // to the caller's selection.
            if (uri.getPathSegments().size() == 2) {
                where = "_id=?";
                whereArgs = new String[]{uri.getPathSegments().get(1)};
            } else {
                where = selection;
                whereArgs = selectionArgs;
            }
        }
    }

    /**
     * this must be query before the action
     */
    protected Uri resolveAffectedUri(Uri uri, SQLiteDatabase db, AreaQuery areaQuery, int operation) {
        Uri result = null;
        Cursor cursor = null;
        try {
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            builder.setTables(areaQuery.table);
            // Selects the ids of the rows the write is about to touch, using the same table and
            // where clause as the write itself.
            cursor = builder.query(
                    db, new String[]{"_id"},
                    areaQuery.where,
                    areaQuery.whereArgs,
                    null, null, null);
            // No matching rows gives a null result, and notifyChange then sends nothing.
            if (cursor != null && cursor.getCount() != 0) {
                // Above ten rows the ids parameter is left empty, so listeners learn only the
                // operation.
                if (cursor.getCount() > 10) {
                    result = buildOperationUri(uri, operation, "");
                } else {
                    StringBuilder ids = new StringBuilder();
                    while (cursor.moveToNext()) {
                        ids.append(cursor.getLong(0));
                        ids.append(",");
                    }
                    // Drops the trailing comma, e.g. "4,9," becomes "4,9".
                    result = buildOperationUri(uri, operation, ids.substring(0, ids.length() - 1));
                }
            }
        } catch (Exception e) {
            // Any failure is logged and yields null, so the write still runs but goes unannounced.
            Log.v(TAG, "exception", e);
        } finally {
            Lists.closeCursor(cursor);
        }
        return result;
    }

    protected void notifyChange(Uri uri) {
        if (uri != null) {
            final String notify = uri.getQueryParameter("notify");
            // The comparison ignores case, and a missing notify parameter counts as notifying.
            if (notify != null && notify.equalsIgnoreCase("false")) {
                return;
            }
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }

    private class DatabaseHelper extends SQLiteOpenHelper {

        private static final String DATABASE_NAME = "touch.db";
        private static final int DATABASE_VERSION = 4;

        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            // Opening the database here runs table creation or upgrade as soon as the provider is
            // created.
            getWritableDatabase();
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE areasTable (_id INTEGER PRIMARY KEY AUTOINCREMENT,_type INTEGER NOT NULL DEFAULT 0,_color INTEGER,_enable INTEGER,_x INTEGER,_y INTEGER,_width INTEGER,_height INTEGER,_orientation INTEGER NOT NULL DEFAULT 1);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.d(TAG, "Upgrading db from " + oldVersion + " to " + newVersion);
            // Only a target version of 4 changes the schema, adding _orientation with default 1 to
            // existing rows.
            if (newVersion == 4) {
                db.execSQL("ALTER TABLE areasTable ADD COLUMN _orientation INTEGER NOT NULL DEFAULT 1");
            }
        }
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int count = 0;
        StringBuilder ids = new StringBuilder();
        for (ContentValues contentValues : values) {
            // Only the table is used here, so a row id in the uri has no effect on inserts.
            AreaQuery areaQuery = new AreaQuery(uri);
            long id = dbHelper.getWritableDatabase().insert(areaQuery.table, null, contentValues);
            // insert returns -1 on failure, so failed rows are neither counted nor listed.
            if (id >= 0) {
                count++;
                ids.append(id);
                ids.append(",");
            }
        }
        if (count > 0) {
            // One notification covers the whole batch, e.g. ids "3,4,5" after three successful
            // inserts.
            ids = new StringBuilder(ids.substring(0, ids.length() - 1));
            notifyChange(buildOperationUri(uri, QueryOperation.INSERT.ordinal(), ids.toString()));
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        AreaQuery areaQuery = new AreaQuery(uri, selection, selectionArgs);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Must run before the delete, because removed rows can no longer be queried for their ids.
        Uri affectUri = resolveAffectedUri(uri, db, areaQuery, QueryOperation.DELETE.ordinal());
        int count = db.delete(areaQuery.table, areaQuery.where, areaQuery.whereArgs);
        notifyChange(affectUri);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        AreaQuery areaQuery = new AreaQuery(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // On failure nothing is notified and null is returned.
        long id = db.insert(areaQuery.table, null, values);
        if (id >= 0) {
            notifyChange(buildOperationUri(uri, QueryOperation.INSERT.ordinal(), String.valueOf(id)));
            // ProviderAreaStore.insertArea reads the new id back from the last path segment of
            // this uri.
            return ContentUris.withAppendedId(uri, id);
        }
        return null;
    }

    @Override
    public boolean onCreate() {
        // The helper is created only once per provider instance.
        if (dbHelper == null) {
            dbHelper = new DatabaseHelper(getContext());
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        AreaQuery areaQuery = new AreaQuery(uri, selection, selectionArgs);
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(areaQuery.table);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // sortOrder is passed through unchanged, which lets callers append a LIMIT clause to it.
        Cursor c = builder.query(db, projection, areaQuery.where, areaQuery.whereArgs, null, null, sortOrder);
        if (c != null) {
            // Registers the cursor for changes on the request uri, so observers of that uri can
            // requery.
            c.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        AreaQuery areaQuery = new AreaQuery(uri, selection, selectionArgs);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Ids are captured before the update, so they still name the changed rows even if the new
        // values no longer match the selection.
        Uri affectUri = resolveAffectedUri(uri, db, areaQuery, QueryOperation.UPDATE.ordinal());
        int count = db.update(areaQuery.table, values, areaQuery.where, areaQuery.whereArgs);
        notifyChange(affectUri);
        return count;
    }
}
