/*
 * Shows a text message whose colour follows a status code. setStatus maps the text field's status
 * constants to green, yellow or red, and any other value to black.
 */
package com.bosch.app.lib.widget.helper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.bosch.app.lib.R;
import com.bosch.app.lib.widget.BoschTextField;

/**
 * The validation message under a BoschTextField, coloured by the field's validation status.
 */
public class BoschNotificationText extends AppCompatTextView {

    public BoschNotificationText(Context context) {
        super(context);
    }

    public BoschNotificationText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BoschNotificationText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param status one of BoschTextField's STATUS_ values; others show as neutral.
     */
    public void setStatus(int status) {
        int colorRes;
        // The status constants serve as case labels, so they must be compile-time constants; for
        // example, STATUS_ERROR picks red, while an unknown value such as -1 falls through to the
        // black default.
        switch (status) {
            case BoschTextField.STATUS_SUCCESS:
                colorRes = R.color.boschGreen60;
                break;
            case BoschTextField.STATUS_WARNING:
                colorRes = R.color.boschYellow85;
                break;
            case BoschTextField.STATUS_ERROR:
                colorRes = R.color.boschRed50;
                break;
            default:
                colorRes = R.color.boschBlack;
                break;
        }
        // The colour is resolved through the view's context, so it follows that context's theme
        // and configuration.
        setTextColor(getContext().getColor(colorRes));
    }
}
