/*
 * Wraps the bottomsheet_note layout as a view binding: the root constraint layout, a close icon,
 * the note text and its title. inflate creates the hierarchy and passes its root to bind. bind
 * finds each child by id, in the order close icon, note text, title, and throws with the resource
 * name of the first one missing.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.ui.widgets.AdvancedTextView;

/** Binds the views of bottomsheet_note.xml by their ids. */
public final class BottomsheetNoteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgCloseNote;

  /**
   * Custom text view type; the lookup casts on assignment, so a plain TextView under this id would
   * make bind throw ClassCastException.
   */
  @NonNull
  public final AdvancedTextView textViewNote;

  @NonNull
  public final TextView titleNote;

  private BottomsheetNoteBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgCloseNote, @NonNull AdvancedTextView textViewNote, @NonNull TextView titleNote) {
    this.rootView = rootView;
    this.imgCloseNote = imgCloseNote;
    this.textViewNote = textViewNote;
    this.titleNote = titleNote;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomsheetNoteBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attaching; the caller must place getRoot()
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomsheetNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here and done by hand below, so that root is the layout's own view, which
    // bind needs, and not the parent.
    View root = inflater.inflate(R.layout.bottomsheet_note, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomsheetNoteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.img_close_note;
      ImageView imgCloseNote = ViewBindings.findChildViewById(rootView, id);
      if (imgCloseNote == null) {
        break missingId;
      }

      id = R.id.textView_note;
      AdvancedTextView textViewNote = ViewBindings.findChildViewById(rootView, id);
      if (textViewNote == null) {
        break missingId;
      }

      id = R.id.title_note;
      TextView titleNote = ViewBindings.findChildViewById(rootView, id);
      if (titleNote == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed.
      return new BottomsheetNoteBinding((ConstraintLayout) rootView, imgCloseNote, textViewNote, titleNote);
    }
    // Example: with title_note removed from the layout, the first two lookups pass, the third
    // returns null, and the message ends with the full name of title_note.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
