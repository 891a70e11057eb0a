/*
 * Places a round note icon on the canvas as a resizeable element and routes its taps.
 * addCircularNotesToView sizes the icon and keeps the canvas scroller.
 * setBottomPopupCircleNoteListener stores the listener together with the note and its element.
 * onTapped opens the note popup through them, and otherwise falls back to the base tap handling.
 */
package com.bosch.ptmt.measron.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.bosch.ptmt.measron.model.canvas.dataelement.NoteModel;
import com.bosch.ptmt.measron.ui.listeners.BottomPopupNoteListener;
import com.bosch.ptmt.measron.ui.widgets.NoteAttachableElements;
import com.moagrius.widget.ScalingScrollView;

/** A shrunk note lying on the canvas: its round icon; a tap asks for the note's options. */
public class CircleResizeableImageView extends BaseResizeableLayout {

    private BottomPopupNoteListener bottomPopupNoteListener;
    private NoteAttachableElements noteAttachableElement;
    private NoteModel noteModel;

    public CircleResizeableImageView(Context context) {
        this(context, null);
    }

    public CircleResizeableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the round note icon as the element's content. */
    public void addCircularNotesToView(CanvasCircularView circularView, ScalingScrollView scrollView) {
        setScrollView(scrollView);
        // 48 dp converted with the screen density: density 2.0 gives 96 px and 1.5 gives 72 px.
        // The cast drops any fraction.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        addView(circularView, new LayoutParams(size, size));
    }

    public void setBottomPopupCircleNoteListener(BottomPopupNoteListener listener, NoteAttachableElements element, NoteModel noteModel) {
        this.bottomPopupNoteListener = listener;
        this.noteAttachableElement = element;
        this.noteModel = noteModel;
    }

    @Override
    protected void onTapped() {
        // The popup needs a listener from setBottomPopupCircleNoteListener. When the inherited
        // actionListener is set, it takes precedence and the base tap handling runs instead.
        if (bottomPopupNoteListener != null && actionListener == null) {
            bottomPopupNoteListener.performNotePopup(noteAttachableElement, noteModel, this);
        } else {
            super.onTapped();
        }
    }
}
