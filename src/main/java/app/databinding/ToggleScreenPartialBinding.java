/*
 * Declares a smaller toggle screen binding with only a title text, a first row and a frame root,
 * plus the same view model and actions variables. A subclass supplies the three views through the
 * constructor and implements both setters, which decide how changes reach the views.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.manager.ServiceToggleController;
import ich.andre.partialscreeo.view.fragment.MainFragment;

public abstract class ToggleScreenPartialBinding extends ViewDataBinding {
    protected MainFragment mActions;
    protected ServiceToggleController mViewModel;
    public final TextView titleText;
    public final LinearLayout firstRow;
    public final FrameLayout frameRoot;

    protected ToggleScreenPartialBinding(Object bindingComponent, View root, int localFieldCount
        , TextView titleText
        , LinearLayout firstRow
        , FrameLayout frameRoot
    ) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.firstRow = firstRow;
        this.frameRoot = frameRoot;
    }

    public abstract void setViewModel(ServiceToggleController viewModel);

    public abstract void setActions(MainFragment actions);
}
