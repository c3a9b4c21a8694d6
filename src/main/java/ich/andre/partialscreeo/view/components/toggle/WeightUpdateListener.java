/*
 * Animates a ToggleView by writing each animated value into the off container's layout params and
 * asking for a layout, so the parent LinearLayout shares space again on every frame.
 */
package ich.andre.partialscreeo.view.components.toggle;

import android.animation.ValueAnimator;
import android.widget.LinearLayout;

class WeightUpdateListener implements ValueAnimator.AnimatorUpdateListener
{

    final ToggleView toggleView;
    final LinearLayout.LayoutParams params;

    WeightUpdateListener(ToggleView toggleView, LinearLayout.LayoutParams p)
    {
        this.toggleView = toggleView;
        this.params = p;

    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation)
    {
        Float value = (Float) animation.getAnimatedValue();
        // params is the container's own layout params object, so changing its weight followed by
        // requestLayout is enough.
        params.weight = value;
        toggleView.offContainer.requestLayout();
    }
}
