/*
 * Binds the content_bullet_point layout, a LinearLayout root holding a label and an icon. inflate
 * builds the tree and calls bind, which looks up content and then icon. It returns a binding
 * holding both, or throws naming the first one it could not find.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bosch.app.lib.widget.BoschImageView;
import com.bosch.app.lib.widget.BoschLabel;
import com.bosch.ptmt.measron.R;

@SuppressWarnings("unused")
public final class ContentBulletPointBinding implements ViewBinding {
  @androidx.annotation.NonNull()
  private final LinearLayout rootView;

  @androidx.annotation.NonNull()
  public final BoschLabel content;

  @androidx.annotation.NonNull()
  public final BoschImageView icon;

  private ContentBulletPointBinding(@androidx.annotation.NonNull() LinearLayout rootView,
      @androidx.annotation.NonNull() BoschLabel content,
      @androidx.annotation.NonNull() BoschImageView icon) {
    this.rootView = rootView;
    this.content = content;
    this.icon = icon;
  }

  @Override
  @androidx.annotation.NonNull()
  public LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull()
  public static ContentBulletPointBinding inflate(
      @androidx.annotation.NonNull() LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull()
  public static ContentBulletPointBinding inflate(
      @androidx.annotation.NonNull() LayoutInflater inflater,
      @androidx.annotation.Nullable() ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root take the parent's layout parameters,
    // while the parent stays unchanged unless attachToParent is true.
    View root = inflater.inflate(R.layout.content_bullet_point, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull()
  public static ContentBulletPointBinding bind(@androidx.annotation.NonNull() View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.content;
      // The lookup is generic, so the found view is cast to the label type on assignment; a view
      // with this id but of another type throws ClassCastException rather than breaking out.
      BoschLabel content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.icon;
      BoschImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the root cast requires a LinearLayout root.
      return new ContentBulletPointBinding((LinearLayout) rootView, content, icon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
