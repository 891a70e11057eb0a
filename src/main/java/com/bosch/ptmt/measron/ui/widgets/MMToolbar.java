/*
 * Toolbar that turns pairs of a drawable resource id and an optional click listener into
 * end-aligned image buttons, and records each button it adds. Buttons are created with the context
 * stored by the constructors, and repeated calls append more buttons.
 */
package com.bosch.ptmt.measron.ui.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MMToolbar extends Toolbar {
  /**
   * Holds the added buttons in insertion order. getViewList returns this same public list, so
   * callers share and can change it.
   */
  public List<View> viewList = new ArrayList<>();
  public Context context;
  public MMToolbar(Context context) {
    super(context);
    this.context = context;
  }

  public MMToolbar(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
  }

  public MMToolbar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.context = context;
  }

  public List<View> getViewList() {
    return viewList;
  }

  /**
   * Buttons follow the set's iteration order. A pair whose id is null is skipped entirely, even
   * when it has a listener.
   */
  public void setButtonsWithClickListeners(@NonNull Set<Pair<Integer, OnClickListener>> set) {
    for(Pair<Integer, OnClickListener> res : set) {
      if(res.first != null) {
        ImageButton imgButton = new ImageButton(context);
        Drawable myIcon = getResources().getDrawable(res.first);
        imgButton.setImageDrawable(myIcon);
        imgButton.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = 10;
        layoutParams.rightMargin = 20;
        // The width is the icon's own width, with a 10-pixel left margin and a 20-pixel right
        // margin.
        layoutParams.width = myIcon.getIntrinsicWidth();
        layoutParams.gravity = Gravity.END;
        imgButton.setLayoutParams(layoutParams);

        if(res.second  != null) {
          imgButton.setOnClickListener(res.second);
        }
        addView(imgButton);
        viewList.add(imgButton);
      }
    }

  }
}
