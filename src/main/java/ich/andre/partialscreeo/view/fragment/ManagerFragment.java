/*
 * Lists the stored areas in an Epoxy recycler view driven by the presenter's controller, with
 * vertical dividers. Areas are saved each time the fragment stops.
 */
package ich.andre.partialscreeo.view.fragment;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ManagerAreaBindingBase;
import app.manager.ManagerPresenter;

import com.airbnb.epoxy.EpoxyRecyclerView;

import ich.andre.partialscreeo.app.Scene;

public class ManagerFragment extends BaseFragment<ManagerPresenter, ManagerAreaBindingBase> {

    @Override
    protected void bind(ManagerAreaBindingBase binding, ManagerPresenter viewModel) {
        // The presenter is attached to the child fragment manager before its list controller is
        // read.
        viewModel.attach(getChildFragmentManager());
        binding.setViewModel(getViewModel());
        EpoxyRecyclerView view = binding.areaList;
        view.setController(viewModel.getController());
        view.addItemDecoration(new DividerItemDecoration(getContext(), RecyclerView.VERTICAL));
    }

    @Override
    public Scene getScene() {
        return Scene.Manager;
    }


    @Override
    public void onStop() {
        super.onStop();
        ManagerPresenter presenter = getViewModel();
        // Saves on every stop. The null check covers a presenter already cleared by destroy().
        if(presenter!=null) presenter.saveAreas();
    }
}
