/*
 * Abstract binding base for the edit screen layout. It holds the root FrameLayout, the edit
 * fragment that receives clicks and the edit controller whose state drives the views. The two
 * variables are set through the abstract setters that EditFragmentBinding implements.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import app.manager.AreaEditController;
import ich.andre.partialscreeo.view.fragment.EditFragment;

public abstract class EditBaseBinding extends ViewDataBinding {

    // variable fields
    protected EditFragment viewModel;
    protected AreaEditController editItem;
    // views
    public final FrameLayout rootLayout;




    protected EditBaseBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
    }

    public abstract void setEditItem(AreaEditController editItem);

    public abstract void setViewModel(EditFragment viewModel);

}// end of generated wrapper class
