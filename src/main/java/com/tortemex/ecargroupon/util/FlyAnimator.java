/*
 * Flies a marker image along a curve from one view to another inside a container, then removes it
 * and notifies a listener. Both views' window positions are converted into container coordinates,
 * and a quadratic path joins them. A 500 ms animator walks distance along that path and moves the
 * marker on each frame. A static flag shared by all instances allows only one flight at a time.
 */
package com.tortemex.ecargroupon.util;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tortemex.ecargroupon.R;

public class FlyAnimator {

	private Context context;
	private RelativeLayout container;

	private float position[] = new float[2];
	private PathMeasure pathMeasure;
	private static boolean animating = false;

	private FlyAnimator() {

	}

	public FlyAnimator(final Context context, final RelativeLayout container) {
		this.context = context;
		this.container = container;
	}

	public void startFlyAnimation(String id, ImageView car, ImageView target, final AnimationEndListener listener) {
		
		// A call made while a flight is running is dropped, and its listener is never called.
		if (animating) {
			return;
		}
		
		animating = true;
		final ImageView flyView = new ImageView(context);
		flyView.setImageResource(R.drawable.jia_yi);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		container.removeView(flyView);
		container.addView(flyView, layoutParams);

		int[] containerLoc = new int[2];
		container.getLocationInWindow(containerLoc);

		int startLoc[] = new int[2];
		car.getLocationInWindow(startLoc);

		int endLoc[] = new int[2];
		target.getLocationInWindow(endLoc);
		

		// Window positions minus the container's own position give offsets inside the container.
		// The marker sits at the container's top-left with no layout rules, so these offsets serve
		// directly as translations.
		float startX = startLoc[0] - containerLoc[0];
		float startY = startLoc[1] - containerLoc[1];

		// The end aims at the target's left plus half its width minus 45, and at its top plus half
		// its width minus 30.
		float endX = endLoc[0] - containerLoc[0] + target.getWidth() / 2 - 45;
		float endY = endLoc[1] - containerLoc[1] + target.getWidth() / 2 - 30;
		
		Path path = new Path();
		path.moveTo(startX, startY);
		// The control point sits at the horizontal midpoint at the start height, so the marker
		// leaves level and bends toward the target. From (100, 400) to (300, 100), the control
		// point is (200, 400).
		path.quadTo((startX + endX) / 2, startY, endX, endY);

		pathMeasure = new PathMeasure(path, false);

		ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
		valueAnimator.setDuration(500);

		valueAnimator.setInterpolator(new AccelerateInterpolator());

		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {

				float value = (Float) animation.getAnimatedValue();
				// The animated value is a distance along the path, which getPosTan turns into the
				// x and y written into position.
				pathMeasure.getPosTan(value, position, null);
				flyView.setTranslationX(position[0]);
				flyView.setTranslationY(position[1]);

			}
		});
		valueAnimator.start();
		valueAnimator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {

				container.removeView(flyView);
				animating = false;
				listener.onFinished();
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});

	}

	public interface AnimationEndListener {
		void onFinished();
	}

}
