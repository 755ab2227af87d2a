/*
 * Keeps two parallel lists, titles and fragments, and addTab grows them together. So index i gives
 * both the title and the fragment of tab i. The ViewPager reads getItem and getCount, while the
 * tab strip reads getPageTitle, which resolves the string resource through the activity.
 */
package com.ixviza.xiaopucarapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.astuetz.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages for a PagerSlidingTabStrip: add every tab, then call build once to attach the adapter to
 * the pager and the strip.
 */
public class SlidingPagerAdapter extends FragmentPagerAdapter {

    private FragmentActivity activity;
    private PagerSlidingTabStrip tabs;
    private ViewPager viewPager;

    /**
     * Must stay the same length as fragments, or getPageTitle fails for positions past the shorter
     * list.
     */
    private List<Integer> titleResIds = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    public SlidingPagerAdapter(FragmentActivity activity, PagerSlidingTabStrip tabs, ViewPager viewPager) {
        super(activity.getSupportFragmentManager());
        this.activity = activity;
        this.tabs = tabs;
        this.viewPager = viewPager;
    }

    public void addTab(int titleRes, Fragment fragment) {
        this.titleResIds.add(titleRes);
        this.fragments.add(fragment);
    }

    /**
     * Passes straight to the pager. For example, a limit of 2 keeps two pages on each side of the
     * current one alive.
     */
    public void setOffscreenPageLimit(int limit) {
        this.viewPager.setOffscreenPageLimit(limit);
    }

    public void build() {
        // The adapter must be on the pager before the strip is attached, because the strip builds
        // its tabs from the pager's adapter.
        this.viewPager.setAdapter(this);
        this.tabs.setViewPager(this.viewPager);
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.activity.getString(this.titleResIds.get(position));
    }
}
