/*
 * A FrameLayout that inflates content_user_type into itself, so the card can be declared in layout
 * XML or created in code.
 */
package com.bosch.ptmt.measron.ui.registration.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bosch.ptmt.measron.databinding.ContentUserTypeBinding;

/** A card of the sign-up page that asks for the kind of user (content_user_type). */
public class UserTypeView extends FrameLayout {

    public UserTypeView(@NonNull Context context) {
        // The shorter constructors pass null attributes and style 0 down to the full one, where
        // the only setup happens.
        this(context, null);
    }

    public UserTypeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserTypeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The content is attached as this frame's child by the inflate call, and the returned
        // binding is dropped.
        ContentUserTypeBinding.inflate(LayoutInflater.from(context), this, true);
    }
}
