/*
 * Holds either a bitmap stretched to fill it or a scaled snapshot of a note view. When resizing is
 * on and the arrows are shown, it draws a square handle in its bottom-right corner. A down inside
 * the handle starts a resize; each move sets the width to the touch x and the height from the
 * current aspect ratio. Release or cancel converts the final pixel size to canvas units, writes it
 * into a photo markup's attachable properties and tells the listener. The handle's size is divided
 * by the zoom, so it looks the same on screen at every zoom.
 */
package com.bosch.ptmt.measron.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.UCSize;
import com.bosch.ptmt.measron.coordinate.MMAbsoluteCoordinateSystem;
import com.bosch.ptmt.measron.model.CGSize;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup;
import com.bosch.ptmt.measron.ui.listeners.PhotoResizeListener;
import com.moagrius.widget.ScalingScrollView;

/**
 * A photo markup or a full-size note lying on the canvas. With resizing on, the handle in the
 * bottom-right corner resizes it keeping its aspect ratio; the new size goes into the photo
 * markup's attachable properties and the resize listener is told.
 */
public class ResizableImageView extends BaseResizeableLayout {

    private final ImageView imageView;
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF handleRect = new RectF();
    private final float handleSize;
    /**
     * The attribute constructor turns this on; the (Context, boolean) constructor then overrides
     * it.
     */
    private boolean resizeEnable;
    private boolean arrowsShown = true;
    /**
     * True from a down inside the handle until release or cancel; while it is set, every event is
     * consumed.
     */
    private boolean resizing;
    /**
     * Kept positive: values at or below zero become 1.
     */
    private float scale = 1f;
    private View noteView;
    private PhotoResizeListener photoResizeListener;

    public ResizableImageView(Context context) {
        this(context, true);
    }

    public ResizableImageView(Context context, boolean resizeEnable) {
        // The cast picks the attribute constructor, which sets resizing on before the caller's
        // value replaces it.
        this(context, (AttributeSet) null);
        this.resizeEnable = resizeEnable;
    }

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        // FIT_XY stretches the bitmap to the element's size without keeping the bitmap's own
        // aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        handleSize = 24 * getResources().getDisplayMetrics().density;
        handlePaint.setColor(0xFF007BC0);
        resizeEnable = true;
    }

    public void setResizeEnable(boolean resizeEnable) {
        this.resizeEnable = resizeEnable;
        invalidate();
    }

    public void setPhotoResizeListener(PhotoResizeListener photoResizeListener) {
        this.photoResizeListener = photoResizeListener;
    }

    /** Shows the image at the given size on the canvas. */
    public void setImageBitmap(Bitmap bitmap, ScalingScrollView scrollView, CGSize size) {
        setScrollView(scrollView);
        imageView.setImageBitmap(bitmap);
        // Rounded to whole pixels; later resizes keep the aspect ratio of this size.
        LayoutParams params = new LayoutParams((int) Math.round(size.getWidth()), (int) Math.round(size.getHeight()));
        setLayoutParams(params);
    }

    /** Shows a note's view (its title and text) as the element's content. */
    public void addNoteToView(View noteView, ScalingScrollView scrollView) {
        setScrollView(scrollView);
        // Any earlier snapshot is removed, so only one note view is a child at a time; the image
        // view is hidden, not removed.
        if (this.noteView != null) {
            removeView(this.noteView);
        }
        this.noteView = new NoteSnapshotView(getContext(), noteView);
        imageView.setVisibility(View.GONE);
        addView(this.noteView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The arrows that offer the full-size note (shown or hidden with the handle). */
    public void showNoteFullSizeArrows(int visibility) {
        arrowsShown = visibility == View.VISIBLE;
        invalidate();
    }

    /** Keeps the resize handle the same size on screen at every zoom. */
    public void scaleResizableHandlerRect(float currentScale) {
        scale = currentScale <= 0 ? 1f : currentScale;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (resizeEnable && arrowsShown) {
            // Example: at a density of 2 the handle is 48 px. At zoom 2 it is drawn 24 units wide,
            // and the zoom brings it back to 48 px. The rect is rebuilt on every draw, and the
            // touch test reads it.
            float size = handleSize / scale;
            handleRect.set(getWidth() - size, getHeight() - size, getWidth(), getHeight());
            canvas.drawRect(handleRect, handlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (resizeEnable && arrowsShown) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Hit test against the rect from the last draw.
                    resizing = handleRect.contains(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (resizing) {
                        resizeTo(event.getX());
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (resizing) {
                        resizing = false;
                        onResized();
                        return true;
                    }
                    break;
                default:
                    break;
            }
            // During a resize any other action, such as a second pointer, is consumed as well.
            if (resizing) {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private void resizeTo(float newWidth) {
        // Nothing happens before layout (width 0), and widths under twice the handle size are
        // ignored. Example: a 300×200 element dragged to x 450 becomes 450×300.
        if (getWidth() == 0 || newWidth < handleSize * 2) {
            return;
        }
        float ratio = (float) getHeight() / getWidth();
        android.view.ViewGroup.LayoutParams params = getLayoutParams();
        params.width = Math.round(newWidth);
        params.height = Math.round(newWidth * ratio);
        setLayoutParams(params);
    }

    /** The new size goes into the photo markup (in canvas units) and the listener is told. */
    private void onResized() {
        // Only a photo markup is updated. For other data items the new size shows on screen only,
        // and the listener is not told.
        if (dataItem instanceof MMPhotoMarkup) {
            MMPhotoMarkup photoMarkup = (MMPhotoMarkup) dataItem;
            android.view.ViewGroup.LayoutParams params = getLayoutParams();
            // A new absolute coordinate system for this context turns the pixel size into canvas
            // units.
            UCSize size = new MMAbsoluteCoordinateSystem(getContext()).getUCSize(CGSize.Make(params.width, params.height));
            photoMarkup.getAttachableProperties().setSizeUCSize(size);
            if (photoResizeListener != null) {
                photoResizeListener.onResizeListener(photoMarkup);
            }
        }
    }

    /** Draws a laid-out view (a note) scaled into this element. */
    private static final class NoteSnapshotView extends View {
        private final View source;

        NoteSnapshotView(Context context, View source) {
            super(context);
            this.source = source;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Nothing is drawn until the source has a laid-out, non-zero size, which also keeps
            // the scale division below from using zero.
            if (source.getWidth() == 0 || source.getHeight() == 0) {
                return;
            }
            canvas.save();
            // Scales each axis separately from the source's size to this view's. Example: a
            // 600×400 note in a 300×100 view is drawn at 0.5 × 0.25.
            canvas.scale((float) getWidth() / source.getWidth(), (float) getHeight() / source.getHeight());
            source.draw(canvas);
            canvas.restore();
        }
    }
}
