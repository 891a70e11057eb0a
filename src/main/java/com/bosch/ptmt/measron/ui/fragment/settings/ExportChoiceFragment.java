package com.bosch.ptmt.measron.ui.fragment.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bosch.ptmt.measron.model.export.ExportModel;
import com.bosch.ptmt.measron.utils.MessageEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * A settings screen opened from the PDF export settings: a list of choices, of which the chosen
 * one is saved into the export settings at once. Leaving the screen posts "onBackPressed", on
 * which the export settings screen reloads the saved values.
 */
public abstract class ExportChoiceFragment<T> extends Fragment {
    private ExportModel exportModel;

    /** The choices in the order shown. */
    protected abstract List<T> choices();

    /** The text of a choice. */
    protected abstract String label(T choice);

    /** The choice saved in the export settings. */
    protected abstract T selected(ExportModel model);

    /** Saves a choice into the export settings. */
    protected abstract void select(ExportModel model, T choice);

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        exportModel = ExportModel.load();
        RadioGroup group = new RadioGroup(requireContext());
        T current = selected(exportModel);
        for (T choice : choices()) {
            RadioButton button = new RadioButton(requireContext());
            button.setId(View.generateViewId());
            button.setText(label(choice));
            group.addView(button);
            if (choice.equals(current)) group.check(button.getId());
            button.setOnClickListener(v -> {
                select(exportModel, choice);
                exportModel.save();
            });
        }
        return group;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().post(new MessageEvent("onBackPressed"));
    }
}
