package com.bosch.app.lib.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.graphics.drawable.DrawableCompat;

import com.bosch.app.lib.R;

/**
 * Only the constructors that take attrs run init, so a button built from a Context alone has no
 * icon and no height limit.
 */
public class BoschButton extends AppCompatButton {

    private Drawable mIcon;
    private int mMeasuredWidth;

    public BoschButton(Context context) {
        super(context);
    }

    public BoschButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BoschButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        Resources res = context.getResources();
        int rem = res.getDimensionPixelOffset(R.dimen.rem1);

        // Obtain the drawable
        Drawable iconDrawable = null;
        int iconValue;
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BoschButton, 0, 0);
        try {
            iconDrawable = a.getDrawable(R.styleable.BoschButton_iconDrawable);
            // -1 marks the attribute as unset. An iconDrawable attribute takes precedence over it.
            iconValue = a.getInteger(R.styleable.BoschButton_boschIcon, -1);
        } finally {
            a.recycle();
        }

        // Check if a resource identifier is set instead
        if ((iconDrawable == null) && (iconValue >= 0)) {
            int resId = BoschResources.getDrawableId(iconValue);
            // getDrawableId returning -1 is treated as no icon.
            iconDrawable = ((resId == -1) ? null : context.getDrawable(resId));
        }

        // Limit the height of the button
        setMaxHeight(rem * 3);

        // Configure the icon if it exists
        if (iconDrawable != null) {
            // Mutated so the tint below applies only to this button's copy of the drawable.
            mIcon = iconDrawable.mutate();
            if (mIcon != null) {
                // Update the icon color with the text color
                DrawableCompat.setTintList(mIcon, getTextColors());

                // Set the icon
                setCompoundDrawablesWithIntrinsicBounds(mIcon, null, null, null);

                // Modify some settings if there is no text
                if (TextUtils.isEmpty(getText())) {
                    // Reduce the paddings
                    int padding = (int) (rem * 0.875);

                    setPadding(
                            padding,
                            padding,
                            padding,
                            padding);

                    // Limit the width to the icon plus its paddings
                    setMaxWidth(mIcon.getIntrinsicWidth() + (padding * 2));
                }

                // Set the padding between the icon and the text
                setCompoundDrawablePadding((int) (rem * 0.5));
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bounds are recomputed on each draw because they depend on the current width.
        updateIconBounds();

        // Draw the default button layout
        super.onDraw(canvas);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        // With an exact width, a first pass at AT_MOST records the width the content needs. The
        // second pass below sets the real size.
        if (mIcon != null && widthMode == MeasureSpec.EXACTLY) {
            // Calculate the measurements, this will update measuredWidth and measuredHeight as well
            super.onMeasure(
                    MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST),
                    heightMeasureSpec);

            // Store the measured width of the button
            mMeasuredWidth = getMeasuredWidth();
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void updateIconBounds() {
        if ((mIcon != null)) {
            int offsetX = 0;
            // The icon is shifted only when the button is wider than its content, so it stays
            // beside the text instead of at the left edge. Start gravity is checked first and
            // wins.
            if ((mMeasuredWidth > 0) && (getWidth() > mMeasuredWidth)) {
                int gravity = getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK;

                if ((gravity == Gravity.START) || (gravity == Gravity.LEFT)) {
                    // Start gravity, left alignment
                } else if ((gravity == Gravity.END) || (gravity == Gravity.RIGHT)) {
                    // End alignment, keep the icon at the right position
                    offsetX = getWidth() - mMeasuredWidth;
                } else if (gravity == Gravity.CENTER_HORIZONTAL) {
                    // Center alignment, keep the icon centered
                    offsetX = (getWidth() - mMeasuredWidth) / 2;
                }
            }

            mIcon.setBounds(
                    offsetX,
                    0,
                    offsetX + mIcon.getIntrinsicWidth(),
                    mIcon.getIntrinsicHeight());
        }
    }
}
