/*
 * Abstract binding base that only exposes the root FrameLayout passed in by subclasses such as
 * FramePanelBinding; it declares no variables.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class FrameBaseBinding extends ViewDataBinding {

    // views
    public final FrameLayout rootLayout;

    protected FrameBaseBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
    }


}// end of generated wrapper class
