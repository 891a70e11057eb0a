package com.bosch.ptmt.measron.notes;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bosch.ptmt.measron.model.CGSize;

/** Builds the view of a note as the canvas shows it: its title over its text on a note-coloured card. */
public final class NotesManager {

    private static final int NOTE_BACKGROUND = Color.rgb(255, 244, 179);

    private NotesManager() {
    }

    /** The note's view, measured and laid out at {@code size} (so it can be drawn at once). */
    public static View drawTextView(Context context, String title, String description, CGSize size) {
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundColor(NOTE_BACKGROUND);
        card.setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(Color.BLACK);
        TextView descriptionView = new TextView(context);
        descriptionView.setText(description);
        descriptionView.setTextColor(Color.DKGRAY);
        card.addView(titleView);
        card.addView(descriptionView);
        int width = (int) Math.max(1, Math.round(size.getWidth()));
        int height = (int) Math.max(1, Math.round(size.getHeight()));
        card.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        card.layout(0, 0, width, height);
        return card;
    }
}
