/*
 * Lists every BaseUnit in declaration order by its area name and keeps the choice in the export
 * model's area unit.
 */
package com.bosch.ptmt.measron.ui.fragment.settings.measurementunits;

import com.bosch.ptmt.measron.measurement.BaseUnit;
import com.bosch.ptmt.measron.model.export.ExportModel;
import com.bosch.ptmt.measron.ui.fragment.settings.ExportChoiceFragment;

import java.util.Arrays;
import java.util.List;

/** Chooses the area unit of the exported measurements. */
public class ExportAreaUnitFragment extends ExportChoiceFragment<BaseUnit> {
    @Override
    protected List<BaseUnit> choices() {
        return Arrays.asList(BaseUnit.values());
    }

    @Override
    protected String label(BaseUnit unit) {
        return unit.getAreaFullName(requireContext());
    }

    /**
     * The stored unit is matched by equals, so it checks the button of the same enum value.
     */
    @Override
    protected BaseUnit selected(ExportModel model) {
        return model.getAreaUnit();
    }

    @Override
    protected void select(ExportModel model, BaseUnit unit) {
        model.setAreaUnit(unit);
    }
}
