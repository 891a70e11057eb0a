package com.bosch.ptmt.measron.utils;

import androidx.viewpager.widget.ViewPager;

/** A page-change listener that ignores every callback; override the ones you need. */
public abstract class OnPageChangeAdapter implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
