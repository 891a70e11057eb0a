/*
 * Binds the five child views of the measurement_list_header layout, under a LinearLayout root: an
 * arrow, a date, an image, a title text and a delete icon. inflate builds the layout and forwards
 * its root to bind. bind looks up each child in turn and either returns a fully populated binding
 * or throws an exception naming the first child it could not find. The public fields are final and
 * are never null once an instance exists.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bosch.ptmt.measron.R;

public final class MeasurementListHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView headerArrow;

  @NonNull
  public final TextView headerDate;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final ImageView imgDeleteMeasurement;

  private MeasurementListHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView headerArrow, @NonNull TextView headerDate, @NonNull ImageView headerImage,
      @NonNull TextView headerText, @NonNull ImageView imgDeleteMeasurement) {
    this.rootView = rootView;
    this.headerArrow = headerArrow;
    this.headerDate = headerDate;
    this.headerImage = headerImage;
    this.headerText = headerText;
    this.imgDeleteMeasurement = imgDeleteMeasurement;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeasurementListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used and nothing is attached, so the returned root has no parent and no
    // parent-derived layout params until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeasurementListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes its layout params from parent but is attached only below. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.measurement_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeasurementListHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Lookups run in the order header_arrow, header_date, header_image, header_text,
    // img_delete_measurement. If header_date and img_delete_measurement are both absent, only
    // header_date is reported.
    missingId: {
      id = R.id.header_arrow;
      ImageView headerArrow = ViewBindings.findChildViewById(rootView, id);
      if (headerArrow == null) {
        break missingId;
      }

      id = R.id.header_date;
      TextView headerDate = ViewBindings.findChildViewById(rootView, id);
      if (headerDate == null) {
        break missingId;
      }

      id = R.id.header_image;
      ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.header_text;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.img_delete_measurement;
      ImageView imgDeleteMeasurement = ViewBindings.findChildViewById(rootView, id);
      if (imgDeleteMeasurement == null) {
        break missingId;
      }

      return new MeasurementListHeaderBinding((LinearLayout) rootView, headerArrow, headerDate,
          headerImage, headerText, imgDeleteMeasurement);
    }
    // This is reached only through a break, so id is the first missing child. It is turned into a
    // name of the form <package>:id/header_date for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
