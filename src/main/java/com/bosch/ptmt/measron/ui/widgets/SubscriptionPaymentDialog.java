/*
 * Shows a bottom sheet for one plan card and forwards every choice to the activity-scoped
 * subscription view model through interaction(). onCreateView inflates the layout, wires cancel
 * and continue, and fills the radio group from the card's dialog data. refreshData swaps the card
 * and rebuilds the options once the view exists. Dismissing reports the current card to the view
 * model.
 */
package com.bosch.ptmt.measron.ui.widgets;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.databinding.SubscriptionPaymentDialogBinding;
import com.bosch.ptmt.measron.ui.subscription.overview.SubscriptionCard;
import com.bosch.ptmt.measron.ui.subscription.overview.SubscriptionDialogData;
import com.bosch.ptmt.measron.ui.subscription.overview.SubscriptionDialogOption;
import com.bosch.ptmt.measron.ui.subscription.overview.SubscriptionInteraction;
import com.bosch.ptmt.measron.ui.subscription.overview.SubscriptionViewModel;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * The bottom drawer of a plan card where the payment period is chosen: one option per period of
 * the card; continue goes on with the chosen one, cancel closes the drawer. The choices go to the
 * plan overview's view model.
 */
public class SubscriptionPaymentDialog extends BottomSheetDialogFragment {

    @Nullable
    private SubscriptionCard card;
    private SubscriptionPaymentDialogBinding binding;

    /**
     * A null card leaves the options empty and makes continue do nothing.
     */
    public SubscriptionPaymentDialog(@Nullable SubscriptionCard card) {
        this.card = card;
    }

    private SubscriptionInteraction interaction() {
        // A provider scoped to the activity returns the same view model the activity and its other
        // fragments get; requireActivity throws when the fragment is detached, hence the check in
        // onDismiss.
        return new ViewModelProvider(requireActivity()).get(SubscriptionViewModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = SubscriptionPaymentDialogBinding.inflate(inflater, container, false);
        binding.btnCancel.setText(R.string.cancel);
        binding.btnCancel.setOnClickListener(v -> interaction().cancelDialog());
        binding.btnContinue.setOnClickListener(v -> {
            if (card != null) {
                interaction().continueWithPaymentProcess(card, true);
            }
        });
        showOptions();
        return binding.getRoot();
    }

    /** Shows the periods of the given card, e.g. after one of them was chosen. */
    public void refreshData(@NonNull SubscriptionCard card) {
        this.card = card;
        // Before onCreateView the binding is null; the new card is kept and its options are drawn
        // when the view is created.
        if (binding != null) {
            showOptions();
        }
    }

    private void showOptions() {
        // Old buttons go first, so a refresh replaces the options instead of appending a second
        // set.
        binding.rgOptions.removeAllViews();
        if (card == null) {
            return;
        }
        SubscriptionDialogData data = card.getSubscriptionDialogData();
        binding.btnContinue.setText(data.getBtnRes());
        binding.btnContinue.setEnabled(data.getBtnEnabled());
        // Read once and captured by each option's listener, so every selection tells the view
        // model which card it belongs to.
        int cardTitleRes = card.getTitleRes();
        for (SubscriptionDialogOption option : data.getOptions()) {
            RadioButton button = new RadioButton(requireContext());
            button.setText(option.getText());
            button.setChecked(option.isSelected());
            // The option of the current subscription is shown but cannot be chosen.
            button.setEnabled(!option.isCurrentSubscription());
            button.setOnClickListener(v -> interaction().onDialogOptionSelected(option, cardTitleRes));
            binding.rgOptions.addView(button);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The dialog can be dismissed after the fragment lost its activity; without this guard
        // interaction() would throw.
        if (getActivity() != null) {
            interaction().onDialogDismissed(card);
        }
    }
}
