/*
 * Static helpers used across screens: short and long toasts, a one-letter gender label, age in
 * whole years from dd-MM-yyyy text, a date picker that writes that same format, a text-change hook
 * and plain navigation. The picker's output is exactly the input getAgeFromDOB expects, and
 * onTextChanged lets an age update follow each picked date. Only width is instance state.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Locale;

/**
 * Shared screen helpers: toasts, gender and age labels, the date-of-birth picker, the screen size
 * and plain navigation.
 */
public class NAHelper {
    /** Screen width in pixels, set by loadScreenResolution. */
    public int width;

    /**
     * The activity argument is not kept; width stays 0 until loadScreenResolution runs.
     */
    public NAHelper(Activity activity) {
    }

    public void loadScreenResolution(Activity activity) {
        width = getScreenResolution(activity);
    }

    public static int getScreenResolution(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static void showShortToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /** "Male" reads "M", "Female" "F", any other value its first letter; nothing for none. */
    public static String gender(String gender) {
        if (gender == null || gender.trim().isEmpty()) {
            return "";
        }
        // Locale.ROOT keeps the upper-casing free of device-locale rules, e.g. "female" still
        // gives "F".
        return gender.trim().substring(0, 1).toUpperCase(Locale.ROOT);
    }

    /** Whole years since a date of birth written dd-MM-yyyy. */
    public static String getAgeFromDOB(String dob) {
        // Expects exactly day, month and year separated by dashes; any other text makes parseInt
        // or the array index throw.
        String[] parts = dob.trim().split("-");
        Calendar today = Calendar.getInstance();
        int day = Integer.parseInt(parts[0]), month = Integer.parseInt(parts[1]), year = Integer.parseInt(parts[2]);
        // Example: born 15-08-2000 and today 10-08-2024 gives 24; since it is the same month and
        // day 10 is before 15, the age drops to 23.
        int age = today.get(Calendar.YEAR) - year;
        // Calendar.MONTH counts from 0, so 1 is added to compare with the 1-based month in the
        // text.
        int monthNow = today.get(Calendar.MONTH) + 1;
        if (monthNow < month || (monthNow == month && today.get(Calendar.DAY_OF_MONTH) < day)) {
            age--;
        }
        // A birth date after today would give a negative age, which is clamped to 0.
        return String.valueOf(Math.max(age, 0));
    }

    /** A tap on the row opens a date picker (no future dates) that writes dd-MM-yyyy into the text view. */
    public static void setOnTouchForDateOfBirth(final Activity activity, View row, final TextView dateView) {
        Calendar now = Calendar.getInstance();
        // The picker's month is 0-based, so picking 5 March 2024 gives month 2 and writes
        // "05-03-2024".
        DatePickerDialog picker = new DatePickerDialog(activity, (view, year, month, day) ->
                dateView.setText(String.format(Locale.ROOT, "%02d-%02d-%04d", day, month + 1, year)),
                now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        // The picker opens on today, and no later date can be chosen.
        picker.getDatePicker().setMaxDate(now.getTimeInMillis());
        picker.show();
    }

    /** Runs the action after every change of the view's text, e.g. a date the picker writes. */
    public static void onTextChanged(TextView view, final Runnable action) {
        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit, including a setText from code, so the action must cope with
                // partial or empty text.
                action.run();
            }
        });
    }

    public static void nextActivity(Activity activity, Class<?> next) {
        // Starts the screen with no extras and leaves the caller on the back stack.
        activity.startActivity(new Intent(activity, next));
    }
}
