package com.github.florent37.viewtooltip;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

class a_2 implements ViewTreeObserver.OnPreDrawListener {
    final b_2 b;
    final Rect a;

    a_2(b_2 attachRunnable, Rect bounds) {
        this.b = attachRunnable;
        this.a = bounds;
    }

    @Override
    public boolean onPreDraw() {
        // Runs before the first draw, after layout, so the parent's getWidth returns its measured
        // width.
        b.b.b.b(a, b.a.getWidth());
        // Removing the listener makes this run only once instead of on every later frame.
        b.b.b.getViewTreeObserver().removeOnPreDrawListener(this);
        // skip this frame; the tooltip is drawn once positioned
        return false;
    }
}
