package com.bosch.app.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.res.ResourcesCompat;

import com.bosch.app.lib.R;

/**
 * Bosch Checkbox implementation.
 * This view is a toggle button to set a checkbox state as boolean states (true and false).
 * It also supports a third state, an indeterminate state.
 */
public class BoschCheckBox extends AppCompatCheckBox {

    /**
     * The indeterminate state
     */
    public static final int INDETERMINATE = -1;

    /**
     * The checked state
     */
    public static final int CHECKED = 1;

    /**
     * The unchecked state
     */
    public static final int UNCHECKED = 0;


    /**
     * Holds UNCHECKED, CHECKED or INDETERMINATE, kept apart from the base checked flag.
     */
    private int state;

    public BoschCheckBox(Context context) {
        super(context);
        init(context);
    }

    public BoschCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BoschCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        setTypeface(ResourcesCompat.getFont(context, R.font.bosch_sans_regular));

        // Set the default state
        state = isChecked() ? CHECKED : UNCHECKED;

        // Update the checkbox drawable with the correct state
        updateButtonDrawable();

        // The next state comes from the stored state, not from isChecked. Any state other than
        // UNCHECKED goes to UNCHECKED, and UNCHECKED goes to CHECKED.
        setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            if (state != UNCHECKED) {
                state = UNCHECKED;

                // Reset the checkbox to unchecked
                setChecked(false);
            } else {
                state = CHECKED;
            }

            updateButtonDrawable();
        });
    }

    /**
     * Updates the drawable state depending on the current checkbox state
     */
    private void updateButtonDrawable() {
        // Update the checkbox drawable with the correct state
        int drawableState;
        switch (state) {
            case UNCHECKED:
                drawableState = R.drawable.bosch_button_checkbox_unchecked;
                break;
            case CHECKED:
                drawableState = R.drawable.bosch_button_checkbox_checked;
                break;
            // Any value other than UNCHECKED or CHECKED shows the indeterminate drawable.
            default:
                // Indeterminate
                drawableState = R.drawable.bosch_button_checkbox_indeterminate;
                break;
        }

        setButtonDrawable(drawableState);
    }

    /**
     * Returns the current state of this checkbox. Possible values are UNCHECKED, CHECKED and INDETERMINATE.
     *
     * @return The state of this checkbox.
     */
    public int getState() {
        return state;
    }

    /**
     * Sets the state of this checkbox to UNCHECKED, CHECKED or INDETERMINATE.
     *
     * @param state The selected state.
     */
    public void setState(int state) {
        // The value is not checked against the three constants.
        this.state = state;

        updateButtonDrawable();
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);

        // Only the exact INDETERMINATE value changes the node. Other unknown values are announced
        // as the base checkbox state.
        if (state == INDETERMINATE) {
            // Update the node to reflect an indeterminate state, and
            // update the action to match the right thing
            info.setCheckable(false);

            CharSequence contentDescription = info.getContentDescription();
            // The indeterminate label is prefixed only to a description or text that is present.
            if (contentDescription != null) {
                info.setContentDescription(
                        getContext().getString(R.string.accessibility_checkbox_state_indeterminate)
                                + ", "
                                + contentDescription);
            }

            CharSequence text = info.getText();
            if (text != null) {
                info.setText(
                        getContext().getString(R.string.accessibility_checkbox_state_indeterminate)
                                + ", "
                                + text);
            }

            // Add the click action that toggles the checkbox off
            info.addAction(new AccessibilityNodeInfo.AccessibilityAction(
                    AccessibilityNodeInfo.ACTION_CLICK,
                    getContext().getString(R.string.accessibility_checkbox_action_toggle_off)));
        }
    }
}
