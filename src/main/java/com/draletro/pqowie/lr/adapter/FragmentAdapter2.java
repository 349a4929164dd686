/*
 * Feeds a prepared list of fragments to a ViewPager2 through FragmentStateAdapter, created from
 * either a host activity or a parent fragment, and can link that pager to a TabLayout. When titles
 * exist and their count matches the fragments, they become the tab text; otherwise tabs are left
 * without text. The fragment list is used as given, so it must not be null, since getItemCount
 * reads its size.
 */
package com.draletro.pqowie.lr.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.draletro.pqowie.lr.base.BaseFragment;

import java.util.ArrayList;

public class FragmentAdapter2 extends FragmentStateAdapter {

    private final ArrayList<BaseFragment> fragments;
    private ArrayList<String> titles;

    public FragmentAdapter2(@NonNull FragmentActivity fragmentActivity, ArrayList<BaseFragment> fragments) {
        super(fragmentActivity);
        this.fragments = fragments;
    }

    public FragmentAdapter2(@NonNull FragmentActivity fragmentActivity, ArrayList<BaseFragment> fragments, ArrayList<String> titles) {
        super(fragmentActivity);
        this.fragments = fragments;
        this.titles = titles;
    }

    public FragmentAdapter2(@NonNull Fragment fragment, ArrayList<BaseFragment> fragments) {
        super(fragment);
        this.fragments = fragments;
    }

    public FragmentAdapter2(@NonNull Fragment fragment, ArrayList<BaseFragment> fragments, ArrayList<String> titles) {
        super(fragment);
        this.fragments = fragments;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Hands back the prepared instance at this position rather than building a new one.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    public void setupWithViewPager(TabLayout tabLayout, ViewPager2 viewPager2) {
        // The true argument makes the mediator rebuild the tabs when the adapter's data changes.
        new TabLayoutMediator(tabLayout, viewPager2, true, (tab, position) -> {
            // With no titles, or a count that differs from the fragments, the tab text is left
            // unset.
            if (titles == null || titles.size() != fragments.size()) {
            } else {
                tab.setText(titles.get(position));
            }
        }).attach();
    }
}
