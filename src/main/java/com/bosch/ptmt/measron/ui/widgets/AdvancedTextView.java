package com.bosch.ptmt.measron.ui.widgets;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.bosch.ptmt.measron.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The text of a note as the note's sheet shows it: the note's formatted text, kept as HTML in
 * the note's file, else the plain text it was given.
 */
public class AdvancedTextView extends AppCompatEditText {

    private String fileName;

    public AdvancedTextView(Context context) {
        super(context);
    }

    public AdvancedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvancedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The note's HTML file. */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /** Shows the formatted text of the note's file, when the note has one. */
    public void loadData() {
        if (fileName == null) {
            return;
        }
        File file = new File(fileName);
        if (!file.isFile()) {
            return;
        }
        try {
            String html = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            setText(Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT));
        } catch (IOException e) {
            Logger.INSTANCE.e("AdvancedTextView", "Can't read " + fileName, e);
        }
    }
}
