/*
 * STAND-IN, not the real app. The app store's attribution provider that the second channel's
 * function queries at init (content://com.huawei.appmarket.commondata/item/5). No store app is
 * installed under Robolectric; a test registers this one under AUTHORITY as installing the store
 * would. It answers one row for the package asked: enter-store, install and download-start times,
 * and the ad track of the install.
 */
package standin.channel;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

public class MarketProvider extends ContentProvider {
    public static final String AUTHORITY = "com.huawei.appmarket.commondata";
    public static final String TRACK_CHANNEL = "store_ad_channel";
    public static final String TRACK_ID = "{\"channel\":\"" + TRACK_CHANNEL + "\",\"callback\":\"cb-1\","
            + "\"taskid\":\"task-1\",\"subTaskId\":\"sub-1\",\"RTAID\":\"rta-1\"}";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] {"packageName", "enterAgTime", "installedFinishTime",
                "startDownloadTime", "trackId"});
        String now = String.valueOf(System.currentTimeMillis());
        cursor.addRow(new Object[] {selectionArgs == null ? "" : selectionArgs[0], now, now, now, TRACK_ID});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
