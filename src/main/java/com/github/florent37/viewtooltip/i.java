package com.github.florent37.viewtooltip;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

class i implements ViewTreeObserver.OnPreDrawListener {
    final ViewTooltip.e b;
    final Rect a;

    i(ViewTooltip.e tooltip, Rect bounds) {
        this.b = tooltip;
        this.a = bounds;
    }

    @Override
    public boolean onPreDraw() {
        // Runs once, before the first draw, with the bounds captured when the listener was
        // registered.
        ViewTooltip.e.access$3800(this.b, a);
        // Unregistering keeps positioning from repeating on later frames.
        this.b.getViewTreeObserver().removeOnPreDrawListener(this);
        // skip this frame; the tooltip is drawn once positioned
        return false;
    }
}
