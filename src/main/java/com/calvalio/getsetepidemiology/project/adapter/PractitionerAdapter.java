/*
 * Supplies a view pager with pages from two parallel lists given by the caller: the fragment at
 * each index is the page, and the string at the same index is its tab title.
 */
package com.calvalio.getsetepidemiology.project.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * Pager adapter for the contact-book sub tabs: page i shows fragments.get(i) under titles.get(i).
 * The lists are kept by reference. Callers set a new adapter each time they swap the pages; as a
 * state adapter it builds the new pages instead of reattaching the ones an earlier adapter made.
 */
public class PractitionerAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<String> titles;
    private final ArrayList<Fragment> fragments;

    public PractitionerAdapter(FragmentManager fm, ArrayList<String> titles, ArrayList<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from the fragments alone, so titles needs at least as many entries,
        // or getPageTitle throws for the extra positions.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
