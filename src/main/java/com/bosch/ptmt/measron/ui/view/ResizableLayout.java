/*
 * Base layout for a canvas item that the user can resize by its corner handles and move by
 * long-press drag. init stacks the subclass's main and notes views, a border and eight handle
 * images; only the four corner handles are wired for resizing. During a corner drag the stored
 * bitmap is rescaled, the layout takes the bitmap's size, and the new size is written into the
 * photo markup's attachable properties and committed on release. A long press starts a platform
 * drag carrying this view, and onDrag moves the dropped view into the ConstraintLayout target.
 * Subclasses supply the views, the bitmap setter, the commit and the scroll view.
 */
package com.bosch.ptmt.measron.ui.view;

import android.content.ClipData;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GestureDetectorCompat;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.DataItem;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.MMAttachableProperties;
import com.bosch.ptmt.measron.model.CGPoint;
import com.bosch.ptmt.measron.model.CGSize;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup;
import com.bosch.ptmt.na.measrOn.R;
import com.moagrius.widget.ScalingScrollView;

import com.bosch.ptmt.measron.gesture.GestureHandler;
import com.bosch.ptmt.measron.utils.BitmapScaler;
import com.bosch.ptmt.measron.converter.SizeConverter;

public abstract class ResizableLayout extends BaseResizeableLayout implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, ScaleGestureDetector.OnScaleGestureListener, View.OnDragListener {
    public BorderView borderView;
    public ImageView topStartHandle;
    public ImageView bottomStartHandle;
    public ImageView topHandle;
    public ImageView bottomHandle;
    public ImageView endHandle;
    public ImageView startHandle;
    public Context context;
    public GestureDetectorCompat gestureDetector;
    public ScalingScrollView scrollView;
    /**
     * Grab point set on long press: the event position plus margin. onDrag and
     * getLocalTouchPointRelativeToCenter read it, so it is null until a long press.
     */
    public CGPoint touchPoint;
    public int margin;
    public ScaleGestureDetector scaleDetector;
    /**
     * Source image for resizing, set by setLayoutSize. Each move scales this original rather than
     * the last result, and a move before it is set cannot scale.
     */
    public Bitmap bitmap;
    /**
     * Reference x for the resize delta, taken on ACTION_DOWN and, for start handles, after each
     * move.
     */
    public float lastTouchX;
    public ImageView topEndHandle;
    public ImageView bottomEndHandle;
    /**
     * Handle size in dp, read by init when the handle layout params are built.
     */
    public int handleOffset = 14;
    public int handlePadding = 4;
    /**
     * init reads this once, so the four-argument constructor is the way to build without corner
     * handles. setResizeEnable later neither adds nor removes them.
     */
    public boolean resizeEnabled = true;
    public MMPhotoMarkup photoMarkup = null;
    public GestureHandler gestureHandler = null;
    /**
     * Expected to be an MMPhotoMarkup, since the resize code casts it to one.
     */
    public DataItem dataItem = null;

    /**
     * Consumes touches on the corner handles only. Touches on the layout itself are passed on to
     * its onTouchEvent.
     */
    public final OnTouchListener handleTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int i = v.getId();
            if (i == topEndHandle.getId() || i == bottomEndHandle.getId() || i == topStartHandle.getId() || i == bottomStartHandle.getId()) {

                switch (event.getAction()) {
                    // Stopping the scroll view from intercepting keeps the move events on the
                    // handle instead of scrolling the canvas.
                    case MotionEvent.ACTION_DOWN: {
                        if (scrollView != null) {
                            scrollView.requestDisallowInterceptTouchEvent(true);
                        }
                        lastTouchX = event.getX();
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        if (scrollView != null) {
                            scrollView.requestDisallowInterceptTouchEvent(true);
                        }
                        // dx is measured against the x recorded on ACTION_DOWN, and it is added to
                        // both width and height. An end handle moves with the edge it widens, so
                        // its x stays measured from the handle; a start handle stays put, so its x
                        // is taken again after each move.
                        float dx = event.getX() - lastTouchX;
                        // Kept so that a step going past the size limits can be undone.
                        int originalWidth = getLayoutParams().width;
                        int originalHeight = getLayoutParams().height;
                        // Width and height grow by the same dx, so they change together. End
                        // handles widen with a positive dx and start handles with a negative one.
                        if (i == topEndHandle.getId() || i == bottomEndHandle.getId()) {
                            getLayoutParams().width += dx;
                            getLayoutParams().height += dx;
                            handleOffset -= 10;

                        } else if (i == bottomStartHandle.getId() || i == topStartHandle.getId()) {
                            getLayoutParams().width -= dx;
                            getLayoutParams().height -= dx;
                            handleOffset += 10;
                            lastTouchX = event.getX();
                        }

                        // Steps that leave width outside 200 to 2000 px are reverted to the size
                        // before this step, so the item stops at the limit.
                        if (getLayoutParams().width < 200) {
                            getLayoutParams().width = originalWidth;
                            getLayoutParams().height = originalHeight;
                        }
                        if (getLayoutParams().width > 2000) {
                            getLayoutParams().width = originalWidth;
                            getLayoutParams().height = originalHeight;
                        }
                        int width = getLayoutParams().width;
                        int height = getLayoutParams().height;
                        Bitmap myBitmap;
                        // Portrait images are scaled by height and others by width. The layout
                        // then takes the scaled bitmap's own size, so the image's aspect ratio
                        // wins over the equal width and height change. Example: 400x300 dragged by
                        // 30 becomes 430x330, then about 430x322 for a 4:3 bitmap.
                        if (bitmap.getHeight() > bitmap.getWidth()) {
                            myBitmap = BitmapScaler.scaleToHeight(bitmap, height);
                        } else {
                            myBitmap = BitmapScaler.scaleToWidth(bitmap, width);
                        }
                        setImageBitmapForView(myBitmap);
                        getLayoutParams().width = myBitmap.getWidth();
                        getLayoutParams().height = myBitmap.getHeight();
                        CGSize size = new CGSize(getLayoutParams().width, getLayoutParams().height);
                        photoMarkup = (MMPhotoMarkup) dataItem;
                        MMAttachableProperties mmAttachableProperties = photoMarkup.getAttachableProperties();
                        // The pixel size is converted by SizeConverter before it is stored on the
                        // markup on every move; it is only committed on release.
                        mmAttachableProperties.setSizeUCSize(new SizeConverter(getContext()).toUCSize(size));
                        photoMarkup.setAttachableProperties(mmAttachableProperties);
                        ResizableLayout.this.postInvalidate();
                        requestLayout();
                    }
                    break;
                    // Scrolling is allowed again, and the markup is committed if photoMarkup has
                    // been set, which a move does from dataItem.
                    case MotionEvent.ACTION_UP: {
                        if (scrollView != null) {
                            scrollView.requestDisallowInterceptTouchEvent(false);
                        }
                        if (photoMarkup != null) {
                            commitPhotoMarkup(photoMarkup);
                        }
                    }
                    break;
                }
            }
            return v != ResizableLayout.this;
        }
    };

    public ResizableLayout(Context context) {
        super(context);
        init(context);
    }

    public ResizableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ResizableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Sets resizeEnabled before init, which decides whether the corner handles are added.
     */
    public ResizableLayout(Context context, boolean isResizableEnabled) {
        super(context);
        resizeEnabled = isResizableEnabled;
        init(context);
    }

    /**
     * Converts dp to pixels with densityDpi / 160 and truncates. Example: 10 dp at 320 dpi gives
     * 20 px.
     */
    public static int dpToPx(float dp, Context context) {
        float px = dp * ((float) context.getResources().getDisplayMetrics().densityDpi / 160);
        return (int) px;
    }

    private void setResizePadding(int padding) {
        // The padding is given in dp and scaled by density, so 4 dp at density 2 becomes 8 px on
        // every handle. The handles must already exist.
        padding = (int) (padding * context.getResources().getDisplayMetrics().density);
        bottomEndHandle.setPadding(padding, padding, padding, padding);
        topStartHandle.setPadding(padding, padding, padding, padding);
        bottomStartHandle.setPadding(padding, padding, padding, padding);
        topEndHandle.setPadding(padding, padding, padding, padding);

        endHandle.setPadding(padding, padding, padding, padding);
        startHandle.setPadding(padding, padding, padding, padding);
        bottomHandle.setPadding(padding, padding, padding, padding);
        topHandle.setPadding(padding, padding, padding, padding);
    }

    public void init(Context context) {
        this.context = context;
        borderView = new BorderView(context);
        topEndHandle = new ImageView(context);
        bottomStartHandle = new ImageView(context);
        topStartHandle = new ImageView(context);
        bottomEndHandle = new ImageView(context);
        topHandle = new ImageView(context);
        bottomHandle = new ImageView(context);
        endHandle = new ImageView(context);
        startHandle = new ImageView(context);
        // Both detectors report back to this layout's listener methods, and double taps are routed
        // here as well.
        gestureDetector = new GestureDetectorCompat(context, this);
        scaleDetector = new ScaleGestureDetector(context, this);
        gestureDetector.setIsLongpressEnabled(true);
        gestureDetector.setOnDoubleTapListener(this);
        topEndHandle.setImageResource(R.drawable.canvas_square);
        bottomStartHandle.setImageResource(R.drawable.canvas_square);
        topStartHandle.setImageResource(R.drawable.canvas_square);
        bottomEndHandle.setImageResource(R.drawable.canvas_square);
        startHandle.setImageResource(R.drawable.canvas_left);
        endHandle.setImageResource(R.drawable.canvas_right);
        bottomHandle.setImageResource(R.drawable.canvas_bottom);
        topHandle.setImageResource(R.drawable.canvas_top);
        // Handles start hidden; a confirmed single tap shows them.
        setHandlesVisibility(View.GONE);
        setResizePadding(handlePadding);

        // Only the corner handles get generated ids, because the shared touch listener tells them
        // apart by id.
        topEndHandle.setId(generateViewId());
        bottomStartHandle.setId(generateViewId());
        topStartHandle.setId(generateViewId());
        bottomEndHandle.setId(generateViewId());
        margin = dpToPx(10, getContext());
        // The layout itself starts as a 50 dp square pinned to the bottom.
        int initialDimension = dpToPx(50, getContext());

        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        frameLayoutParams.gravity = Gravity.BOTTOM;
        frameLayoutParams.setMargins(margin, margin, margin, margin);

        FrameLayout.LayoutParams frameLayoutParams1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayoutParams1.setMargins(margin, margin, margin, margin);

        FrameLayout.LayoutParams frameLayoutParams2 = new FrameLayout.LayoutParams(initialDimension, initialDimension);
        frameLayoutParams2.gravity = Gravity.BOTTOM;
        setLayoutParams(frameLayoutParams2);

        // FrameLayout draws children in the order they are added, so the main view, notes and
        // border lie under the handles. Notes and border fill the layout inset by margin.
        addView(getMainView(), frameLayoutParams);
        addView(getNotesMainView(), frameLayoutParams1);
        addView(borderView, frameLayoutParams1);

        // Each handle is handleOffset dp square; at the default 14 dp and density 2 that is 28 px.
        FrameLayout.LayoutParams bottomStartLayoutParam = new FrameLayout.LayoutParams(dpToPx(handleOffset, getContext()), dpToPx(handleOffset, getContext()));
        bottomStartLayoutParam.gravity = Gravity.BOTTOM | Gravity.START;

        FrameLayout.LayoutParams bottomEndLayoutParam = new FrameLayout.LayoutParams(dpToPx(handleOffset, getContext()), dpToPx(handleOffset, getContext()));
        bottomEndLayoutParam.gravity = Gravity.BOTTOM | Gravity.END;

        FrameLayout.LayoutParams topStartLayoutParam = new FrameLayout.LayoutParams(dpToPx(handleOffset, getContext()), dpToPx(handleOffset, getContext()));
        topStartLayoutParam.gravity = Gravity.TOP | Gravity.START;

        FrameLayout.LayoutParams topEndLayoutParam = new FrameLayout.LayoutParams(dpToPx(handleOffset, getContext()), dpToPx(handleOffset, getContext()));
        topEndLayoutParam.gravity = Gravity.TOP | Gravity.END;

        FrameLayout.LayoutParams topLayoutParam = new FrameLayout.LayoutParams(dpToPx(handleOffset, getContext()), dpToPx(handleOffset, getContext()));
        topLayoutParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;

        FrameLayout.LayoutParams bottomLayoutParam = new FrameLayout.LayoutParams(dpToPx(handleOffset, getContext()), dpToPx(handleOffset, getContext()));
        bottomLayoutParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;

        FrameLayout.LayoutParams endLayoutParam = new FrameLayout.LayoutParams(dpToPx(handleOffset, getContext()), dpToPx(handleOffset, getContext()));
        endLayoutParam.gravity = Gravity.CENTER_VERTICAL | Gravity.END;

        FrameLayout.LayoutParams startLayoutParam = new FrameLayout.LayoutParams(dpToPx(handleOffset, getContext()), dpToPx(handleOffset, getContext()));
        startLayoutParam.gravity = Gravity.CENTER_VERTICAL | Gravity.START;

        addView(topHandle, topLayoutParam);
        addView(bottomHandle, bottomLayoutParam);
        addView(endHandle, endLayoutParam);
        addView(startHandle, startLayoutParam);

        // On the layout itself the listener returns false, so touches still reach onTouchEvent and
        // its detectors.
        setOnTouchListener(handleTouchListener);

        if (resizeEnabled) {
            addView(topEndHandle, topEndLayoutParam);
            addView(bottomStartHandle, bottomStartLayoutParam);
            addView(topStartHandle, topStartLayoutParam);
            addView(bottomEndHandle, bottomEndLayoutParam);
            bottomStartHandle.setOnTouchListener(handleTouchListener);
            topStartHandle.setOnTouchListener(handleTouchListener);
            bottomEndHandle.setOnTouchListener(handleTouchListener);
            topEndHandle.setOnTouchListener(handleTouchListener);
        }
    }

    /**
     * Counter-scales the corner handles against a zoom so they keep a usable size, but never
     * shrinks them. A scale of 0.5 gives 2, while a scale of 2 gives 0.5, which is raised to 1.
     */
    public void setHandleScale(float scale) {
        float scalingFactor = 1f / scale;
        if (scalingFactor < 1f) {
            scalingFactor = 1f;
        }
        bottomStartHandle.setScaleX(scalingFactor);
        topStartHandle.setScaleX(scalingFactor);
        bottomEndHandle.setScaleX(scalingFactor);
        topEndHandle.setScaleX(scalingFactor);
        bottomStartHandle.setScaleY(scalingFactor);
        topStartHandle.setScaleY(scalingFactor);
        bottomEndHandle.setScaleY(scalingFactor);
        topEndHandle.setScaleY(scalingFactor);
    }

    public void setHandlesVisibility(int visibility) {
        bottomStartHandle.setVisibility(visibility);
        bottomEndHandle.setVisibility(visibility);
        topStartHandle.setVisibility(visibility);
        topEndHandle.setVisibility(visibility);
        endHandle.setVisibility(visibility);
        startHandle.setVisibility(visibility);
        bottomHandle.setVisibility(visibility);
        topHandle.setVisibility(visibility);

    }

    public abstract View getMainView();

    public abstract View getNotesMainView();

    /**
     * Created on first use as a handler whose callbacks do nothing; the field keeps whatever
     * setGestureHandler or this method put there.
     */
    public GestureHandler getGestureHandler() {
        if (gestureHandler == null) {
            gestureHandler = new GestureHandler() {
                @Override
                public void onDragGesture(int action, MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

                }

                @Override
                public void onTapGesture(int startIndex, MotionEvent event) {

                }

                @Override
                public void onScaleGesture(int menuAction, float scrollDepth) {

                }
            };
        }
        return gestureHandler;
    }

    public abstract DataItem getDataItem();

    /**
     * Example: touchPoint (60, 40) on a 200x100 layout gives (-40, -10).
     */
    public CGPoint getLocalTouchPointRelativeToCenter() {
        return new CGPoint((int) (touchPoint.x - getWidth() / 2), (int) (touchPoint.y - getHeight() / 2));
    }

    /**
     * Returning true on down makes the detector report the touch as handled, so onTouchEvent keeps
     * receiving the rest of the gesture.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        // do nothing
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return true;
    }

    public abstract ScalingScrollView getScalingScrollInstance();

    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {

        // The same drawable is set as the background when a drag leaves this target and when it
        // ends.
        final Drawable normalShape = getResources().getDrawable(R.drawable.btn_blue);

        switch (dragEvent.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
            case DragEvent.ACTION_DRAG_ENTERED:
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                ((View) view).setBackgroundDrawable(normalShape);
                break;
            case DragEvent.ACTION_DROP:
                float x = dragEvent.getX();
                float y = dragEvent.getY();

                // The local state is the dragged view that onLongPress passes to startDrag. The
                // drop target must be a ConstraintLayout. The view lands where its shadow was,
                // which is held at the touch point.
                View vw = (View) dragEvent.getLocalState();
                ViewGroup owner = (ViewGroup) vw.getParent();
                owner.removeView(vw);  //remove the dragged view
                ConstraintLayout container = (ConstraintLayout) view;
                container.addView(vw);
                // The dragged view must be a ResizableLayout, because its grab point is read back.
                // Example: a drop at (400, 300) with grab (60, 40) places it at (340, 260).
                CGPoint grab = ((ResizableLayout) vw).touchPoint;
                vw.setX(x - grab.x);
                vw.setY(y - grab.y);

                vw.setVisibility(View.VISIBLE);
                break;
            case DragEvent.ACTION_DRAG_ENDED:
                ((View) view).setVisibility(View.VISIBLE);
                ((View) view).setBackground(normalShape);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onDragEvent(DragEvent event) {
        return super.onDragEvent(event);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * The view passed as local state to startDrag is what onDrag later moves. The shadow builder
     * gets the scroll view and grab point.
     */
    @Override
    public void onLongPress(MotionEvent e) {
        ClipData dragData = ClipData.newPlainText("", "");
        touchPoint = new CGPoint((int) e.getX() + margin, (int) e.getY() + margin);
        View.DragShadowBuilder shadow = new LayoutDragShadowBuilder(ResizableLayout.this, getScalingScrollInstance(), touchPoint);
        startDrag(dragData, shadow, this, 0);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        float scaleFactor = detector.getScaleFactor();
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        setHandlesVisibility(View.VISIBLE);
        return true;
    }

    /**
     * The scale detector only sees events that the gesture detector did not consume.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }

        if (this.scaleDetector.onTouchEvent(event)) {
            return true;
        }

        return super.onTouchEvent(event);
    }

    public void setBorderColor(int borderColor) {
        borderView.borderPaint.setColor(borderColor);
        borderView.invalidate();
    }

    public void setDataItem(DataItem dataItem) {
        this.dataItem = dataItem;
    }

    /**
     * Replaces the layout params with a bottom-pinned size and keeps the bitmap as the resize
     * source. The int cast applies before the division: a width of 130.7 gives 130 / 4 = 32.
     * Handles already built keep their size.
     */
    public void setLayoutSize(int width, int height, CGSize cgSize, Bitmap bitmap) {
        FrameLayout.LayoutParams frameLayoutParams2 = new FrameLayout.LayoutParams(width, height);
        frameLayoutParams2.gravity = Gravity.BOTTOM;
        setLayoutParams(frameLayoutParams2);
        handleOffset = (int) cgSize.getWidth() / 4;
        this.bitmap = bitmap;
    }

    public void setResizeEnable(boolean isResizeEnabled) {
        resizeEnabled = isResizeEnabled;
    }

    public abstract void setGestureHandler(GestureHandler gestureHandler);

    public abstract void commitPhotoMarkup(MMPhotoMarkup photoMarkup);

    public abstract void setImageBitmapForView(Bitmap bitmap);

    /**
     * Draws a 4 px stroked rectangle around its own area in the colour set by setBorderColor.
     */
    public static class BorderView extends View {
        public Paint borderPaint;

        public BorderView(Context context) {
            super(context);
            borderPaint = new Paint();
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // getLeft and getRight are in parent coordinates, so subtracting the margins maps the
            // rect onto this view's own 0-based area. Example: in a 300 px parent with 20 px
            // margins, left is 20 - 20 = 0 and right is 280 - 20 = 260, the view's width. The cast
            // requires FrameLayout params.
            FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams) getLayoutParams());
            Rect innerRect = new Rect();
            innerRect.left = getLeft() - layoutParams.leftMargin;
            innerRect.top = getTop() - layoutParams.topMargin;
            innerRect.right = getRight() - layoutParams.rightMargin;
            innerRect.bottom = getBottom() - layoutParams.bottomMargin;
            borderPaint.setStrokeWidth(4);
            borderPaint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(innerRect, borderPaint);
        }
    }
}
