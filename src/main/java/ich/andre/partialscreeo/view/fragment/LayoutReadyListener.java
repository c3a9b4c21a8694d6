package ich.andre.partialscreeo.view.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * One-shot listener: passes the measured size of the root view to the fragment after the first
 * layout pass, then unregisters itself.
 */
class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
        final View view;
        final ViewGroup container;
        final BaseFragment owner;

        LayoutReadyListener(BaseFragment owner, ViewGroup container, final View view) {
            this.owner = owner;
            this.container = container;
            this.view = view;

        }

        @Override
        public void onGlobalLayout() {
            // Measured sizes are only valid after layout, which is why this waits for a global
            // layout event instead of reading them at inflate time.
            owner.onLayoutReady(container, view.getMeasuredWidth(), view.getMeasuredHeight());
            // Removed after the first callback so onLayoutReady does not run on every later layout
            // and add duplicate overlays.
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }


}
