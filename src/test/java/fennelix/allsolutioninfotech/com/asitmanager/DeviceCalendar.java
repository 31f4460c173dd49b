/*
 * A ContentProvider that answers every query with the same two rows, whatever the URI, selection
 * or sort order. Inserts, updates and deletes change nothing and report nothing.
 */
package fennelix.allsolutioninfotech.com.asitmanager;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.time.LocalDate;
import java.time.ZoneId;

/** Stands in for the device's calendar: an event three days from now, and a recurring one with no end. */
public class DeviceCalendar extends ContentProvider {
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Local midnight of that day in the system time zone, as epoch milliseconds.
        long start = LocalDate.now().plusDays(3).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        // Columns take the caller's projection names, but row values are positional, so the
        // projection must list exactly six columns in this order.
        MatrixCursor cursor = new MatrixCursor(projection);
        // Adding 3600000 ms puts the end one hour after the start.
        cursor.addRow(new Object[]{1, "Dentist appointment", "From my calendar", start, start + 3600_000L, "Clinic"});
        cursor.addRow(new Object[]{1, "Weekly yoga", "Every week", start, null, "Gym"});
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
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
