/*
 * Backs a filterable dropdown of country-code strings. The constructor keeps the caller's list as
 * the visible list and copies it into a second list that holds every entry. getCount and getItem
 * read only the visible list. Filtering searches the complete copy, and publishing replaces the
 * visible list with a new copy of the matches before notifying the adapter.
 */
package com.calvalio.getsetepidemiology.project;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class CountryCodeSelectionAdapter extends ArrayAdapter<String> implements Filterable {
    /**
     * Entries currently shown. It starts as the caller's own list and is replaced by a new list on
     * each filter publish.
     */
    List<String> fullList;
    /**
     * Unfiltered copy of all entries, not changed after construction, so each search starts from
     * the full set.
     */
    List<String> duplicates;
    Context context;

    public CountryCodeSelectionAdapter(FragmentActivity activity, int listItemLayout, List<String> countryList) {
        super(activity, listItemLayout, countryList);
        this.fullList = countryList;
        this.duplicates = new ArrayList<>();
        this.duplicates.addAll(countryList);
        this.context = activity;
    }

    /**
     * Overridden so the count and items follow the filtered list rather than the superclass's
     * internal list.
     */
    @Override
    public int getCount() {
        return fullList.size();
    }

    @Override
    public String getItem(int position) {
        return fullList.get(position);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        return super.getView(i, view, viewgroup);
    }

    @Override
    public Filter getFilter() {
        Filter myFilter = new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                if (constraint != null) {
                    String text = constraint.toString();
                    // A constraint of two or more characters starting with "1" or "+1" gets a
                    // hyphen after every "1", so "+1" becomes "+1-" and "12" becomes "1-2". A lone
                    // "1" is left unchanged, and matching is a case-sensitive substring test.
                    if (!text.isEmpty() && text.length() > 1) {
                        if (text.startsWith("1") || text.startsWith("+1")) {
                            text = text.replace("1", "1-");
                        }
                    }
                    ArrayList<String> tempList = new ArrayList<String>();
                    //search for string match
                    for (String str : duplicates) {
                        if (str.contains(text)) {
                            tempList.add(str);
                        }
                    }
                    filterResults.count = tempList.size();
                    filterResults.values = tempList;
                } else {
                    // A null constraint publishes the complete list.
                    filterResults.count = duplicates.size();
                    filterResults.values = duplicates;
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence contraint, FilterResults filterResults) {
                fullList = new ArrayList<>();
                fullList.addAll((List<String>) filterResults.values);
                // The adapter is notified for every result, including zero matches.
                notifyDataSetChanged();
            }
        };
        return myFilter;
    }
}
