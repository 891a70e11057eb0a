/*
 * Offers zero to three decimal places in the shared export choice list and keeps the choice in the
 * export model's decimal places.
 */
package com.bosch.ptmt.measron.ui.fragment.settings.decimalplaces;

import com.bosch.ptmt.measron.model.export.ExportModel;
import com.bosch.ptmt.measron.ui.fragment.settings.ExportChoiceFragment;
import com.bosch.ptmt.measron.utils.UnitFormatterUtils;

import java.util.Arrays;
import java.util.List;

/** Chooses the decimal places of the exported measurements. */
public class ExportDecimalUnitFragment extends ExportChoiceFragment<Integer> {
    @Override
    protected List<Integer> choices() {
        return Arrays.asList(0, 1, 2, 3);
    }

    @Override
    protected String label(Integer places) {
        // Each choice is labelled by the value zero formatted with that many places, so the user
        // sees a sample rather than a bare count.
        return UnitFormatterUtils.formatUnitValueFixed(0.0, places);
    }

    @Override
    protected Integer selected(ExportModel model) {
        return model.getDecimalPlaces();
    }

    @Override
    protected void select(ExportModel model, Integer places) {
        model.setDecimalPlaces(places);
    }
}
