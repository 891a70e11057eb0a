package com.bosch.ptmt.measron.ui.fragment.consentscreens;

import androidx.fragment.app.Fragment;

/**
 * The choice of the user's country during consent; its host is told when the choice is made or
 * cancelled.
 */
public class CountrySelectionFragment extends Fragment {

    public interface OnCountrySelectionListener {
        void onCountrySelected(boolean cancelled);
    }
}
