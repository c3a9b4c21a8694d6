/*
 * Positions the tooltip against the given bounds just before it is drawn, once layout has run,
 * then unregisters itself so this happens once. Returning false cancels that frame, so the
 * unpositioned tooltip is never shown.
 */
package com.github.florent37.viewtooltip;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

class PositionPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final ViewTooltip.TooltipView tooltip;
    final Rect bounds;

    PositionPreDrawListener(ViewTooltip.TooltipView tooltip, Rect bounds) {
        this.tooltip = tooltip;
        this.bounds = bounds;
    }

    @Override
    public boolean onPreDraw() {
        this.tooltip.setupPosition(bounds);
        this.tooltip.getViewTreeObserver().removeOnPreDrawListener(this);
        // skip this frame; the tooltip is drawn once positioned
        return false;
    }
}
