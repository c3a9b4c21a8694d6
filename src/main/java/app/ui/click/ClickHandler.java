/*
 * Binds a fixed position to a click listener, so one ClickCallback can serve many views and learn
 * which position was clicked.
 */
package app.ui.click;

import android.view.View;

public final class ClickHandler implements View.OnClickListener {
    final ClickCallback callback;
    final int index;

    public ClickHandler(ClickCallback callback, int position) {
        this.callback = callback;
        this.index = position;
    }

    @Override
    public void onClick(View view) {
        this.callback.onClick(this.index, view);
    }

    public interface ClickCallback {
        void onClick(int pos, View view);
    }
}
