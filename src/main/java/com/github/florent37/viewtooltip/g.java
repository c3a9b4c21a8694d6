package com.github.florent37.viewtooltip;

class g implements Runnable {
    final ViewTooltip.e a;

    g(ViewTooltip.e tooltip) {
        this.a = tooltip;
    }

    @Override
    public void run() {
        // Wraps b() in a Runnable so it can be handed to code that takes a Runnable.
        this.a.b();
    }
}
