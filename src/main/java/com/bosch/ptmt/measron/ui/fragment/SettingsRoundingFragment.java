/*
 * Offers the inch fraction denominators 2 to 32 as choices in the shared export choice list, and
 * reads and writes the chosen one through the export model's rounding.
 */
package com.bosch.ptmt.measron.ui.fragment;

import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.model.export.ExportModel;
import com.bosch.ptmt.measron.ui.fragment.settings.ExportChoiceFragment;

import java.util.Arrays;
import java.util.List;

/** Chooses the rounding (the fraction denominator) of fractional inch measurements. */
public class SettingsRoundingFragment extends ExportChoiceFragment<Integer> {
    @Override
    protected List<Integer> choices() {
        // Each value is twice the one before it, so choosing 16 rounds to sixteenths of an inch.
        return Arrays.asList(2, 4, 8, 16, 32);
    }

    @Override
    protected String label(Integer denominator) {
        // The denominator fills the placeholder of the string resource.
        return getString(R.string.selected_denominator, denominator);
    }

    @Override
    protected Integer selected(ExportModel model) {
        return model.getRounding();
    }

    @Override
    protected void select(ExportModel model, Integer denominator) {
        model.setRounding(denominator);
    }
}
