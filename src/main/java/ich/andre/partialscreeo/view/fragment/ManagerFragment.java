package ich.andre.partialscreeo.view.fragment;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.p;

import app.databinding.ManagerAreaBindingBase;
import app.manager.ManagerPresenter;

import com.airbnb.epoxy.EpoxyRecyclerView;

import ich.andre.partialscreeo.app.Scene;

/**
 * Lists stored areas through an Epoxy controller that the presenter owns.
 */
public class ManagerFragment extends BaseFragment<ManagerPresenter, ManagerAreaBindingBase> {

    @Override
    protected void bind(ManagerAreaBindingBase binding, ManagerPresenter viewModel) {
        // The presenter is attached before the controller is handed to the list.
        viewModel.attach(p());
        binding.setViewModel(getViewModel());
        EpoxyRecyclerView view = binding.areaList;
        view.setController(viewModel.getController());
        view.a(new p(q(), RecyclerView.VERTICAL));
    }

    @Override
    public Scene getScene() {
        return Scene.Manager;
    }


    @Override
    public void la() {
        super.la();
        ManagerPresenter presenter = getViewModel();
        if(presenter!=null) presenter.reloadData();
    }
}
