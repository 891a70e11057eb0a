package com.bosch.ptmt.measron.ui.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Size;
import android.view.DragEvent;
import android.view.View;

import com.bosch.ptmt.measron.attachable.baseview.AttachableBaseView;
import com.bosch.ptmt.measron.coordinate.MMAbsoluteCoordinateSystem;
import com.bosch.ptmt.measron.model.CGPoint;
import com.bosch.ptmt.measron.model.CGRect;
import com.bosch.ptmt.measron.model.CGSize;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch;
import com.bosch.ptmt.measron.model.canvas.dataelement.NoteModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel;
import com.bosch.ptmt.measron.notes.NotesManager;
import com.bosch.ptmt.measron.ui.bottomdrawer.AttachableItemType;
import com.bosch.ptmt.measron.ui.sketch.HighlightableElement;
import com.bosch.ptmt.measron.ui.sketch.SketchActivity;
import com.bosch.ptmt.measron.utils.BitmapUtils;
import com.bosch.ptmt.measron.utils.CanvasUtils;
import com.bosch.ptmt.measron.utils.ThumbnailUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A sketch on the canvas: draws the walls of its room scaled into the element and holds the
 * photo markups and notes attached to the sketch (as child icons and as thumbnails for the
 * sketch's attachment list, keyed by their uuid).
 */
public class SketchDrawingElement extends AttachableBaseView implements HighlightableElement {

    /** Told when the size the sketch needs on the canvas changes. */
    public interface OnViewportChangedListener {
        void onViewportChanged(Size viewportSize);
    }

    private final MMAbsoluteCoordinateSystem absoluteCoordinateSystem;
    private final Map<String, Bitmap> attachedBitmaps = new LinkedHashMap<>();
    private final Paint wallPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnViewportChangedListener onViewportChangedListener;
    private MMSketch sketch;

    public SketchDrawingElement(Context context) {
        this(context, null);
    }

    public SketchDrawingElement(Context context, AttributeSet attrs) {
        super(context, attrs);
        absoluteCoordinateSystem = new MMAbsoluteCoordinateSystem(context);
        wallPaint.setStyle(Paint.Style.STROKE);
        wallPaint.setColor(Color.DKGRAY);
        wallPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        addBorderView();
    }

    @Override
    public AttachableItemType getAttachableItemType() {
        return AttachableItemType.SKETCH;
    }

    /** Child 0: the frame of the element, behind the attached icons. */
    public void addBorderView() {
        View border = new View(getContext());
        border.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(border, 0);
    }

    public MMAbsoluteCoordinateSystem getAbsoluteCoordinateSystem() {
        return absoluteCoordinateSystem;
    }

    public void setOnViewportChangedListener(OnViewportChangedListener onViewportChangedListener) {
        this.onViewportChangedListener = onViewportChangedListener;
    }

    /** Shows this sketch: the element takes the sketch's size on the canvas and draws its walls. */
    public void setSketch(MMSketch sketch) {
        this.sketch = sketch;
        if (onViewportChangedListener != null) {
            onViewportChangedListener.onViewportChanged(viewportSize(sketch));
        }
        invalidate();
    }

    private Size viewportSize(MMSketch sketch) {
        CGSize size = CanvasUtils.getSketchCGSize(sketch);
        if (size.getWidth() <= 0 || size.getHeight() <= 0) {
            size = CGSize.Make(200, 200);
        }
        return new Size((int) Math.max(1, Math.round(size.getWidth())), (int) Math.max(1, Math.round(size.getHeight())));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        drawWalls(canvas);
        super.dispatchDraw(canvas);
    }

    /** The room's walls, scaled uniformly to fit the element with a margin and centred in it. */
    private void drawWalls(Canvas canvas) {
        if (sketch == null || sketch.getAllWalls().isEmpty() || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        CGRect room = sketch.getRoomCGRect();
        float margin = wallPaint.getStrokeWidth() * 2;
        double roomWidth = Math.max(room.size.getWidth(), 1);
        double roomHeight = Math.max(room.size.getHeight(), 1);
        float scale = (float) Math.min((getWidth() - 2 * margin) / roomWidth, (getHeight() - 2 * margin) / roomHeight);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        for (WallModel wall : sketch.getAllWalls()) {
            CGPoint start = wall.getStartPointModel().getCGPointF();
            CGPoint end = wall.getEndPointModel().getCGPointF();
            canvas.drawLine(
                    centerX + (float) ((start.x - room.origin.x) * scale),
                    centerY + (float) ((start.y - room.origin.y) * scale),
                    centerX + (float) ((end.x - room.origin.x) * scale),
                    centerY + (float) ((end.y - room.origin.y) * scale),
                    wallPaint);
        }
    }

    /** The thumbnails of the attached photo markups and notes, by uuid, in attaching order. */
    public Map<String, Bitmap> getAttachedBitmaps() {
        return attachedBitmaps;
    }

    public void addAttachedBitmap(MMPhotoMarkup photoMarkup, Activity activity) {
        Bitmap bitmap = ThumbnailUtils.INSTANCE.createPhotoMarkupThumbnail(photoMarkup, activity, false);
        if (bitmap != null) {
            attachedBitmaps.put(photoMarkup.getUUID(), bitmap);
        }
    }

    public void addNoteAttachedBitmap(NoteModel note, Activity activity, CGSize noteSize) {
        View noteView = NotesManager.drawTextView(activity, note.getName(), note.getNoteDescription(), noteSize);
        attachedBitmaps.put(note.getUuid(), BitmapUtils.renderViewIntoBitmap(noteView, 1f));
    }

    public void removeBitmapAttached(String uuid) {
        attachedBitmaps.remove(uuid);
    }

    /** The attached icon standing for the item with this uuid, or null. */
    public View findAttachableChild(String uuid) {
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            if (child instanceof AttachableBaseView && uuid != null && uuid.equals(((AttachableBaseView) child).getIdentifier())) {
                return child;
            }
        }
        return null;
    }

    /**
     * Takes what is dropped on the sketch (a note or a photo markup, not another sketch); the
     * sketch screen attaches it. Photo markup elements extend this class but take no drops.
     */
    @Override
    public boolean onDragEvent(DragEvent event) {
        if (event.getAction() == DragEvent.ACTION_DRAG_STARTED) {
            return getAttachableItemType() == AttachableItemType.SKETCH && !(event.getLocalState() instanceof SketchDrawingElement
                    && ((SketchDrawingElement) event.getLocalState()).getAttachableItemType() == AttachableItemType.SKETCH);
        }
        if (event.getAction() == DragEvent.ACTION_DROP && getContext() instanceof SketchActivity) {
            ((SketchActivity) getContext()).getSketchFragment().updateSketchAttachableItems(event, getDataItem(), this);
        }
        return true;
    }

    @Override
    public void highlightElement(String elementId) {
        View child = findAttachableChild(elementId);
        if (child instanceof AttachableBaseView) {
            ((AttachableBaseView) child).setBorderColor(getResources().getColor(com.bosch.ptmt.measron.R.color.colorPrimary, null));
        }
    }
}
