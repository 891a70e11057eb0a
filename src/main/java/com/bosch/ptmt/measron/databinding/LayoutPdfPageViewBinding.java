/*
 * Binds a PDF page preview: a CardView and a PdfPageView under a ConstraintLayout root. inflate
 * creates the view without attaching it, adds it to the parent on request, and then binds it. bind
 * looks up the card first and the preview second, and throws naming the first id it cannot find.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.ui.view.PdfPageView;

public final class LayoutPdfPageViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  /**
   * Typed as the PdfPageView view class, so the element with the preview id in the layout must be
   * that type.
   */
  @NonNull
  public final PdfPageView preview;

  private LayoutPdfPageViewBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardView,
      @NonNull PdfPageView preview) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.preview = preview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPdfPageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPdfPageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false means the returned view is the layout root, which bind
    // expects.
    View root = inflater.inflate(R.layout.layout_pdf_page_view, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true would throw here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPdfPageViewBinding bind(@NonNull View rootView) {
    // Tracks the id being resolved so the error path can name it.
    int id;
    missingId: {
      id = R.id.cardView;
      // When the card is absent, the preview is never looked up and the error names the card's id.
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.preview;
      PdfPageView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      // Both children were found; the root must be a ConstraintLayout or this cast throws.
      return new LayoutPdfPageViewBinding((ConstraintLayout) rootView, cardView, preview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed prefix with the resource name, for example the card's id when
    // the first lookup fails.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
