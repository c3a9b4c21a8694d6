/*
 * Abstract binding base for the main menu layout. It exposes the root frame, title text, top and
 * bottom bars and six buttons as final fields. It also holds a ServiceToggleController item and a
 * MainFragment view model, which subclasses store through the abstract setters.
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

public abstract class MainMenuBinding extends ViewDataBinding {

    // variable fields
    protected ServiceToggleController item;
    protected MainFragment viewModel;
    // views
    public final FrameLayout rootLayout;
    public final Button redoButton;
    public final Button stopButton;
    public final Button clearButton;
    public final Button startButton;
    public final Button undoButton;
    public final LinearLayout bottomBar;
    public final Button saveButton;
    public final TextView titleText;
    public final LinearLayout topBar;



    /**
     * Views are stored by parameter position, which differs from the field declaration order.
     * Subclasses must pass them as root, title, top bar, bottom bar, then the start, stop, undo,
     * redo, clear and save buttons.
     */
    protected MainMenuBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout rootLayout, TextView titleText, LinearLayout topBar, LinearLayout bottomBar, Button startButton, Button stopButton, Button undoButton, Button redoButton, Button clearButton, Button saveButton) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.topBar = topBar;
        this.bottomBar = bottomBar;
        this.startButton = startButton;
        this.stopButton = stopButton;
        this.undoButton = undoButton;
        this.redoButton = redoButton;
        this.clearButton = clearButton;
        this.saveButton = saveButton;
    }

    public abstract void setItem(ServiceToggleController item);

    public abstract void setViewModel(MainFragment viewModel);

}// end of generated wrapper class
