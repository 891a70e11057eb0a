/*
 * Wraps the bottomsheet_photomarkup layout as a view binding: the root constraint layout, a close
 * icon, a parameter list, an empty-state text and a title. inflate creates the hierarchy and
 * passes its root to bind. bind finds the four children by id and stops at the first one missing,
 * throwing with its resource name. The constructor then stores them unchanged.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.bosch.ptmt.measron.R;

/** Binds the views of bottomsheet_photomarkup.xml by their ids. */
public final class BottomsheetPhotomarkupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgClosePhoto;

  /**
   * Only located here; the binding sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView listParameters;

  /**
   * Looked up whatever the list holds; the binding itself never switches between this text and
   * listParameters.
   */
  @NonNull
  public final TextView textEmptyState;

  @NonNull
  public final TextView titlePhotomarkup;

  private BottomsheetPhotomarkupBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgClosePhoto, @NonNull RecyclerView listParameters, @NonNull TextView textEmptyState, @NonNull TextView titlePhotomarkup) {
    this.rootView = rootView;
    this.imgClosePhoto = imgClosePhoto;
    this.listParameters = listParameters;
    this.textEmptyState = textEmptyState;
    this.titlePhotomarkup = titlePhotomarkup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomsheetPhotomarkupBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the returned root still has to be added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomsheetPhotomarkupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the layout's own root; a non-null parent still
    // supplies its LayoutParams.
    View root = inflater.inflate(R.layout.bottomsheet_photomarkup, parent, false);
    // With attachToParent true, parent must not be null, and the root becomes its last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomsheetPhotomarkupBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out with id still set, so the order close icon, list, empty text, title
    // decides which id is reported first.
    missingId: {
      id = R.id.img_close_photo;
      ImageView imgClosePhoto = ViewBindings.findChildViewById(rootView, id);
      if (imgClosePhoto == null) {
        break missingId;
      }

      id = R.id.list_parameters;
      // The generic lookup casts on assignment, so a view with this id that is not a RecyclerView
      // throws ClassCastException here.
      RecyclerView listParameters = ViewBindings.findChildViewById(rootView, id);
      if (listParameters == null) {
        break missingId;
      }

      id = R.id.text_empty_state;
      TextView textEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (textEmptyState == null) {
        break missingId;
      }

      id = R.id.title_photomarkup;
      TextView titlePhotomarkup = ViewBindings.findChildViewById(rootView, id);
      if (titlePhotomarkup == null) {
        break missingId;
      }

      // Reached only when all four lookups found their views; rootView must be a ConstraintLayout
      // or the cast throws.
      return new BottomsheetPhotomarkupBinding((ConstraintLayout) rootView, imgClosePhoto, listParameters, textEmptyState, titlePhotomarkup);
    }
    // Converts the failed id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
