/*
 * Builds a full-screen overlay with a scanning effect: a gradient line sweeps up and down the
 * screen while its opacity pulses, and a progress bar fills from 0 to 100 over a time the caller
 * chooses. The constructor inflates the layout and prepares both animations but starts neither.
 * start() runs them. Detaching from the window cancels them, and release() also drops every
 * reference. The screen is kept on while this view is shown.
 */
package ich.andre.partialscreeo.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import ich.andre.partialscreeo.R;

public class ScanOverlayView extends FrameLayout implements app.util.DataStore {

    private ImageView scannerImage;
    private ProgressBar progressBar;
    private View rootView;

    private AnimatorSet scanAnimators;
    private ProgressAnimation progressAnimation;
    public ScanOverlayView(Context context, Point screenSize) {
        super(context);
        rootView = inflate(context, R.layout.overlay_scaner_view, this);
        setupScanner(rootView, screenSize);
        setupProgress();
        setKeepScreenOn(true);
    }

    private void setupScanner(View rootView, Point screenSize) {
        scannerImage = (ImageView) rootView.findViewById(R.id.overlay_scanner);
        // The gradient colors come from a resource array and run top to bottom across the scanner
        // image.
        GradientDrawable gradient = createScanGradient();
        scannerImage.setImageDrawable(gradient);

        scanAnimators = new AnimatorSet();
        // The alpha rises from 0.4 to 1 in 600 ms and then reverses, so the line brightens and
        // dims once during each 1200 ms sweep of slideAnimator.
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(scannerImage, View.ALPHA, 0.4f, 1f);
        alphaAnim.setDuration(600);
        alphaAnim.setRepeatCount(Animation.INFINITE);
        alphaAnim.setRepeatMode(ObjectAnimator.REVERSE);

        // moves the scanner line from the bottom edge to just above the top edge and back
        ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(scannerImage, View.Y, screenSize.y, (scannerImage.getLayoutParams()).height * -1);
        // REVERSE with INFINITE repeats makes the line travel up, then down, then up again, until
        // the set is canceled.
        slideAnimator.setRepeatCount(Animation.INFINITE);
        slideAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        slideAnimator.setDuration(1200);
        // playTogether starts both animators at the same moment, so the pulse stays in step with
        // the sweep.
        scanAnimators.playTogether(slideAnimator, alphaAnim);
    }

    private GradientDrawable createScanGradient() {
        int[] colorArray = getResources().getIntArray(R.array.scanner_gradient);
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colorArray);
        gradient.setShape(GradientDrawable.RECTANGLE);
        gradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        return gradient;
    }

    private void setupProgress() {
        progressBar = (ProgressBar) rootView.findViewById(R.id.overlay_progress);
        // Scaling by 3 on the Y axis makes the bar look three times as thick without changing its
        // layout height.
        progressBar.setScaleY(3f);
        // The bar max is 100 and the animation runs 0 to 100, so the final frame fills the bar
        // completely.
        progressAnimation = new ProgressAnimation(progressBar, 0, 100, 100);
    }

    /**
     * Cancels before nulling, so no running animator keeps updating views that are being dropped.
     * After this call, start() cannot be used because both animation fields are null.
     */
    public void release() {
        if (scanAnimators != null) scanAnimators.cancel();
        if (progressAnimation != null) progressAnimation.cancel();
        scanAnimators = null;
        progressAnimation = null;
        scannerImage = null;
        progressBar = null;
        rootView = null;
    }

    /**
     * Must be called before release(). The scan loops until it is canceled, while the progress bar
     * fills exactly once over screenScanDuration milliseconds.
     */
    public void start(long screenScanDuration) {
        scanAnimators.start();
        progressAnimation.animate(screenScanDuration);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only cancels and keeps the references, unlike release(), so the fields stay set after a
        // detach.
        if (scanAnimators != null) scanAnimators.cancel();
        if (progressAnimation != null) progressAnimation.cancel();
    }

    /**
     * Drives the progress bar through the view animation system. Each frame calls
     * applyTransformation with the interpolated time, and it converts that time into a progress
     * value.
     */
    public class ProgressAnimation extends Animation {
        private ProgressBar progressBar;

        private float startValue;
        private float endValue;

        public ProgressAnimation(ProgressBar progressBar, float start, float end, int max) {
            this.progressBar = progressBar;
            this.progressBar.setMax(max);
            this.startValue = start;
            this.endValue = end;
            // A linear interpolator keeps the progress proportional to elapsed time.
            setInterpolator(new LinearInterpolator());
        }

        public void animate(long duration) {
            setDuration(duration);
            // The duration is set before the animation is attached, so each call to animate can
            // use a different length.
            progressBar.startAnimation(this);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Example with start 0 and end 100: at interpolatedTime 0.555 the value is 55.5. The
            // int cast makes it 55, so the bar reaches 100 only on the last frame.
            float value = startValue + (endValue - startValue) * interpolatedTime;
            progressBar.setProgress((int) value);
        }
    }
}
