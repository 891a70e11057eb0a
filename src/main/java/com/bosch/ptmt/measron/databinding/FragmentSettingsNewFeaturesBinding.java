/*
 * Gives typed access to the new-features layout under a ConstraintLayout root. It holds a button,
 * a RecyclerView for the feature list, a ScrollView, and four labels for the release version,
 * date, description and what was improved. The inflate overloads build the tree and pass it to
 * bind. bind requires all seven views and throws, naming the first one it cannot find.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bosch.app.lib.widget.BoschButton;
import com.bosch.app.lib.widget.BoschLabel;
import com.bosch.ptmt.measron.R;

public final class FragmentSettingsNewFeaturesBinding implements ViewBinding {
  /**
   * Root of the tree, exposed only through getRoot as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BoschButton btnGotIt;

  @NonNull
  public final RecyclerView newFeatureList;

  @NonNull
  public final ScrollView svNewFeatures;

  @NonNull
  public final BoschLabel textViewReleaseDate;

  @NonNull
  public final BoschLabel textViewReleaseDescription;

  @NonNull
  public final BoschLabel textViewReleaseVersion;

  @NonNull
  public final BoschLabel textViewWhatsImproved;

  /**
   * Private, so only bind creates instances, and only once every view has been found.
   */
  private FragmentSettingsNewFeaturesBinding(@NonNull ConstraintLayout rootView,
      @NonNull BoschButton btnGotIt, @NonNull RecyclerView newFeatureList,
      @NonNull ScrollView svNewFeatures, @NonNull BoschLabel textViewReleaseDate,
      @NonNull BoschLabel textViewReleaseDescription, @NonNull BoschLabel textViewReleaseVersion,
      @NonNull BoschLabel textViewWhatsImproved) {
    this.rootView = rootView;
    this.btnGotIt = btnGotIt;
    this.newFeatureList = newFeatureList;
    this.svNewFeatures = svNewFeatures;
    this.textViewReleaseDate = textViewReleaseDate;
    this.textViewReleaseDescription = textViewReleaseDescription;
    this.textViewReleaseVersion = textViewReleaseVersion;
    this.textViewWhatsImproved = textViewWhatsImproved;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsNewFeaturesBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree without parent layout params. Callers that need a parent's params use
    // the three-argument overload.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsNewFeaturesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the layout root. Attaching, if asked for, is done by
    // addView below.
    View root = inflater.inflate(R.layout.fragment_settings_new_features, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent is not supported.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsNewFeaturesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each search, so a break leaves it holding the id of the first view not
    // found.
    missingId: {
      id = R.id.btn_got_it;
      BoschButton btnGotIt = ViewBindings.findChildViewById(rootView, id);
      if (btnGotIt == null) {
        break missingId;
      }

      id = R.id.new_feature_list;
      RecyclerView newFeatureList = ViewBindings.findChildViewById(rootView, id);
      if (newFeatureList == null) {
        break missingId;
      }

      id = R.id.sv_new_features;
      ScrollView svNewFeatures = ViewBindings.findChildViewById(rootView, id);
      if (svNewFeatures == null) {
        break missingId;
      }

      // Example: if textView_release_date is absent but the three views before it were found, the
      // block exits here with id equal to R.id.textView_release_date. The three labels after it
      // are then never looked up.
      id = R.id.textView_release_date;
      BoschLabel textViewReleaseDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewReleaseDate == null) {
        break missingId;
      }

      id = R.id.textView_release_description;
      BoschLabel textViewReleaseDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewReleaseDescription == null) {
        break missingId;
      }

      id = R.id.textView_release_version;
      BoschLabel textViewReleaseVersion = ViewBindings.findChildViewById(rootView, id);
      if (textViewReleaseVersion == null) {
        break missingId;
      }

      id = R.id.textView_whats_improved;
      BoschLabel textViewWhatsImproved = ViewBindings.findChildViewById(rootView, id);
      if (textViewWhatsImproved == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new FragmentSettingsNewFeaturesBinding((ConstraintLayout) rootView, btnGotIt,
          newFeatureList, svNewFeatures, textViewReleaseDate, textViewReleaseDescription,
          textViewReleaseVersion, textViewWhatsImproved);
    }
    // The numeric id is turned into a resource name so the message identifies the view. The
    // failure is reported as NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
