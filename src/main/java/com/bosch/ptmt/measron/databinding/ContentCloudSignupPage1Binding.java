/*
 * Binds the content_cloud_signup_page_1 layout, a ConstraintLayout holding labels, checkboxes,
 * buttons and two Group views. A Group is a ConstraintLayout helper whose visibility applies to
 * the views it references. Fields with an Na suffix and fields with a World suffix are looked up
 * the same way as the rest, and which set is shown is not decided here. inflate builds the tree
 * and passes it to bind, which requires all thirteen views in a fixed order and throws for the
 * first absent one, so a returned binding never holds a null field.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bosch.app.lib.widget.BoschButton;
import com.bosch.app.lib.widget.BoschCheckBox;
import com.bosch.app.lib.widget.BoschLabel;
import com.bosch.ptmt.measron.R;

/**
 * There is no public constructor, so the only way to get an instance is through inflate or bind.
 */
@SuppressWarnings("unused")
public final class ContentCloudSignupPage1Binding implements ViewBinding {
  @androidx.annotation.NonNull()
  private final ConstraintLayout rootView;

  @androidx.annotation.NonNull()
  public final BoschLabel account;

  @androidx.annotation.NonNull()
  public final BoschLabel accountLabel;

  @androidx.annotation.NonNull()
  public final BoschCheckBox dataProtectionNoticeCheckboxWorld;

  /**
   * Changing this Group's visibility changes the visibility of every view it references, so one
   * call can show or hide a whole set of controls.
   */
  @androidx.annotation.NonNull()
  public final Group groupNA;

  @androidx.annotation.NonNull()
  public final Group groupWorld;

  @androidx.annotation.NonNull()
  public final BoschCheckBox privacyNoticeCheckboxNa;

  @androidx.annotation.NonNull()
  public final BoschButton showDataProtectionNoticeNa;

  @androidx.annotation.NonNull()
  public final BoschButton showFossButtonNa;

  @androidx.annotation.NonNull()
  public final BoschButton showTermsAndConditionsButtonNa;

  @androidx.annotation.NonNull()
  public final BoschCheckBox termsAndConditionsCheckboxNa;

  @androidx.annotation.NonNull()
  public final BoschCheckBox termsAndConditionsCheckboxWorld;

  @androidx.annotation.NonNull()
  public final BoschLabel text;

  @androidx.annotation.NonNull()
  public final BoschLabel title;

  /**
   * Takes the views in the order bind finds them. Several parameters share a type, so swapping two
   * checkbox or button arguments would still compile but would put views in the wrong fields.
   */
  private ContentCloudSignupPage1Binding(@androidx.annotation.NonNull() ConstraintLayout rootView,
      @androidx.annotation.NonNull() BoschLabel account,
      @androidx.annotation.NonNull() BoschLabel accountLabel,
      @androidx.annotation.NonNull() BoschCheckBox dataProtectionNoticeCheckboxWorld,
      @androidx.annotation.NonNull() Group groupNA, @androidx.annotation.NonNull() Group groupWorld,
      @androidx.annotation.NonNull() BoschCheckBox privacyNoticeCheckboxNa,
      @androidx.annotation.NonNull() BoschButton showDataProtectionNoticeNa,
      @androidx.annotation.NonNull() BoschButton showFossButtonNa,
      @androidx.annotation.NonNull() BoschButton showTermsAndConditionsButtonNa,
      @androidx.annotation.NonNull() BoschCheckBox termsAndConditionsCheckboxNa,
      @androidx.annotation.NonNull() BoschCheckBox termsAndConditionsCheckboxWorld,
      @androidx.annotation.NonNull() BoschLabel text, @androidx.annotation.NonNull() BoschLabel title) {
    this.rootView = rootView;
    this.account = account;
    this.accountLabel = accountLabel;
    this.dataProtectionNoticeCheckboxWorld = dataProtectionNoticeCheckboxWorld;
    this.groupNA = groupNA;
    this.groupWorld = groupWorld;
    this.privacyNoticeCheckboxNa = privacyNoticeCheckboxNa;
    this.showDataProtectionNoticeNa = showDataProtectionNoticeNa;
    this.showFossButtonNa = showFossButtonNa;
    this.showTermsAndConditionsButtonNa = showTermsAndConditionsButtonNa;
    this.termsAndConditionsCheckboxNa = termsAndConditionsCheckboxNa;
    this.termsAndConditionsCheckboxWorld = termsAndConditionsCheckboxWorld;
    this.text = text;
    this.title = title;
  }

  @Override
  @androidx.annotation.NonNull()
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull()
  public static ContentCloudSignupPage1Binding inflate(
      @androidx.annotation.NonNull() LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull()
  public static ContentCloudSignupPage1Binding inflate(
      @androidx.annotation.NonNull() LayoutInflater inflater,
      @androidx.annotation.Nullable() ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached to pick up the parent's layout parameters and is added to
    // the parent only when attachToParent is true; a null parent with true fails at addView.
    View root = inflater.inflate(R.layout.content_cloud_signup_page_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull()
  public static ContentCloudSignupPage1Binding bind(@androidx.annotation.NonNull() View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Thirteen lookups run in field order, and each overwrites id before searching, so a break
    // leaves id naming the missing view. For example, if account and account_label exist but
    // data_protection_notice_checkbox_world does not, the block exits at the third lookup and the
    // exception names that id.
    missingId: {
      id = R.id.account;
      BoschLabel account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      id = R.id.account_label;
      BoschLabel accountLabel = ViewBindings.findChildViewById(rootView, id);
      if (accountLabel == null) {
        break missingId;
      }

      id = R.id.data_protection_notice_checkbox_world;
      BoschCheckBox dataProtectionNoticeCheckboxWorld = ViewBindings.findChildViewById(rootView, id);
      if (dataProtectionNoticeCheckboxWorld == null) {
        break missingId;
      }

      // The Group helpers sit among the children of the ConstraintLayout, so they are found the
      // same way as the visible widgets.
      id = R.id.groupNA;
      Group groupNA = ViewBindings.findChildViewById(rootView, id);
      if (groupNA == null) {
        break missingId;
      }

      id = R.id.groupWorld;
      Group groupWorld = ViewBindings.findChildViewById(rootView, id);
      if (groupWorld == null) {
        break missingId;
      }

      id = R.id.privacy_notice_checkbox_na;
      BoschCheckBox privacyNoticeCheckboxNa = ViewBindings.findChildViewById(rootView, id);
      if (privacyNoticeCheckboxNa == null) {
        break missingId;
      }

      id = R.id.show_data_protection_notice_na;
      BoschButton showDataProtectionNoticeNa = ViewBindings.findChildViewById(rootView, id);
      if (showDataProtectionNoticeNa == null) {
        break missingId;
      }

      id = R.id.show_foss_button_na;
      BoschButton showFossButtonNa = ViewBindings.findChildViewById(rootView, id);
      if (showFossButtonNa == null) {
        break missingId;
      }

      id = R.id.show_terms_and_conditions_button_na;
      BoschButton showTermsAndConditionsButtonNa = ViewBindings.findChildViewById(rootView, id);
      if (showTermsAndConditionsButtonNa == null) {
        break missingId;
      }

      id = R.id.terms_and_conditions_checkbox_na;
      BoschCheckBox termsAndConditionsCheckboxNa = ViewBindings.findChildViewById(rootView, id);
      if (termsAndConditionsCheckboxNa == null) {
        break missingId;
      }

      id = R.id.terms_and_conditions_checkbox_world;
      BoschCheckBox termsAndConditionsCheckboxWorld = ViewBindings.findChildViewById(rootView, id);
      if (termsAndConditionsCheckboxWorld == null) {
        break missingId;
      }

      id = R.id.text;
      BoschLabel text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.title;
      BoschLabel title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups returned non-null views; the cast requires the
      // root to be a ConstraintLayout and throws ClassCastException otherwise.
      return new ContentCloudSignupPage1Binding((ConstraintLayout) rootView, account, accountLabel,
          dataProtectionNoticeCheckboxWorld, groupNA, groupWorld, privacyNoticeCheckboxNa,
          showDataProtectionNoticeNa, showFossButtonNa, showTermsAndConditionsButtonNa,
          termsAndConditionsCheckboxNa, termsAndConditionsCheckboxWorld, text, title);
    }
    // getResourceName gives the full resource name, so the message reads "Missing required view
    // with ID: " followed by package:id/ and the entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
