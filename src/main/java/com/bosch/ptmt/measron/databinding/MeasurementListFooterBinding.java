/*
 * Holds typed references to the thirteen child views of the measurement_list_footer layout under a
 * LinearLayout root: four dividers, plus three image and text pairs with their LinearLayout
 * containers. inflate creates the layout and passes its root to bind, and bind can also be called
 * on a root inflated elsewhere. bind resolves every child before it constructs the object. An
 * instance therefore exists only when all thirteen views were found; otherwise an exception names
 * the missing one.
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

public final class MeasurementListFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final View divider4;

  @NonNull
  public final ImageView footerImageOne;

  @NonNull
  public final ImageView footerImageThree;

  @NonNull
  public final ImageView footerImageTwo;

  @NonNull
  public final TextView footerValueOne;

  @NonNull
  public final TextView footerValueThree;

  @NonNull
  public final TextView footerValueTwo;

  @NonNull
  public final LinearLayout layoutOne;

  @NonNull
  public final LinearLayout layoutThree;

  @NonNull
  public final LinearLayout layoutTwo;

  /**
   * The constructor is private, so instances come only from bind, which passes every argument
   * after checking it is not null.
   */
  private MeasurementListFooterBinding(@NonNull LinearLayout rootView, @NonNull View divider1,
      @NonNull View divider2, @NonNull View divider3, @NonNull View divider4,
      @NonNull ImageView footerImageOne, @NonNull ImageView footerImageThree,
      @NonNull ImageView footerImageTwo, @NonNull TextView footerValueOne,
      @NonNull TextView footerValueThree, @NonNull TextView footerValueTwo,
      @NonNull LinearLayout layoutOne, @NonNull LinearLayout layoutThree,
      @NonNull LinearLayout layoutTwo) {
    this.rootView = rootView;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.footerImageOne = footerImageOne;
    this.footerImageThree = footerImageThree;
    this.footerImageTwo = footerImageTwo;
    this.footerValueOne = footerValueOne;
    this.footerValueThree = footerValueThree;
    this.footerValueTwo = footerValueTwo;
    this.layoutOne = layoutOne;
    this.layoutThree = layoutThree;
    this.layoutTwo = layoutTwo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeasurementListFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // This matches inflating with no parent. The root gets no layout params from a parent and is
    // left unattached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeasurementListFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build the root's layout params
    // from parent. Attaching is done separately below, and a true attachToParent with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.measurement_list_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeasurementListFooterBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // The labelled block lets any failed lookup jump to the error path after it. Normal completion
    // returns from inside the block, so the code only falls out of the block through a break.
    missingId: {
      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.divider4;
      View divider4 = ViewBindings.findChildViewById(rootView, id);
      if (divider4 == null) {
        break missingId;
      }

      // Lookups run in alphabetical id order, not display order, so when several views are missing
      // the earliest one here is reported. For example, with footer_image_two and layoutOne both
      // absent, the message names footer_image_two.
      id = R.id.footer_image_one;
      ImageView footerImageOne = ViewBindings.findChildViewById(rootView, id);
      if (footerImageOne == null) {
        break missingId;
      }

      id = R.id.footer_image_three;
      ImageView footerImageThree = ViewBindings.findChildViewById(rootView, id);
      if (footerImageThree == null) {
        break missingId;
      }

      id = R.id.footer_image_two;
      ImageView footerImageTwo = ViewBindings.findChildViewById(rootView, id);
      if (footerImageTwo == null) {
        break missingId;
      }

      id = R.id.footer_value_one;
      TextView footerValueOne = ViewBindings.findChildViewById(rootView, id);
      if (footerValueOne == null) {
        break missingId;
      }

      id = R.id.footer_value_three;
      TextView footerValueThree = ViewBindings.findChildViewById(rootView, id);
      if (footerValueThree == null) {
        break missingId;
      }

      id = R.id.footer_value_two;
      TextView footerValueTwo = ViewBindings.findChildViewById(rootView, id);
      if (footerValueTwo == null) {
        break missingId;
      }

      id = R.id.layoutOne;
      LinearLayout layoutOne = ViewBindings.findChildViewById(rootView, id);
      if (layoutOne == null) {
        break missingId;
      }

      id = R.id.layoutThree;
      LinearLayout layoutThree = ViewBindings.findChildViewById(rootView, id);
      if (layoutThree == null) {
        break missingId;
      }

      id = R.id.layoutTwo;
      LinearLayout layoutTwo = ViewBindings.findChildViewById(rootView, id);
      if (layoutTwo == null) {
        break missingId;
      }

      return new MeasurementListFooterBinding((LinearLayout) rootView, divider1, divider2, divider3,
          divider4, footerImageOne, footerImageThree, footerImageTwo, footerValueOne,
          footerValueThree, footerValueTwo, layoutOne, layoutThree, layoutTwo);
    }
    // id still holds the failing lookup's id, which getResourceName turns into a name of the form
    // <package>:id/<entry>. The exception thrown is a NullPointerException carrying that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
