/*
 * Wraps the activity_tealium_trace layout in a view binding that holds its root ConstraintLayout,
 * two buttons, a text field and a MeonNavigationBar. inflate builds the view tree and hands the
 * root to bind. bind looks up each required child by id and creates the binding only when all four
 * are found. The class keeps no state beyond these view references and has no binding pass.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.ui.widgets.MeonNavigationBar;

public final class ActivityTealiumTraceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonEndTrace;

  @NonNull
  public final Button buttonJoinTrace;

  @NonNull
  public final EditText editTextTraceId;

  @NonNull
  public final MeonNavigationBar meonNavigationBar;

  private ActivityTealiumTraceBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonEndTrace, @NonNull Button buttonJoinTrace,
      @NonNull EditText editTextTraceId, @NonNull MeonNavigationBar meonNavigationBar) {
    this.rootView = rootView;
    this.buttonEndTrace = buttonEndTrace;
    this.buttonJoinTrace = buttonJoinTrace;
    this.editTextTraceId = editTextTraceId;
    this.meonNavigationBar = meonNavigationBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTealiumTraceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTealiumTraceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent set to false and adds the root afterwards, so parent
    // still supplies the layout parameters. When attachToParent is true, parent must be non-null,
    // or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_tealium_trace, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTealiumTraceBinding bind(@NonNull View rootView) {
    // id holds the id being looked up. When a lookup fails and breaks out of the labeled block,
    // the error message can then name that id.
    int id;
    missingId: {
      id = R.id.button_end_trace;
      Button buttonEndTrace = ViewBindings.findChildViewById(rootView, id);
      // The first missing view ends the search, and the ids after it are not checked.
      if (buttonEndTrace == null) {
        break missingId;
      }

      id = R.id.button_join_trace;
      Button buttonJoinTrace = ViewBindings.findChildViewById(rootView, id);
      if (buttonJoinTrace == null) {
        break missingId;
      }

      id = R.id.editText_trace_id;
      EditText editTextTraceId = ViewBindings.findChildViewById(rootView, id);
      if (editTextTraceId == null) {
        break missingId;
      }

      id = R.id.meon_navigation_bar;
      MeonNavigationBar meonNavigationBar = ViewBindings.findChildViewById(rootView, id);
      if (meonNavigationBar == null) {
        break missingId;
      }

      // The cast assumes the given root is a ConstraintLayout. Any other view type raises a
      // ClassCastException here.
      return new ActivityTealiumTraceBinding((ConstraintLayout) rootView, buttonEndTrace,
          buttonJoinTrace, editTextTraceId, meonNavigationBar);
    }
    // getResourceName turns the numeric id into its qualified package:id/name form, such as ending
    // in id/button_join_trace, so the exception shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
