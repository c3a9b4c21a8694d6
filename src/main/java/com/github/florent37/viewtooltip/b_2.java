package com.github.florent37.viewtooltip;

import android.graphics.Rect;
import android.view.ViewGroup;

class b_2 implements Runnable {
    final ViewTooltip b;
    final ViewGroup a;

    b_2(final ViewTooltip tooltip, ViewGroup parent) {
        this.b = tooltip;
        this.a = parent;
    }

    @Override
    public void run() {
        Rect bounds = new Rect();
        // The visible rect supplies the bounds. Its left edge is then replaced with the on-screen
        // x position.
        b.a.getGlobalVisibleRect(bounds);
        int[] location = new int[2];
        b.a.getLocationOnScreen(location);
        bounds.left = location[0];
        // -2 is WRAP_CONTENT for both width and height.
        a.addView(b.b, -2, -2);
        // Registered after addView so it fires on the first pre-draw after attaching.
        b.b.getViewTreeObserver().addOnPreDrawListener(new a_2(this, bounds));
    }
}
