package com.bosch.ptmt.measron.ui.view;

import android.content.Context;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatEditText;

import com.bosch.ptmt.measron.model.dataobject.MMTextBox;

/**
 * The field that edits a text box of a photo markup in place: it sits on the text box (placed by
 * the photo's zoom and offset) and "Done" hands the text to the screen.
 */
public class PhotoMarkupInlineEditText extends AppCompatEditText {

    /** The screen that takes the edited text. */
    public interface OnTextEdited {
        void saveEditedText();
    }

    public PhotoMarkupInlineEditText(Context context, MMTextBox textBox, float scale, float translationDx,
                                     float translationDy, OnTextEdited onTextEdited) {
        super(context);
        float[] center = textBox.getCenterPoint() == null ? new float[]{0, 0} : textBox.getCenterPoint();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = Math.round(center[0] * scale + translationDx);
        params.topMargin = Math.round(center[1] * scale + translationDy);
        setLayoutParams(params);
        setImeOptions(EditorInfo.IME_ACTION_DONE);
        setSingleLine(true);
        setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                onTextEdited.saveEditedText();
                return true;
            }
            return false;
        });
    }
}
