package com.bosch.ptmt.measron.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.model.CGPoint;

/** A note attached to a sketch: the note icon inside the sketch. */
public class NoteIconElement extends NoteAttachableElements {

    public NoteIconElement(Context context) {
        this(context, null);
    }

    public NoteIconElement(Context context, AttributeSet attrs) {
        super(context, attrs);
        ImageView icon = new ImageView(context);
        icon.setImageResource(R.drawable.circle_note);
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        addView(icon, new LayoutParams(size, size));
    }

    /** Places the icon at this point of the sketch. */
    public void setOrigin(CGPoint origin) {
        setX(origin.x);
        setY(origin.y);
    }

    public void setBackgroundSelector(boolean selected) {
        if (selected) {
            setBorderColor(getResources().getColor(R.color.colorPrimary, null));
        } else {
            setDefaultBorder();
        }
    }
}
