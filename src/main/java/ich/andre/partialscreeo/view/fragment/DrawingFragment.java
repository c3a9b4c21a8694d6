/*
 * Shows a grid overlay that counts touches and displays the current count in a text view. Volume
 * keys clear the grid. The fragment listens to the grid's count changes and formats each count
 * into a string resource.
 */
package ich.andre.partialscreeo.view.fragment;

import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

import app.databinding.GridOverlayBinding;
import app.manager.OverlayController;
import ich.andre.partialscreeo.R;
import ich.andre.partialscreeo.app.Scene;
import ich.andre.partialscreeo.view.GridOverlayView;

public class DrawingFragment extends BaseFragment<OverlayController, GridOverlayBinding> implements GridOverlayView.OnCountChangeListener {
    private static final String TAG = DrawingFragment.class.getSimpleName();

    private GridOverlayView gridView;
    private TextView infoText;

    private void clearGrid() {
        if (gridView != null) gridView.clear();
    }

    @Override
    public void onCountChanged(int count) {
        // infoText can be null after onDestroy(), when a late count callback should be ignored.
        if (infoText != null)
            infoText.setText(getString(R.string.drawing_fragment_info_count_text, count));
    }

    @Override
    protected void bind(GridOverlayBinding binding, OverlayController viewModel) {
        // Both views come from the binding, which exists here, before layout.
        gridView = binding.gridOverlay;
        infoText = binding.touchCountText;
        gridView.setOnCountChangeListener(this);
        // Shows the text for a count of zero right away, before the grid reports anything.
        onCountChanged(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy(); only local fields are used here, so the cleared binding does
        // not matter.
        if (gridView != null) gridView.release();
        gridView = null;
        infoText = null;
    }

    @Override
    public Scene getScene() {
        return Scene.Drawing;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        // Both volume keys do the same thing here: they clear the grid and consume the event.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            Log.d(TAG, "KEYCODE_VOLUME_UP | KEYCODE_VOLUME_DOWN");
            clearGrid();
            consumed = true;
        }
        return consumed;
    }
}
