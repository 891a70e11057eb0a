/*
 * Base for photo markup screens. It sets the shared markup layout on create and maps a zoom factor
 * and a pan offset onto the content image view. When a measurement result arrives, it redraws the
 * drawing view on the UI thread. The imageView and drawView fields start null here, and
 * measurement results cause no redraw until drawView is set.
 */
package com.bosch.ptmt.measron.ui.activity;

import android.graphics.PointF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.bosch.ptmt.measron.model.CGPoint;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup;
import com.bosch.ptmt.measron.model.measurement.MTMeasurement;
import com.bosch.ptmt.measron.ui.view.PhotoMarkupBaseView;
import com.bosch.ptmt.measron.ui.view.PhotoMarkupDrawView;
import com.bosch.ptmt.na.measrOn.R;

import com.bosch.ptmt.measron.utils.tasks.GridRunnable;

public abstract class BasePhotoMarkupActivity extends AbstractBaseActivity {

	// Clamps the pan offset to the view's limits for the zoom, then positions and scales the content view
	public void applyZoomAndPan(float zoomFactor, float translateX, float translateY, PhotoMarkupBaseView baseView, ImageView contentView, CGPoint contentOffset, float zoomMin, MMPhotoMarkup pdItem) {
		PointF point = baseView.getMaxSize(zoomFactor);
		// Pan is kept between minus the limit and zero. With point.x 200, a translateX of -50
		// gives -50, a translateX of 30 gives 0, and a translateX of -300 gives -200.
		float basePaddingX = -Math.max(0f, Math.min(point.x, -translateX));
		float basePaddingY = -Math.max(0f, Math.min(point.y, -translateY));
		float zoomScale = zoomMin * zoomFactor;
		float x = contentOffset.x + basePaddingX;
		float y = contentOffset.y + basePaddingY;
		contentView.setTranslationX(x);
		contentView.setTranslationY(y);
		contentView.setPivotX(-contentOffset.x);
		contentView.setPivotY(-contentOffset.y);
		contentView.setScaleX(zoomScale);
		contentView.setScaleY(zoomScale);
	}

	public ImageView imageView;
	public PhotoMarkupDrawView drawView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_photo_markup);
	}

	public void onMarkupCleared() {
		// for subclasses
	}


	@Override
	public void onMeasurementResult(MTMeasurement measurement) {
		// Nothing is posted while drawView is null.
		if (drawView != null) {
			// runOnUiThread runs the redraw at once when already on the UI thread, and otherwise
			// queues it.
			runOnUiThread(new GridRunnable(drawView));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
}
