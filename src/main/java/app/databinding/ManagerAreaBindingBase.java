/*
 * Abstract base for the manager area binding. It holds the list, container and check button views
 * that the subclass pulls from its mapped array. It also holds the presenter field, which the
 * subclass's setViewModel writes and which executeBindings and the toggle listener read.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import app.manager.ManagerPresenter;
import com.airbnb.epoxy.EpoxyRecyclerView;

public abstract class ManagerAreaBindingBase extends ViewDataBinding {
    protected ManagerPresenter viewModel;

    public final EpoxyRecyclerView areaList;
    public final LinearLayout container;
    public final Button checkButton;

    protected ManagerAreaBindingBase(Object bindingComponent, View root, int localFieldCount,
            EpoxyRecyclerView areaList, LinearLayout container, Button checkButton) {
        super(bindingComponent, root, localFieldCount);
        this.areaList = areaList;
        this.container = container;
        this.checkButton = checkButton;
    }

    public abstract void setViewModel(ManagerPresenter viewModel);
}
