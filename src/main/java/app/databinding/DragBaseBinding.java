/*
 * Abstract binding base for the drag screen layout. It holds the root FrameLayout and two variable
 * fields: the drag fragment that receives clicks and the drag controller whose state drives the
 * views. Both are set through the abstract setters that DragFragmentBinding implements.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import app.manager.DragAreaController;
import ich.andre.partialscreeo.view.fragment.DragFragment;

public abstract class DragBaseBinding extends ViewDataBinding {

    // variable fields
    protected DragFragment viewModel;
    protected DragAreaController dragItem;
    // views
    public final FrameLayout rootLayout;




    protected DragBaseBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
    }

    public abstract void setDragItem(DragAreaController dragItem);

    public abstract void setViewModel(DragFragment viewModel);

}// end of generated wrapper class
