/*
 * Inflates the bar's layout into itself through view binding and exposes setters that drive each
 * child view. All three constructors chain to the last one, which inflates first and then makes
 * the start button a back arrow. Visibility of the end, custom, share and context-menu buttons
 * follows their listener through setListener: a non-null listener shows the button and null hides
 * it, so a caller shows a button just by wiring its action. The end button can also be shown or
 * hidden by type, and the custom button directly. The pro label's listener setter leaves its
 * visibility alone.
 */
package com.bosch.ptmt.measron.ui.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bosch.app.lib.widget.BoschLabel;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.databinding.MeonNavigationBarBinding;

/**
 * The app's top bar: a start button (back arrow or "Done"), a title, and at its end an optional
 * pro label, custom, share, context-menu and end (burger) buttons. A button shows once a click
 * listener is set for it.
 */
public class MeonNavigationBar extends ConstraintLayout {

    public enum StartButtonType {
        BACK,
        DONE
    }

    public enum EndButtonType {
        NONE,
        BURGER
    }

    private final MeonNavigationBarBinding binding;

    public MeonNavigationBar(@NonNull Context context) {
        this(context, null);
    }

    public MeonNavigationBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeonNavigationBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as the parent attaches the inflated views to the bar; the binding must
        // exist before setStartButtonType runs in the next step.
        binding = MeonNavigationBarBinding.inflate(LayoutInflater.from(context), this);
        // With no further setup the bar starts with the back arrow and no text.
        setStartButtonType(StartButtonType.BACK);
    }

    public void setTitleText(@Nullable String title) {
        binding.meonNavigationBarTitle.setText(title);
    }

    public void setStartButtonType(@NonNull StartButtonType type) {
        // DONE clears every relative drawable (0 means none) before setting the text, and BACK
        // clears the text before setting the arrow, so switching either way leaves only one of
        // them.
        if (type == StartButtonType.DONE) {
            binding.meonNavigationBarButtonStart.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            binding.meonNavigationBarButtonStart.setText(R.string.done);
        } else {
            binding.meonNavigationBarButtonStart.setText(null);
            binding.meonNavigationBarButtonStart.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.toolbar_back_button, 0, 0, 0);
        }
    }

    public void setEndButtonType(@NonNull EndButtonType type) {
        // The last call wins between this and setOnEndButtonClickListener: NONE after a listener
        // was set hides the button, and a non-null listener set afterwards shows it again.
        binding.meonNavigationBarButtonEnd.setVisibility(type == EndButtonType.BURGER ? VISIBLE : GONE);
    }

    public void setOnStartButtonClickListener(@Nullable OnClickListener listener) {
        setListener(binding.meonNavigationBarButtonStart, listener);
    }

    public void setOnEndButtonClickListener(@Nullable OnClickListener listener) {
        setListener(binding.meonNavigationBarButtonEnd, listener);
    }

    public void setOnCustomButtonClickListener(@Nullable OnClickListener listener) {
        setListener(binding.meonNavigationBarButtonCustom, listener);
    }

    public void setOnShareMenuButtonClickListener(@Nullable OnClickListener listener) {
        setListener(binding.meonNavigationBarButtonShareMenu, listener);
    }

    public void setOnContextMenuButtonClickListener(@Nullable OnClickListener listener) {
        setListener(binding.meonNavigationBarButtonContextMenu, listener);
    }

    /**
     * Unlike the other listener setters this does not touch visibility; passing null only removes
     * the click action.
     */
    public void setOnProLabelClickListener(@Nullable OnClickListener listener) {
        binding.blPro.setOnClickListener(listener);
    }

    public void showCustomButton() {
        binding.meonNavigationBarButtonCustom.setVisibility(VISIBLE);
    }

    public void hideCustomButton() {
        binding.meonNavigationBarButtonCustom.setVisibility(GONE);
    }

    @NonNull
    public AppCompatImageButton getShareBtn() {
        return binding.meonNavigationBarButtonShareMenu;
    }

    @NonNull
    public BoschLabel getProLabel() {
        return binding.blPro;
    }

    /** The burger menu opens its screen from the right, like the other forward steps. */
    public void applyBurgerMenuDefaultTransitionAnimation(@NonNull Activity activity) {
        // The platform applies this only right after startActivity or finish, so call it
        // immediately after opening the burger menu's screen.
        activity.overridePendingTransition(R.anim.transition_right_in, R.anim.transition_left_out);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden button takes no space and the constraints close up
     * around it.
     */
    private static void setListener(@NonNull View button, @Nullable OnClickListener listener) {
        button.setOnClickListener(listener);
        button.setVisibility(listener != null ? VISIBLE : GONE);
    }
}
