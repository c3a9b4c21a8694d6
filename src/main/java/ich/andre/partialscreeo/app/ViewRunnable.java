/*
 * Ends a navigation lock: FragmentNavigator posts it after each transition delay, and it turns off
 * NavigationView interception, then empties the navigator's handler queue.
 */
package ich.andre.partialscreeo.app;

import android.util.Log;

/**
 * Сбрасывает флаг блокировки с NavigationView
 */
class ViewRunnable implements Runnable {
    final FragmentNavigator navigator;

    ViewRunnable(FragmentNavigator navigator) {
        this.navigator = navigator;
    }

    @Override
    public void run() {
        Log.d(FragmentNavigator.TAG, "ViewRunnable false");
        if (navigator.navigationView != null) {
            navigator.navigationView.disableIntercept();
        }
        navigator.handler.removeCallbacksAndMessages(null);
    }
}
