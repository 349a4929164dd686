/*
 * Supplies a fixed list of fragments to a ViewPager through FragmentPagerAdapter, with optional
 * page titles. Titles are used only when there is exactly one per fragment; otherwise each page
 * gets the superclass default title.
 */
package com.draletro.pqowie.lr.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.draletro.pqowie.lr.base.BaseFragment;

import java.util.ArrayList;

public class FragmentAdapter extends FragmentPagerAdapter {

    private ArrayList<BaseFragment> fragments;
    private ArrayList<String> titles;

    public FragmentAdapter(FragmentManager fragmentManager, ArrayList<BaseFragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
        // A null list becomes empty, so getCount returns 0 instead of throwing.
        if (fragments == null) this.fragments = new ArrayList<>();
    }

    public FragmentAdapter(FragmentManager fragmentManager, ArrayList<BaseFragment> fragments, ArrayList<String> titles) {
        super(fragmentManager);
        this.fragments = fragments;
        if (fragments == null) this.fragments = new ArrayList<>();
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance for the position, so the position must be within the list.
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Absent or mismatched titles fall back for every page; for example, 3 fragments with 2
        // titles give default titles on all three.
        if (titles == null || titles.size() != fragments.size()) {
            return super.getPageTitle(position);
        }
        return titles.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
