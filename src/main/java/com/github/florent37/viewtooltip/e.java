package com.github.florent37.viewtooltip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class e extends AnimatorListenerAdapter {
    final ViewTooltip.e b;
    final Animator.AnimatorListener a;

    e(ViewTooltip.e tooltip, Animator.AnimatorListener delegate) {
        this.b = tooltip;
        this.a = delegate;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The delegate is notified first, then b.m if it is set.
        this.a.onAnimationEnd(animation);
        if (b.m != null) {
            b.m.a(b);
        }
    }
}
