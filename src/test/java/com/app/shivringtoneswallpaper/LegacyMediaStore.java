/*
 * ContentProvider registered under the media store's authority, so the app's resolver calls land
 * in an in-memory map that tests inspect directly. Insert assigns ids counting up from 1 per
 * instance. Query and getType look rows up by the exact item URI. Delete matches on the DATA path,
 * and update changes nothing and returns 0.
 */
package com.app.shivringtoneswallpaper;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowContentResolver;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The device's media store as an app that targets SDK 28 sees it, the host's part in these tests:
 * rows kept by id and read by it, their type from their MIME_TYPE, deleted by their DATA path.
 */
public class LegacyMediaStore extends ContentProvider {
    /**
     * Public so tests can assert on stored rows. It is keyed by the item URI returned from insert
     * and keeps insertion order.
     */
    public final Map<Uri, ContentValues> rows = new LinkedHashMap<>();
    private long nextId = 1;

    public static LegacyMediaStore install() {
        LegacyMediaStore store = new LegacyMediaStore();
        // Registration routes resolver calls for media store URIs to this instance. Call it before
        // the activity under test opens.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, store);
        return store;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // The cursor has exactly the requested columns. It gets one row when the URI matches a
        // stored item and no rows otherwise.
        MatrixCursor cursor = new MatrixCursor(projection);
        ContentValues row = rows.get(uri);
        if (row != null) {
            MatrixCursor.RowBuilder columns = cursor.newRow();
            for (String column : projection) {
                // _ID is not kept in the stored values, so it is parsed from the URI's last
                // segment: ".../media/3" gives 3.
                columns.add(MediaStore.MediaColumns._ID.equals(column) ? ContentUris.parseId(uri) : row.get(column));
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        ContentValues row = rows.get(uri);
        return row == null ? null : row.getAsString(MediaStore.MediaColumns.MIME_TYPE);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Each insert appends the next id to the table URI, so the first insert gives ".../1" and
        // the second ".../2". Ids are not reused after a delete.
        Uri item = ContentUris.withAppendedId(uri, nextId++);
        // The values are copied, so later changes to the caller's ContentValues do not alter the
        // stored row.
        rows.put(item, new ContentValues(values));
        return item;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int deleted = 0;
        // Removes every row whose DATA equals the first selection argument, whatever the URI or
        // selection text, and returns how many matched.
        for (Iterator<ContentValues> it = rows.values().iterator(); it.hasNext(); ) {
            if (it.next().getAsString(MediaStore.MediaColumns.DATA).equals(args[0])) {
                it.remove();
                deleted++;
            }
        }
        return deleted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
