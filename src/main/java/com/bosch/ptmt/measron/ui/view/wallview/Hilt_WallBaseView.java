package com.bosch.ptmt.measron.ui.view.wallview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bosch.ptmt.measron.Measr;

/**
 * Stands in for the base class that Hilt generates for WallBaseView: a view whose members are
 * injected from the application's component when it is constructed.
 */
public abstract class Hilt_WallBaseView extends View {
  private boolean injected = false;

  Hilt_WallBaseView(Context context) {
    super(context);
    inject();
  }

  Hilt_WallBaseView(Context context, AttributeSet attrs) {
    super(context, attrs);
    inject();
  }

  Hilt_WallBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inject();
  }

  Hilt_WallBaseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    inject();
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      Measr.get().getComponent().injectMembers(this);
    }
  }
}
