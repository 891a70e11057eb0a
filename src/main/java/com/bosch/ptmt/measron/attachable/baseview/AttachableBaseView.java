package com.bosch.ptmt.measron.attachable.baseview;

import android.content.ClipData;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.DataItem;
import com.bosch.ptmt.measron.model.CGPoint;
import com.bosch.ptmt.measron.ui.bottomdrawer.AttachableItemType;
import com.bosch.ptmt.measron.ui.view.Draggable;
import com.bosch.ptmt.measron.ui.view.SketchItemActionListener;
import com.bosch.ptmt.measron.ui.widgets.BottomPopupListener;

/**
 * An element on the canvas that stands for a stored item (sketch, photo markup or note): a tap
 * selects it and asks for its options, a long press drags it (the drop target reads the view from
 * the drag's local state and the grab point from {@link #getLocalTouchPoint()}).
 */
public abstract class AttachableBaseView extends ConstraintLayout implements Draggable {

    protected DataItem dataItem;
    private String identifier;
    private String name;
    private boolean isDragEnabled;
    protected BottomPopupListener bottomPopupListener;
    protected SketchItemActionListener actionListener;
    private final CGPoint localTouchPoint = new CGPoint();
    private final GestureDetector gestureDetector;
    protected int borderColor = Color.WHITE;

    public AttachableBaseView(Context context) {
        this(context, null);
    }

    public AttachableBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttachableBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                localTouchPoint.x = e.getX();
                localTouchPoint.y = e.getY();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTapped();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                startDragging();
            }
        });
        setDefaultBorder();
    }

    /** What this element stands for. */
    public abstract AttachableItemType getAttachableItemType();

    /** A tap: the element becomes the selection and its options are asked for. */
    protected void onTapped() {
        if (bottomPopupListener != null) {
            bottomPopupListener.showBottomPopup(dataItem, this, getAttachableItemType());
        } else if (actionListener != null) {
            actionListener.onItemSelected(this, dataItem, getAttachableItemType());
        }
    }

    /** Starts dragging this element; the view itself travels as the drag's local state. */
    public boolean startDragging() {
        if (!isDragEnabled) {
            return false;
        }
        ClipData clipData = ClipData.newPlainText(getAttachableItemType().name(), identifier == null ? "" : identifier);
        return startDragAndDrop(clipData, new View.DragShadowBuilder(this), this, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public CGPoint getLocalTouchPoint() {
        return localTouchPoint;
    }

    public DataItem getDataItem() {
        return dataItem;
    }

    public void setDataItem(DataItem dataItem) {
        this.dataItem = dataItem;
        invalidate();
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        setContentDescription(name);
    }

    public void setIsDragEnabled(boolean isDragEnabled) {
        this.isDragEnabled = isDragEnabled;
    }

    public void setBottomPopupListener(BottomPopupListener bottomPopupListener) {
        this.bottomPopupListener = bottomPopupListener;
    }

    public void setActionListener(SketchItemActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /** The unselected look: a thin border in the element's colour. */
    public void setDefaultBorder() {
        setBorderColor(borderColor);
    }

    public void setBorderColor(int color) {
        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.TRANSPARENT);
        border.setStroke((int) (2 * getResources().getDisplayMetrics().density), color);
        setBackground(border);
    }

    /** Drops the selected look. */
    public void resetLayout() {
        setDefaultBorder();
        setAlpha(1f);
    }
}
