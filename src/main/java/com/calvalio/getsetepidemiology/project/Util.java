/*
 * Stateless helpers: the version label, turning a picked Uri into a file path, an image-extension
 * check, a lookup of a spinner position, and two date formats built on one private formatter. That
 * formatter parses seconds, converts them to milliseconds and renders them in the fixed +05:30
 * zone.
 */
package com.calvalio.getsetepidemiology.project;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Small static helpers: app version, file paths and types, and server times (Unix seconds) shown
 * as dates in Indian Standard Time.
 */
public class Util {

    public static String getVersionName(Context context) {
        try {
            return "Version " + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives no version label instead of throwing.
            return "";
        }
    }

    /** The file behind a picked Uri, or null when it has no local path. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // file Uris already carry their path; all other Uris are queried for the MediaStore DATA
        // column.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String[] column = {MediaStore.MediaColumns.DATA};
        // try-with-resources closes the cursor on every path; a provider without a DATA column
        // makes getColumnIndexOrThrow throw, which ends in the null below.
        try (Cursor cursor = context.getContentResolver().query(uri, column, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(column[0]));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** Only jpg, jpeg and png images may be uploaded. */
    public static boolean isValidFile(String fileName) {
        if (fileName == null) {
            return false;
        }
        // Locale.ROOT keeps the lowercasing independent of the device language, so "PHOTO.JPG"
        // passes and "scan.gif" fails.
        String name = fileName.toLowerCase(Locale.ROOT);
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
    }

    public static String convertUnixTimeToDate(String unixSeconds) {
        return formatUnixTime(unixSeconds, "dd-MM-yyyy hh:mm a");
    }

    public static String convertUnixTimeToDateMonth(String unixSeconds) {
        return formatUnixTime(unixSeconds, "dd MMM yyyy");
    }

    /** Index of the value in the list, or 0 (the first entry) when it is absent. */
    public static int getSelectedItemPosition(String value, List<String> items) {
        // For example, "B" in [A, B] gives 1 and "C" gives 0; a null list throws.
        return Math.max(0, items.indexOf(value));
    }

    private static String formatUnixTime(String unixSeconds, String pattern) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
            // The zone is fixed rather than taken from the device, so every user sees Indian
            // Standard Time.
            format.setTimeZone(TimeZone.getTimeZone("GMT+05:30"));
            // Seconds are widened to milliseconds; for example, "0" becomes 01-01-1970 05:30 AM
            // with the long pattern.
            return format.format(new Date(Long.parseLong(unixSeconds.trim()) * 1000L));
        } catch (RuntimeException e) {
            // A null, empty or non-numeric string ends here, and the caller gets null instead of a
            // date.
            return null;
        }
    }
}
