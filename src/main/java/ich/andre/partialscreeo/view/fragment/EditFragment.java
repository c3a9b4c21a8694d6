/*
 * Edits a stored screen area on an overlay built from that area's position and size. The area
 * arrives as the extra and is set on the controller in bind, before onLayoutReady reads it. Volume
 * up or an enabled double tap applies the changed area and goes back to Manager. Volume down
 * removes the overlay and disables applying until restartEditing rebuilds it. While the overlay is
 * shown, the controller is told the view is hidden, and going back tells it the view is visible
 * again.
 */
package ich.andre.partialscreeo.view.fragment;

import android.content.res.Configuration;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.area.DraggedArea;
import app.area.ScreenArea;
import app.databinding.EditBaseBinding;
import app.manager.AreaEditController;
import app.util.Lists;
import ich.andre.partialscreeo.R;
import ich.andre.partialscreeo.app.Scene;
import ich.andre.partialscreeo.view.MultiOverlayView;
import ich.andre.partialscreeo.view.components.CompletionCallback;

public class EditFragment extends BaseFragment<AreaEditController, EditBaseBinding> implements CompletionCallback {
    private static final String TAG = EditFragment.class.getSimpleName();

    private MultiOverlayView overlayView;

    /**
     * Needs overlayView and the container to be non-null; this is only reached while the overlay
     * is shown, as editing is disabled when there is no area to show.
     */
    private void commitEdit() {
        DraggedArea rect = overlayView.getViewArea();
        getView().removeView(overlayView);
        getViewModel().applyDraggedArea(rect);
        // Going back through onBackPressed restores visibility and opens Manager, so applying an
        // edit ends the same way as pressing back.
        onBackPressed();
    }

    /**
     * Rebuilds the overlay from the controller's stored area at the container's current size, and
     * re-enables applying.
     */
    public void restartEditing() {
        ViewGroup container = getView();
        if (container != null) {
            onLayoutReady(container, container.getWidth(), container.getHeight());
        }
        getViewModel().setEnabled(true);
    }

    @Override
    protected void onLayoutReady(ViewGroup rootViewGroup, final int measuredWidth, final int measuredHeight) {
        super.onLayoutReady(rootViewGroup, measuredWidth, measuredHeight);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // With no area, nothing can be edited, so the layout is hidden instead of showing an empty
        // overlay, and the volume key and double tap have nothing to apply.
        ScreenArea area = getViewModel().getArea();
        if (area != null) {
            // When the orientation matches, the stored coordinates are used as they are.
            int left = area.getX();
            int top = area.getY();
            // area stored in the other orientation: place it mirrored
            if (area.getOrientation() != Lists.getRotationCode(getActivity())) {
                // Example: with measuredWidth 1080, x 100 and width 300, left becomes 1080 - 400 =
                // 680. With measuredHeight 1920, y 200, height 400 and a portrait navigation bar
                // of 0, top becomes 1920 - 600 = 1320.
                left = measuredWidth - (area.getX() + area.getWidth());
                top = (measuredHeight - (area.getY() + area.getHeight())) - Lists.getNavigationBarHeight(getActivity(), Configuration.ORIENTATION_PORTRAIT);
            }
            overlayView = new MultiOverlayView(getActivity(), left, top, area.getWidth(), area.getHeight());
            overlayView.setLayoutParams(lp);
            overlayView.setDragBackgroundColor(R.color.edit_overlay_color);
            if (getViewModel().isDoubleTapApply())
                overlayView.setDoubleTapListener(this);
            rootViewGroup.addView(overlayView);
            // The visibility flag goes back to true in onBackPressed.
            getViewModel().notifyViewVisibility(false);
        } else {
            getBinding().rootLayout.setVisibility(View.GONE);
            getViewModel().setEnabled(false);
        }
    }

    @Override
    protected void bind(EditBaseBinding binding, AreaEditController viewModel) {
        binding.setEditItem(getViewModel());
        binding.setViewModel(this);
        Object extra = getExtra();
        if (extra != null) {
            // The extra must be a ScreenArea or null, because any other type makes this cast
            // throw.
            ScreenArea area = (ScreenArea) extra;
            getViewModel().setArea(area);
        }
        // The controller is enabled before layout, so an area that is missing can disable it again
        // in onLayoutReady.
        getViewModel().setEnabled(true);
        getViewModel().loadDoubleTapSetting();
    }

    @Override
    public void onComplete() {
        if (getViewModel().isDoubleTapApply() && getViewModel().isEnabled()) {
            commitEdit();
        }
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
        // super.onDestroy() has already cleared the container, so this removal is skipped.
        ViewGroup container = getView();
        if (container != null) {
            container.removeView(overlayView);
        }
        if (overlayView != null) {
            overlayView.setDoubleTapListener(null);
        }
        overlayView = null;
    }

    @Override
    public boolean onBackPressed() {
        // Restores visibility first, then returns to Manager rather than Main. It always reports
        // true and does not consult the controller.
        getViewModel().notifyViewVisibility(true);
        getNavigator().openSceneWithBack(Scene.Manager, true);
        return true;
    }

    @Override
    public Scene getScene() {
        return Scene.Edit;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        // Applies only while enabled, so this is skipped after volume down, or when there was no
        // area.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP && getViewModel().isEnabled()) {
            Log.d(TAG, "KEYCODE_VOLUME_UP");
            commitEdit();
            consumed = true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            Log.d(TAG, "KEYCODE_VOLUME_DOWN");
            // getView() is null after onDestroy(), so this must only run while the view exists.
            getView().removeView(overlayView);
            getViewModel().setEnabled(false);
            consumed = true;
        }
        return consumed;
    }
}
