/*
 * Removes the tooltip view from its parent once the animation it listens to ends; the null parent
 * check skips removal if the tooltip is already detached.
 */
package com.github.florent37.viewtooltip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

class DetachAnimatorListener extends AnimatorListenerAdapter {
    final ViewTooltip.TooltipView tooltip;

    DetachAnimatorListener(ViewTooltip.TooltipView tooltip) {
        this.tooltip = tooltip;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (tooltip.getParent() != null) {
            ((ViewGroup) tooltip.getParent()).removeView(tooltip);
        }
    }
}
