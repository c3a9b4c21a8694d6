/*
 * Abstract binding base for the grid overlay layout. It exposes the root FrameLayout, the
 * GridOverlayView and the touch count TextView as final fields, filled from the constructor in
 * that parameter order, and declares no variables.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import ich.andre.partialscreeo.view.GridOverlayView;

public abstract class GridOverlayBinding extends ViewDataBinding {

    // views
    public final GridOverlayView gridOverlay;
    public final TextView touchCountText;
    public final FrameLayout rootLayout;




    protected GridOverlayBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout rootLayout, GridOverlayView gridOverlay, TextView touchCountText) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.gridOverlay = gridOverlay;
        this.touchCountText = touchCountText;
    }


}// end of generated wrapper class
