/*
 * Statistics scene with an empty bind, so its layout is inflated and shown with no data bound to
 * it.
 */
package ich.andre.partialscreeo.view.fragment;

import androidx.databinding.ViewDataBinding;

import app.manager.OverlayController;
import ich.andre.partialscreeo.app.Scene;

public class StatisticsFragment extends BaseFragment {

    @Override
    protected void bind(ViewDataBinding binding, OverlayController viewModel) {

    }

    @Override
    public Scene getScene() {
        return Scene.Statistics;
    }
}
