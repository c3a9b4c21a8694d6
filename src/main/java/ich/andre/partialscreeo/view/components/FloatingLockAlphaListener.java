/*
 * Applies the fade animator's current value to the floating lock view's alpha while floating is
 * active, and otherwise holds the view fully opaque. It then forwards the resulting alpha to the
 * view's event listener.
 */
package ich.andre.partialscreeo.view.components;

import android.animation.ValueAnimator;

class FloatingLockAlphaListener implements ValueAnimator.AnimatorUpdateListener {

final FloatingLockView lockView;

FloatingLockAlphaListener(FloatingLockView lockView) {
    this.lockView = lockView;
}

@Override
public void onAnimationUpdate(ValueAnimator animation) {
    if (lockView.active) {
        lockView.setAlpha(((float) animation.getAnimatedValue()));
    } else {
        lockView.setAlpha(1);
    }

    if (lockView.eventListener != null) lockView.eventListener.setFloatingAlpha(lockView.getAlpha());
}
}
