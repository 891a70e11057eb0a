package com.bosch.ptmt.measron.ui.activity;

import androidx.viewpager2.widget.ViewPager2;

import com.bosch.ptmt.na.measrOn.R;

/**
 * Labels the onboarding's main button for the shown slide: continue before the last slide; on the
 * last one done, or the cloud sign-up when the cloud slide is shown.
 */
public class PageChangeListener extends ViewPager2.OnPageChangeCallback {
    private final OnBoardingActivity activity;

    public PageChangeListener(OnBoardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        boolean lastPage = position == activity.adapter.getItemCount() - 1;
        activity.pageCount = activity.adapter.getItemCount();
        if (!lastPage) {
            activity.binding.btnSignUpWithBoschId.setText(R.string.str_continue);
        } else if (activity.hideLastSlide) {
            activity.binding.btnSignUpWithBoschId.setText(R.string.done);
        } else {
            activity.binding.btnSignUpWithBoschId.setText(R.string.sign_up_with_bosch_id);
        }
    }
}
