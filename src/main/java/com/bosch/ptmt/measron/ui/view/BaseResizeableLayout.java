package com.bosch.ptmt.measron.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.bosch.ptmt.measron.attachable.baseview.AttachableBaseView;
import com.bosch.ptmt.measron.ui.bottomdrawer.AttachableItemType;
import com.moagrius.widget.ScalingScrollView;

/**
 * An element lying on the canvas itself (not in a sketch): a photo markup or a note, with a
 * coloured frame. It keeps the canvas scroller so it can follow its zoom.
 */
public abstract class BaseResizeableLayout extends AttachableBaseView {

    private AttachableItemType attachableItemType = AttachableItemType.PHOTO;
    protected ScalingScrollView scrollView;

    public BaseResizeableLayout(Context context) {
        this(context, null);
    }

    public BaseResizeableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseResizeableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public AttachableItemType getAttachableItemType() {
        return attachableItemType;
    }

    public void setAttachableItemType(AttachableItemType attachableItemType) {
        this.attachableItemType = attachableItemType;
    }

    public void setScrollView(ScalingScrollView scrollView) {
        this.scrollView = scrollView;
    }

    /** The frame colour of this element, kept as its unselected look. */
    public void setColorBorder(int color) {
        borderColor = color;
        setBorderColor(color);
    }
}
