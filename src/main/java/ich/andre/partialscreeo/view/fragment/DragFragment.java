/*
 * Lets the user drag out a screen area on an overlay laid over the whole fragment, then hand it to
 * the controller. The overlay is built once the root is measured. Volume up or an enabled double
 * tap commits the area and returns to Main. Volume down removes the overlay and disables
 * committing until restartDragging builds a new one.
 */
package ich.andre.partialscreeo.view.fragment;

import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.area.DraggedArea;
import app.databinding.DragBaseBinding;
import app.manager.DragAreaController;
import ich.andre.partialscreeo.app.Scene;
import ich.andre.partialscreeo.view.MultiOverlayView;
import ich.andre.partialscreeo.view.components.CompletionCallback;

public class DragFragment extends BaseFragment<DragAreaController, DragBaseBinding> implements CompletionCallback {
    private static final String TAG = DragFragment.class.getSimpleName();

    private MultiOverlayView overlayView;

    /**
     * Rebuilds the overlay at the container's current size and re-enables committing. This undoes
     * what volume down did.
     */
    public void restartDragging() {
        ViewGroup container = getView();
        if (container != null) {
            onLayoutReady(container, container.getWidth(), container.getHeight());
        }
        getViewModel().setEnabled(true);
    }

    private void commitViewArea() {
        if (overlayView != null) {
            // The area is read before the overlay is removed, and then passed to the controller.
            DraggedArea rect = overlayView.getViewArea();
            removeOverlay();
            getViewModel().applyDraggedArea(rect);
            getNavigator().openSceneWithBack(Scene.Main, true);
        }
    }

    private void removeOverlay() {
        ViewGroup container = getView();
        if (container != null) {
            container.removeView(overlayView);
        }
    }

    @Override
    protected void onLayoutReady(ViewGroup rootViewGroup, final int measuredWidth, final int measuredHeight) {
        super.onLayoutReady(rootViewGroup, measuredWidth, measuredHeight);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // The overlay is sized to the measured root, so dragging covers the whole fragment area.
        overlayView = new MultiOverlayView(getActivity(), measuredWidth, measuredHeight);
        overlayView.setLayoutParams(lp);
        // The double-tap setting was loaded in bind, which runs before this layout callback, so
        // the value is already known here.
        if (getViewModel().isDoubleTapApply())
            overlayView.setDoubleTapListener(this);
        rootViewGroup.addView(overlayView);
    }

    @Override
    protected void bind(DragBaseBinding binding, DragAreaController viewModel) {
        binding.setDragItem(getViewModel());
        binding.setViewModel(this);
        // Enabling and loading the setting here makes both ready before onLayoutReady and the key
        // handlers read them.
        getViewModel().setEnabled(true);
        getViewModel().loadDoubleTapSetting();
    }

    @Override
    public void onComplete() {
        // A double tap commits only when the setting is on and volume down has not disabled the
        // controller.
        if (getViewModel().isDoubleTapApply() && getViewModel().isEnabled()) {
            commitViewArea();
        }
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
        // Runs after super.onDestroy(), which clears the container, so getView() is null here and the
        // removeView call is skipped.
        removeOverlay();
        if (overlayView != null) {
            overlayView.setDoubleTapListener(null);
        }
        overlayView = null;
    }

    @Override
    public Scene getScene() {
        return Scene.Drag;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        // Volume up commits only while enabled. After volume down has removed the overlay, it does
        // nothing.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP && getViewModel().isEnabled()) {
            Log.d(TAG, "KEYCODE_VOLUME_UP");
            commitViewArea();
            consumed = true;
        }
        // Volume down is always consumed, even when the overlay is already gone.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            Log.d(TAG, "KEYCODE_VOLUME_DOWN");
            removeOverlay();
            getViewModel().setEnabled(false);
            consumed = true;
        }
        return consumed;
    }
}
