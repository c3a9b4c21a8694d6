/*
 * Base for the screen fragments. Each one pairs a data-binding layout with a controller, a
 * navigator and an optional extra object, injected through the SceneHost setters. The controller
 * must be set before onCreateView, because bind reads it there. onCreateView inflates the layout,
 * keeps its root as the container that getView() returns, lets the subclass bind, and registers a
 * one-shot listener that calls onLayoutReady with the measured root size. destroy() releases the
 * controller and navigator, and onDestroy() drops the view-side references.
 */
package ich.andre.partialscreeo.view.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import app.manager.OverlayController;
import ich.andre.partialscreeo.app.AppComponents;
import ich.andre.partialscreeo.app.FragmentNavigator;
import ich.andre.partialscreeo.app.Scene;

public abstract class BaseFragment<ViewModel extends OverlayController, ViewBind extends ViewDataBinding> extends Fragment implements SceneHost<ViewModel> {
    private static final String TAG = BaseFragment.class.getSimpleName();

    private ViewModel viewModel;

    private FragmentNavigator navigator;

    private ViewGroup container;

    private Object extra;
    protected ViewBind binding;

    private void restoreState() {
        Log.d(TAG, "restoreInstanceState");
        // Restoration goes through the app-wide navigator from AppComponents rather than the
        // injected navigator field.
        FragmentNavigator navigator = AppComponents.getInstance().getNavigator();
        if (navigator != null) navigator.restoreFragmentState(this);
    }

    public Object getExtra() {
        return extra;
    }

    private void setContainer(ViewGroup group) {
        container = group;
    }

    protected ViewModel getViewModel() {
        return viewModel;
    }

    /**
     * By default the layout resource is the id of this fragment's scene. MainFragment overrides it
     * to choose between layouts.
     */
    protected int getLayoutId() {
        return getScene().getId();
    }

    protected ViewBind getBinding() {
        return binding;
    }

    public FragmentNavigator getNavigator() {
        return navigator;
    }

    /**
     * Returns the bound root rather than the framework view. It is null before onCreateView and
     * after onDestroy, and subclasses check for that null before touching views.
     */
    @Override
    public ViewGroup getView() {
        return container;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            restoreState();
        }

        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        View rootView = binding.getRoot();

        ViewGroup rootViewGroup = (ViewGroup) binding.getRoot();
        setContainer(rootViewGroup);
        // bind runs before the first layout pass, so view sizes are not known yet. Work that needs
        // sizes belongs in onLayoutReady.
        bind(binding, getViewModel());
        // The same root is passed as both container and measured view. The listener reports its
        // measured width and height once, after layout.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this, rootViewGroup, rootView));
        return rootView;
    }

    /**
     * Subclasses override this to add views sized to the measured root. They must call super so
     * that the container stays set.
     */
    protected void onLayoutReady(ViewGroup rootViewGroup, int measuredWidth, int measuredHeight) {
        setContainer(rootViewGroup);
    }

    protected abstract void bind(ViewBind binding, ViewModel viewModel);

    @Override
    public void setViewModel(ViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void setNavigator(FragmentNavigator navigator) {
        this.navigator = navigator;
    }

    @Override
    public void setExtra(Object extra) {
        this.extra = extra;
    }

    @Override
    public void destroy() {
        navigator = null;
        // The controller releases its context before the reference is dropped, so it holds no
        // context after this fragment is torn down.
        if(viewModel!=null)viewModel.releaseContext();
        viewModel = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        container = null;
        extra = null;
        binding = null;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public boolean onBackPressed() {
        // Main is opened before the controller is asked, so navigation happens whatever the
        // controller returns. With no controller, the result is true.
        getNavigator().openSceneWithBack(Scene.Main, true);
        return viewModel != null ? viewModel.onBackPressed() : true;
    }

    @Override
    public abstract Scene getScene();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With no controller the key is reported as not consumed.
        return viewModel != null ? viewModel.onKey(keyCode, event) : false;
    }
}
