/*
 * Binds a debug layout, a ConstraintLayout root holding a single seek bar exposed as
 * horizontalBias. Inflate loads the layout and calls bind. Bind finds the seek bar by ID and
 * throws with the ID's resource name if it is missing.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bosch.ptmt.measron.R;

public final class DebugWallObjectPlacementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SeekBar horizontalBias;

  private DebugWallObjectPlacementBinding(@NonNull ConstraintLayout rootView,
      @NonNull SeekBar horizontalBias) {
    this.rootView = rootView;
    this.horizontalBias = horizontalBias;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugWallObjectPlacementBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are ignored until some container adds it with
    // its own params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugWallObjectPlacementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.debug_wall_object_placement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugWallObjectPlacementBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so that its ID can be reported.
    int id;
    missingId: {
      id = R.id.horizontalBias;
      // The search covers only the views below rootView, so the seek bar must be a descendant of
      // the root, not the root itself.
      SeekBar horizontalBias = ViewBindings.findChildViewById(rootView, id);
      if (horizontalBias == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a ConstraintLayout; it is
      // reached only after the seek bar lookup succeeds.
      return new DebugWallObjectPlacementBinding((ConstraintLayout) rootView, horizontalBias);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
