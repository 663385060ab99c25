/*
 * Parses one comma-separated line into an immutable country whose name, dialling code and priority
 * the pickers and the registration screen read.
 */
package com.calvalio.getsetepidemiology.project.countrycode;

import android.content.Context;

/**
 * One country of the dialling-code pickers, read from a line of assets/countries.dat:
 * "name,code,priority", for example "India,91,1". Countries sharing a dialling code are told
 * apart by priority: 1 is the one a typed code picks, the registration screen picks 2 to 4 from
 * the area code after it (code 1: United States 1, Canada 2).
 */
public class Country {

    private final String name;
    private final int countryCode;
    private final int priority;
    private final int num;

    /**
     * @param context unused: the pickers show no flags, so nothing is looked up in the resources
     * @param line    one line of countries.dat
     * @param num     the line's index, which is also the country's position in the picker
     */
    public Country(Context context, String line, int num) {
        // A line with fewer than three fields throws ArrayIndexOutOfBoundsException, and a
        // non-numeric code or priority throws NumberFormatException; any fields past the third are
        // ignored.
        String[] parts = line.split(",");
        this.name = parts[0].trim();
        // Parsed as a number, so "India,091,1" gives 91, and getCountryCodeStr() returns "+91"
        // without the zero.
        this.countryCode = Integer.parseInt(parts[1].trim());
        this.priority = Integer.parseInt(parts[2].trim());
        this.num = num;
    }

    public String getName() {
        return name;
    }

    /** The dialling code as typed in the code field, e.g. "+91". */
    public String getCountryCodeStr() {
        return "+" + countryCode;
    }

    public int getCountryCode() {
        return countryCode;
    }

    public int getPriority() {
        return priority;
    }

    public int getNum() {
        return num;
    }

    /** What the picker shows, e.g. "India (+91)". */
    @Override
    public String toString() {
        // Built from getCountryCodeStr(), so the row text and the code typed in the field always
        // agree.
        return name + " (" + getCountryCodeStr() + ")";
    }
}
