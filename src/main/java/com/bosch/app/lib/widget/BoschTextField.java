/*
 * A compound text input that inflates an edit text, a status icon, a validation message and an
 * underline, then styles them by a validation status. Every constructor routes into init, which
 * inflates the layout first and then applies label, text, hint and enabled state from XML
 * attributes. showValidation is the central path: it sets the message, icon and underline color
 * and stores the status. Focus changes replay that stored status, and the accessibility text reads
 * it. setEnabled switches between hideValidation when disabled and a neutral showValidation when
 * enabled, and showValidation does nothing while the field is disabled.
 */
package com.bosch.app.lib.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.bosch.app.lib.R;
import com.bosch.app.lib.widget.helper.BoschNotificationText;

public class BoschTextField extends LinearLayout {

    /**
     * Status codes for showValidation; a value outside these four is drawn by the neutral branch
     * through its default label.
     */
    public static final int STATUS_NEUTRAL = 1;
    public static final int STATUS_SUCCESS = 2;
    public static final int STATUS_WARNING = 3;
    public static final int STATUS_ERROR = 4;

    /**
     * Shadows the View's own enabled state: isEnabled is overridden to return this flag, so the
     * gate in showValidation reads it rather than the superclass state.
     */
    private boolean mEnabled = true;
    private BoschEditText mEditText;
    private BoschNotificationText mValidation;
    private ImageView mIcon;
    private View mLineView;
    /**
     * Neutral underline colors keyed by view state; it may be null, and then the fixed resource
     * colors are used.
     */
    private ColorStateList lineColorStateList;
    /**
     * Last status applied while enabled; it starts neutral, is replayed on focus change and is
     * read for the accessibility announcement.
     */
    private int mValidationStatus = STATUS_NEUTRAL;

    public BoschTextField(Context context) {
        super(context);
        init(context, null);
    }

    public BoschTextField(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BoschTextField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public BoschTextField(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(final Context context, final AttributeSet attrs) {
        // Must run before the attributes are read, because setEnabled below touches mEditText and
        // mLineView.
        initLayout(context);

        // Without attributes setEnabled is never called, so mEnabled keeps its default true and
        // showValidation works until setEnabled(false) is called.
        if (attrs == null) return; // View is created without attributes

        String labelText = null;
        String initialText = null;
        String hint = null;

        // No default style attribute or resource is passed, so values come only from the attribute
        // set and the theme.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BoschTextField, 0, 0);
        try {
            labelText = a.getString(R.styleable.BoschTextField_label);
            initialText = a.getString(R.styleable.BoschTextField_android_text);
            hint = a.getString(R.styleable.BoschTextField_android_hint);
            // Default state of the text field
            setEnabled(a.getBoolean(R.styleable.BoschTextField_android_enabled, true));
        } finally {
            // Recycled in finally so the typed array is released even if reading an attribute
            // throws.
            a.recycle();
        }

        if (mEditText != null) {
            mEditText.setLabel(labelText);
            mEditText.setText(initialText);
            mEditText.setHint(hint);

            // Replaying the stored status makes the neutral underline switch between its focused
            // and enabled colors; the other statuses use colors that ignore focus.
            mEditText.setOnFocusChangeListener((v, hasFocus) -> updateValidation());

            ViewCompat.setAccessibilityDelegate(mEditText, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    // Override description to add validation hints
                    info.setText(mEditText.getLabel() + ", " + getAccessibilityText());
                }
            });
        }
    }

    private void initLayout(final Context context) {
        // The layout is attached as children of this view, so the findViewById lookups below
        // search it.
        inflate(context, R.layout.bosch_text_field, this);
        mEditText = findViewById(R.id.edit_text);
        mIcon = findViewById(R.id.notification_icon);
        mValidation = findViewById(R.id.notification_text);
        mLineView = findViewById(R.id.lineView);
        lineColorStateList = ContextCompat.getColorStateList(context, R.color.primary_neutral_text);
    }

    private void updateValidation() {
        showValidation(mValidationStatus);
    }

    /**
     * Display the right validation state (status icon, validation text and underline color) for the given status
     *
     * @param status Status is:
     * * STATUS_NEUTRAL # 1
     * * STATUS_SUCCESS # 2
     * * STATUS_WARNING # 3
     * * STATUS_ERROR # 4
     */
    public void showValidation(int status) {
        // Passing null hides any message shown earlier.
        showValidation(status, null);
    }

    /**
     * Display the right validation state (status icon, validation text and underline color) for the given status
     *
     * @param status Status is:
     * * STATUS_NEUTRAL # 1
     * * STATUS_SUCCESS # 2
     * * STATUS_WARNING # 3
     * * STATUS_ERROR # 4
     * @param text Input validation text
     */
    public void showValidation(int status, String text) {

        // Only display validation status when the component is enabled
        if (isEnabled()) {
            Context context = getContext();
            // Runs first, so a null text hides the previous message even when the status is
            // unchanged.
            updateValidationMessage(text);
            mValidation.setStatus(status);
            context.getTheme();
            // Stored only while enabled; a status requested while disabled is dropped, and
            // re-enabling resets it to neutral.
            mValidationStatus = status;

            switch (status) {
                case STATUS_SUCCESS:
                    mLineView.setBackgroundColor(context.getColor(R.color.boschGreen60));
                    setIcon(R.drawable.bosch_ic_alert_success_filled, context.getColor(R.color.boschGreen60));
                    break;

                case STATUS_WARNING:
                    mLineView.setBackgroundColor(context.getColor(R.color.boschYellow85));
                    setIcon(R.drawable.bosch_ic_alert_warning_filled, context.getColor(R.color.boschYellow85));
                    break;

                case STATUS_ERROR:
                    mLineView.setBackgroundColor(context.getColor(R.color.boschRed50));
                    setIcon(R.drawable.bosch_ic_alert_error_filled, context.getColor(R.color.boschRed50));
                    break;

                // Listed before STATUS_NEUTRAL so any unknown value renders as neutral, although
                // mValidationStatus still keeps that unknown value.
                default:
                case STATUS_NEUTRAL:
                    int color = context.getColor(R.color.boschBlack);
                    int currentColor = context.getColor(R.color.boschBlue50);

                    // The color state list gives the neutral colors for the enabled and focused
                    // states; the resource colors above are used when it is null or lacks a state.
                    if (lineColorStateList != null) {
                        // Each lookup returns its fallback when the list has no color for that
                        // single state.
                        color = lineColorStateList.getColorForState(new int[]{android.R.attr.state_enabled}, color);
                        currentColor = lineColorStateList.getColorForState(new int[]{android.R.attr.state_focused}, currentColor);
                    }

                    // The focused color applies only while the inner edit text holds focus.
                    if (mEditText.isFocused()) {
                        mLineView.setBackgroundColor(currentColor);
                    } else {
                        mLineView.setBackgroundColor(color);
                    }

                    hideIcon();
                    break;
            }
        }
    }

    private void setIcon(int imageResourceId) {
        mIcon.setVisibility(VISIBLE);
        mIcon.setImageResource(imageResourceId);
    }

    private void setIcon(int imageResourceId, int color) {
        setIcon(imageResourceId);
        // Tints the icon with the same color used for the underline in each status branch.
        mIcon.setColorFilter(color);
    }

    private void hideIcon() {
        mIcon.setVisibility(View.GONE);
        // Resource id 0 clears the drawable, so a hidden icon keeps no image.
        mIcon.setImageResource(0);
    }

    /**
     * Hide the input validation message.
     * Used particularly when the component is disabled
     */
    public void hideValidation() {
        // Hide all validation relate properties
        mValidation.setVisibility(View.GONE);
        // mValidationStatus is left as it is, so the accessibility text still reports the last
        // status.
        hideIcon();

        int color;
        if (lineColorStateList != null) {
            color = lineColorStateList.getColorForState(new int[]{android.R.attr.state_enabled}, getContext().getColor(R.color.boschBlack));
            // The negated attribute requests the disabled-state color, with gray as the fallback.
            int neutral = lineColorStateList.getColorForState(new int[]{-android.R.attr.state_enabled}, getContext().getColor(R.color.boschGray70));
            // Both branches pick the enabled color or the gray disabled color from the same flag,
            // differing only in where the colors come from.
            color = mEnabled ? color : neutral;
        } else {
            color = getContext().getColor(R.color.boschBlack);
            int neutral = getContext().getColor(R.color.boschGray70);
            color = mEnabled ? color : neutral;
        }

        mLineView.setBackgroundColor(color);
    }

    private String getAccessibilityText() {
        // Neutral or unknown statuses add no status word, so the result ends with ", " unless a
        // message follows.
        String text = getText() + ", ";

        switch (mValidationStatus) {
            case STATUS_SUCCESS:
                text += getResources().getString(R.string.accessibility_notification_success);
                break;

            case STATUS_WARNING:
                text += getResources().getString(R.string.accessibility_notification_warning);
                break;

            case STATUS_ERROR:
                text += getResources().getString(R.string.accessibility_notification_error);
                break;
        }

        // Append extra validation message
        if (!TextUtils.isEmpty(mValidation.getText())) {
            text += ": ";
            text += mValidation.getText();
        }

        return text;
    }

    /**
     * Set the validation message text, or hide it when the text is null
     */
    public void updateValidationMessage(String notificationText) {
        // Update validation message when needed
        if (notificationText != null) {
            // Shown before the text is set, so the message is visible whenever notificationText is
            // non-null, including an empty string.
            mValidation.setVisibility(View.VISIBLE);
            mValidation.setText(notificationText);
        } else {
            mValidation.setVisibility(View.GONE);
        }
    }

    /**
     * Set label text
     */
    public void setLabel(String label) {
        mEditText.setLabel(label);
    }

    /**
     * Get the user input text
     */
    public String getText() {
        // String.valueOf converts the editable content to a plain String.
        return String.valueOf(mEditText.getText());
    }

    /**
     * Set the input text
     */
    public void setText(String text) {
        mEditText.setText(text);
    }

    @Override
    public boolean isEnabled() {
        return mEnabled;
    }

    @Override
    public void setEnabled(final boolean enabled) {
        // Set first, so that showValidation's isEnabled check passes when re-enabling.
        mEnabled = enabled;
        mEditText.setEnabled(enabled);
        mLineView.setEnabled(enabled);

        // Disabling hides the icon and message and greys the underline; enabling resets to
        // neutral, which drops any earlier status and hides any message.
        if (!enabled) {
            hideValidation();
        } else {
            // Restore neutral input validation color
            showValidation(STATUS_NEUTRAL);
        }
    }
}
