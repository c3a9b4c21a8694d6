/*
 * Main screen: it picks one of three layouts, binds itself as the actions target and the
 * controller as view model, and routes to the other scenes through the navigator. When a saved
 * area file exists, the preload layout is used, storage permission is requested or preload is
 * enabled, and volume keys set the preload state. Otherwise the layout depends on whether a
 * portrait navigation bar exists.
 */
package ich.andre.partialscreeo.view.fragment;

import android.content.res.Configuration;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import app.databinding.ToggleScreenBaseBinding;
import app.databinding.ToggleScreenBinding;
import app.databinding.ToggleScreenPartialBinding;
import app.manager.ServiceToggleController;
import app.util.Lists;
import ich.andre.partialscreeo.R;
import ich.andre.partialscreeo.app.AppComponents;
import ich.andre.partialscreeo.app.FragmentNavigator;
import ich.andre.partialscreeo.app.Scene;

public class MainFragment extends BaseFragment<ServiceToggleController, ViewDataBinding> {

    @Override
    protected int getLayoutId() {
        // A saved area file takes priority. Only without one does a non-zero portrait navigation
        // bar height select the navigation layout. Otherwise the plain layout is used.
        AppComponents components = AppComponents.getInstance();
        boolean hasAreaState = components.getAreaStore().hasSavedFile();
        if(hasAreaState) {
            return R.layout.fragment_main_preload;
        }else if(Lists.getNavigationBarHeight(getActivity(), Configuration.ORIENTATION_PORTRAIT)!=0) {
            return R.layout.fragment_main_navigation;
        }
        return R.layout.fragment_main;
    }

    public void navigateToDrag() {
        FragmentNavigator navigator = getNavigator();
        // Each navigate method does nothing when no navigator has been injected.
        if(navigator!=null) navigator.navigateTo(Scene.Drag);
    }

    public void navigateToManager() {
        FragmentNavigator navigator = getNavigator();
        if(navigator!=null) navigator.navigateTo(Scene.Manager);
    }
    public void navigateToSettings() {
        FragmentNavigator navigator = getNavigator();
        if(navigator!=null) navigator.navigateTo(Scene.Settings);
    }

    public void navigateToDrawing() {
        FragmentNavigator navigator = getNavigator();
        if(navigator!=null) navigator.navigateTo(Scene.Drawing);
    }

    @Override
    protected void bind(ViewDataBinding binding, ServiceToggleController viewModel) {
        AppComponents components = AppComponents.getInstance();
        LinearLayout seriveView;
        // The checks run in the same order as in getLayoutId, so each cast matches the layout that
        // was inflated, as long as both checks give the same answers between the two calls.
        if(components.getAreaStore().hasSavedFile()) {
            ToggleScreenPartialBinding _binding = (ToggleScreenPartialBinding) binding;
            _binding.setActions(this);
            _binding.setViewModel(getViewModel());
            // In the preload layout, long clicks on the title and on the first row both go to the
            // controller.
            _binding.titleText.setOnLongClickListener(getViewModel());
            _binding.firstRow.setOnLongClickListener(getViewModel());

            // Without storage permission, a request is made and preload is not enabled here. With
            // permission, preload is turned on at once.
            if(!Lists.hasStoragePermission(getActivity()))
                Lists.requestStoragePermission(requireActivity());
            else
                getViewModel().setPreloadEnabled(true);
        }else {
            if(Lists.getNavigationBarHeight(getActivity(), Configuration.ORIENTATION_PORTRAIT)!=0) {
                ToggleScreenBaseBinding _binding = (ToggleScreenBaseBinding) binding;
                _binding.setActions(this);
                _binding.setViewModel(getViewModel());
                _binding.hintText.setOnLongClickListener(getViewModel());
                seriveView = _binding.firstRow;
            }else {
                ToggleScreenBinding _binding = (ToggleScreenBinding) binding;
                _binding.setActions(this);
                _binding.setViewModel(getViewModel());
                _binding.hintText.setOnLongClickListener(getViewModel());
                seriveView = _binding.firstRow;
            }
            // Both non-preload layouts give a first row, so one long-click hookup serves either
            // binding.
            seriveView.setOnLongClickListener(getViewModel());
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns false and skips the base behavior, so back from Main does not reopen Main.
        return false;
    }

    @Override
    public Scene getScene() {
        return Scene.Main;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppComponents components = AppComponents.getInstance();
        boolean consumed = false;
        // Volume keys act only in preload mode, where they set preload to the opposite of
        // isDragEnabled(). In any other case no key is consumed.
        if(components.getAreaStore().hasSavedFile()) {
            if(keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                getViewModel().setPreloadEnabled(!getViewModel().isDragEnabled());
                consumed = true;
            }
        }
        return consumed;
    }

}
