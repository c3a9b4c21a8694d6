/*
 * Contract of a scene fragment: it receives a controller, a navigator and an extra, has a teardown
 * hook, exposes its Fragment, and reports whether back and key events were consumed.
 */
package ich.andre.partialscreeo.view.fragment;

import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import app.manager.OverlayController;
import ich.andre.partialscreeo.app.FragmentNavigator;
import ich.andre.partialscreeo.app.Scene;

public interface SceneHost<T extends OverlayController> {
    void setViewModel(T viewModel);
    void setNavigator(FragmentNavigator navigator);
    void setExtra(Object extra);
    void destroy();

    Fragment getFragment();
    boolean onBackPressed();
    Scene getScene();
    boolean onKeyDown(int keyCode, KeyEvent event);
}
