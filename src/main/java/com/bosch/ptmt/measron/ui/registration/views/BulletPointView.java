/*
 * A FrameLayout that inflates content_bullet_point into itself, so the same view works when
 * declared in layout XML or when created in code.
 */
package com.bosch.ptmt.measron.ui.registration.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bosch.ptmt.measron.databinding.ContentBulletPointBinding;

/** One point of the sign-up pages' lists (content_bullet_point: an icon and a text). */
public class BulletPointView extends FrameLayout {

    public BulletPointView(@NonNull Context context) {
        // Each shorter constructor forwards to the three-argument one with null attributes and
        // style 0, so inflation happens in one place.
        this(context, null);
    }

    public BulletPointView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BulletPointView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot true, the inflated content becomes this frame's child; the binding is
        // not kept.
        ContentBulletPointBinding.inflate(LayoutInflater.from(context), this, true);
    }
}
