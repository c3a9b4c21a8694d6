package com.github.florent37.viewtooltip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Reports the tooltip as displayed only when the animation ends, not when it is attached.
 */
class DisplayAnimatorListener extends AnimatorListenerAdapter {
    final ViewTooltip.TooltipView tooltip;

    DisplayAnimatorListener(ViewTooltip.TooltipView tooltip) {
        this.tooltip = tooltip;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The end of the animation is forwarded only when a display listener is set.
        if (tooltip.listenerDisplay != null) {
            tooltip.listenerDisplay.onDisplay(tooltip);
        }
    }
}
