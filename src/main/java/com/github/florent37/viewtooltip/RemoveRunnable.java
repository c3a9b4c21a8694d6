package com.github.florent37.viewtooltip;

/**
 * Removes the tooltip when it runs, at whatever time it was posted for.
 */
class RemoveRunnable implements Runnable {
    final ViewTooltip.TooltipView tooltip;

    RemoveRunnable(ViewTooltip.TooltipView tooltip) {
        this.tooltip = tooltip;
    }

    @Override
    public void run() {
        // Wraps remove() in a Runnable so it can be handed to code that takes a Runnable.
        this.tooltip.remove();
    }
}
