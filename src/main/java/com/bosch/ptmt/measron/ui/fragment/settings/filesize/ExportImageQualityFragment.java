/*
 * Offers three picture quality percentages in the shared export choice list. The chosen value is
 * kept by ThumbnailUtils rather than in the export model, which these methods leave untouched.
 */
package com.bosch.ptmt.measron.ui.fragment.settings.filesize;

import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.model.export.ExportModel;
import com.bosch.ptmt.measron.ui.fragment.settings.ExportChoiceFragment;
import com.bosch.ptmt.measron.utils.ThumbnailUtils;

import java.util.Arrays;
import java.util.List;

/** Chooses the quality (percent) of the exported pictures: high, medium or small. */
public class ExportImageQualityFragment extends ExportChoiceFragment<Integer> {
    @Override
    protected List<Integer> choices() {
        return Arrays.asList(100, 60, 20);
    }

    @Override
    protected String label(Integer quality) {
        // 100 and above is high, 60 to 99 is medium, and anything lower, such as 20, is small.
        return getString(quality >= 100 ? R.string.high : quality >= 60 ? R.string.medium : R.string.small);
    }

    @Override
    protected Integer selected(ExportModel model) {
        // A stored percent other than 100, 60 or 20 equals no choice, so no button starts checked.
        return ThumbnailUtils.getSelectedImageQualityPercent();
    }

    @Override
    protected void select(ExportModel model, Integer quality) {
        ThumbnailUtils.setSelectedImageQualityPercent(quality);
    }
}
