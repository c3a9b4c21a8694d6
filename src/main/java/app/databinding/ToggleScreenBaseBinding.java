/*
 * Holds the views and bound variables that the toggle screen bindings share. The constructor only
 * stores the ten views a subclass passes in; the subclass picks the layout slot for each, sets
 * mActions and mViewModel through the two abstract setters and reacts to their changes.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.manager.ServiceToggleController;
import ich.andre.partialscreeo.view.fragment.MainFragment;

public abstract class ToggleScreenBaseBinding extends ViewDataBinding {
    /**
     * This is set by the subclass's setActions and may be null; subclasses check it before each
     * navigation call.
     */
    protected MainFragment mActions;
    /**
     * This is set by the subclass's setViewModel; toggle listener classes in this package read it
     * directly when a toggle changes.
     */
    protected ServiceToggleController mViewModel;
    public final FrameLayout container;
    public final TextView hintText;
    public final LinearLayout firstRow;
    public final LinearLayout rootLayout;
    public final Button drawingButton;
    public final Button managerButton;
    public final Button newAreaButton;
    public final Button analyzeButton;
    public final Button frameAnalyzeButton;
    public final Button settingsButton;

    protected ToggleScreenBaseBinding(Object bindingComponent, View root, int localFieldCount
        , FrameLayout container
        , TextView hintText
        , LinearLayout firstRow
        , LinearLayout rootLayout
        , Button drawingButton
        , Button managerButton
        , Button newAreaButton
        , Button analyzeButton
        , Button frameAnalyzeButton
        , Button settingsButton
    ) {
        // localFieldCount fixes how many observed objects the binding tracks; the subclasses shown
        // pass 1, for the view model alone.
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.hintText = hintText;
        this.firstRow = firstRow;
        this.rootLayout = rootLayout;
        this.drawingButton = drawingButton;
        this.managerButton = managerButton;
        this.newAreaButton = newAreaButton;
        this.analyzeButton = analyzeButton;
        this.frameAnalyzeButton = frameAnalyzeButton;
        this.settingsButton = settingsButton;
    }

    public abstract void setViewModel(ServiceToggleController viewModel);

    public abstract void setActions(MainFragment actions);
}
