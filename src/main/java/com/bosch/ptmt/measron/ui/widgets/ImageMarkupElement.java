package com.bosch.ptmt.measron.ui.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.model.CGPoint;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup;
import com.bosch.ptmt.measron.ui.bottomdrawer.AttachableItemType;
import com.bosch.ptmt.measron.utils.ThumbnailUtils;

/**
 * A photo markup shown as its thumbnail image. It is a canvas element like a sketch's, so the
 * sketch screen keeps the photos lying on the canvas with the sketch elements.
 */
public class ImageMarkupElement extends SketchDrawingElement {

    protected final ImageView imageView;
    private int photoIdentifier;

    public ImageMarkupElement(Context context) {
        this(context, null);
    }

    public ImageMarkupElement(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public AttachableItemType getAttachableItemType() {
        return AttachableItemType.PHOTO;
    }

    public void setBitMap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    public int getPhotoIdentifier() {
        return photoIdentifier;
    }

    public void setPhotoIdentifier(int photoIdentifier) {
        this.photoIdentifier = photoIdentifier;
    }

    /** Places the element at this point of its parent. */
    public void setOrigin(CGPoint origin) {
        setX(origin.x);
        setY(origin.y);
    }

    /** The selected look (the brand colour around the image) or the plain one. */
    public void setBackgroundSelector(boolean selected) {
        if (selected) {
            setBorderColor(getResources().getColor(R.color.colorPrimary, null));
        } else {
            setDefaultBorder();
        }
    }

    /** Shows the markup's current thumbnail (after it was edited). */
    public void updateThumbnailImage(MMPhotoMarkup photoMarkup, Activity activity) {
        setDataItem(photoMarkup);
        Bitmap bitmap = ThumbnailUtils.INSTANCE.createPhotoMarkupThumbnail(photoMarkup, activity, false);
        if (bitmap != null) {
            setBitMap(bitmap);
        }
    }
}
