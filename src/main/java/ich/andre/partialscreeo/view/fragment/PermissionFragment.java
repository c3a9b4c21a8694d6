/*
 * Asks the user for overlay permission. The layout binds to this fragment so that it can call
 * grantPermission. Back is not handled.
 */
package ich.andre.partialscreeo.view.fragment;

import app.databinding.FrameBindingBase;
import app.manager.OverlayController;
import app.util.Lists;

import ich.andre.partialscreeo.app.Scene;

public class PermissionFragment extends BaseFragment<OverlayController, FrameBindingBase> {

    public void grantPermission() {
        Lists.requestOverlayPermission(requireActivity());
    }

    @Override
    protected void bind(FrameBindingBase binding, OverlayController viewModel) {
        binding.setViewModel(this);
    }

    @Override
    public boolean onBackPressed() {
        // Returns false without the base call, so back does not open Main from here.
        return false;
    }

    @Override
    public Scene getScene() {
        return Scene.Permission;
    }
}
