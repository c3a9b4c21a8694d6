package com.github.florent37.viewtooltip;

import android.view.View;

class f implements View.OnClickListener {
    final ViewTooltip.e a;

    f(ViewTooltip.e tooltip) {
        this.a = tooltip;
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing unless the flag i is set.
        if (this.a.i) {
            this.a.b();
        }
    }
}
