/*
 * Click listener of a tooltip view that removes the tooltip on a tap when hiding by click is
 * allowed.
 */
package com.github.florent37.viewtooltip;

import android.view.View;

class ClickToHideListener implements View.OnClickListener {
    final ViewTooltip.TooltipView tooltip;

    ClickToHideListener(ViewTooltip.TooltipView tooltip) {
        this.tooltip = tooltip;
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing unless clickToHide is set.
        if (this.tooltip.clickToHide) {
            this.tooltip.remove();
        }
    }
}
