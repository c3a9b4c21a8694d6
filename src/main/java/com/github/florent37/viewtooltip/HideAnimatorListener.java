/*
 * Ends a tooltip's hide animation by passing the end on to a wrapped listener and then to the
 * tooltip's own hide listener.
 */
package com.github.florent37.viewtooltip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class HideAnimatorListener extends AnimatorListenerAdapter {
    final ViewTooltip.TooltipView tooltip;
    final Animator.AnimatorListener delegate;

    /**
     * The delegate is called without a null check, so it must be non-null.
     */
    HideAnimatorListener(ViewTooltip.TooltipView tooltip, Animator.AnimatorListener delegate) {
        this.tooltip = tooltip;
        this.delegate = delegate;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The delegate is notified first, then the hide listener if it is set.
        this.delegate.onAnimationEnd(animation);
        if (tooltip.listenerHide != null) {
            tooltip.listenerHide.onHide(tooltip);
        }
    }
}
