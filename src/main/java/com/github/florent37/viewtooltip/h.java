package com.github.florent37.viewtooltip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

class h extends AnimatorListenerAdapter {
    final ViewTooltip.e a;

    h(ViewTooltip.e tooltip) {
        this.a = tooltip;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Checks for a parent first, so a view that was already detached is skipped instead of
        // throwing.
        if (a.getParent() != null) {
            ((ViewGroup) a.getParent()).removeView(a);
        }
    }
}
