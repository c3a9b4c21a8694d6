package com.github.florent37.viewtooltip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class d extends AnimatorListenerAdapter {
    final ViewTooltip.e a;

    d(ViewTooltip.e tooltip) {
        this.a = tooltip;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The end of the animation is forwarded only when a.l is set.
        if (a.l != null) {
            a.l.a(a);
        }
    }
}
