/*
 * Typed view holder for fragment_sketch_bottom_sheet, rooted at a ConstraintLayout. Both inflate
 * overloads route through bind, which resolves seven children by id in declaration order and
 * builds the holder only when all are present. The first missing view ends the lookup, and its
 * resource name goes into a NullPointerException. The fields are final and set once in the private
 * constructor, so a binding keeps the views it found in the tree it was created from.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.bosch.app.lib.ext.widget.BoschNotificationText;
import com.bosch.ptmt.measron.R;

/** Binds the views of fragment_sketch_bottom_sheet.xml by their ids. */
public final class FragmentSketchBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView attachmentsTitle;

  @NonNull
  public final ImageView imgCloseSketch;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LinearLayout lytAttachments;

  @NonNull
  public final BoschNotificationText notificationBracketValues;

  @NonNull
  public final RecyclerView recyclerViewImage;

  @NonNull
  public final TextView sketchTitle;

  /**
   * Reached only from bind, after every lookup has succeeded.
   */
  private FragmentSketchBottomSheetBinding(@NonNull ConstraintLayout rootView, @NonNull TextView attachmentsTitle, @NonNull ImageView imgCloseSketch, @NonNull RecyclerView list, @NonNull LinearLayout lytAttachments, @NonNull BoschNotificationText notificationBracketValues, @NonNull RecyclerView recyclerViewImage, @NonNull TextView sketchTitle) {
    this.rootView = rootView;
    this.attachmentsTitle = attachmentsTitle;
    this.imgCloseSketch = imgCloseSketch;
    this.list = list;
    this.lytAttachments = lytAttachments;
    this.notificationBracketValues = notificationBracketValues;
    this.recyclerViewImage = recyclerViewImage;
    this.sketchTitle = sketchTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSketchBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: passes a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSketchBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, supplies only layout params here; attaching happens next, so bind always
    // receives the layout's own root.
    View root = inflater.inflate(R.layout.fragment_sketch_bottom_sheet, parent, false);
    if (attachToParent) {
      // A non-null parent is needed when attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSketchBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so after a break id names the view that failed.
    // For example, if list is absent, attachments_title and img_close_sketch are found and id ends
    // as R.id.list.
    missingId: {
      id = R.id.attachments_title;
      TextView attachmentsTitle = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsTitle == null) {
        break missingId;
      }

      id = R.id.img_close_sketch;
      ImageView imgCloseSketch = ViewBindings.findChildViewById(rootView, id);
      if (imgCloseSketch == null) {
        break missingId;
      }

      id = R.id.list;
      // list and recyclerViewImage are both RecyclerView instances under different ids, so each
      // must be present.
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.lyt_attachments;
      LinearLayout lytAttachments = ViewBindings.findChildViewById(rootView, id);
      if (lytAttachments == null) {
        break missingId;
      }

      id = R.id.notification_bracket_values;
      // The layout must declare a BoschNotificationText under this id, or the typed assignment
      // throws ClassCastException.
      BoschNotificationText notificationBracketValues = ViewBindings.findChildViewById(rootView, id);
      if (notificationBracketValues == null) {
        break missingId;
      }

      id = R.id.recycler_view_image;
      RecyclerView recyclerViewImage = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewImage == null) {
        break missingId;
      }

      id = R.id.sketch_title;
      TextView sketchTitle = ViewBindings.findChildViewById(rootView, id);
      if (sketchTitle == null) {
        break missingId;
      }

      // This cast requires the layout's top view to be a ConstraintLayout.
      return new FragmentSketchBottomSheetBinding((ConstraintLayout) rootView, attachmentsTitle, imgCloseSketch, list, lytAttachments, notificationBracketValues, recyclerViewImage, sketchTitle);
    }
    // Runs only after a break, because the success path returns inside the labelled block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
