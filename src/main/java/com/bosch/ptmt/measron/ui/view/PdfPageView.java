/*
 * An AppCompatImageView whose three constructors only pass their arguments to the superclass, so
 * layouts can name it.
 */
package com.bosch.ptmt.measron.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/** Shows one page of an exported PDF as a picture (layout_pdf_page_view's preview). */
public class PdfPageView extends AppCompatImageView {
    public PdfPageView(@NonNull Context context) {
        super(context);
    }

    public PdfPageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PdfPageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
