package com.bosch.ptmt.measron.ui.view;

import android.content.Context;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A field for a decimal number typed with the device locale's decimal separator (both '.' and
 * ',' are taken). "Done" on the keyboard hands the value to the screen.
 */
public class LocaleAwareDecimalInputEditText extends AppCompatEditText {

    /** The screen that takes the typed value. */
    public interface OnInputValueEdited {
        void saveInputFieldValue();
    }

    private OnInputValueEdited onInputValueEdited;

    public LocaleAwareDecimalInputEditText(Context context) {
        this(context, null);
    }

    public LocaleAwareDecimalInputEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public LocaleAwareDecimalInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        setKeyListener(DigitsKeyListener.getInstance("0123456789.,"));
        setImeOptions(EditorInfo.IME_ACTION_DONE);
        setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE && onInputValueEdited != null) {
                onInputValueEdited.saveInputFieldValue();
                return true;
            }
            return false;
        });
    }

    public void setOnInputValueEdited(OnInputValueEdited onInputValueEdited) {
        this.onInputValueEdited = onInputValueEdited;
    }
}
