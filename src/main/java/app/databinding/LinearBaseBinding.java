/*
 * Abstract binding base that exposes only the root LinearLayout passed in by subclasses such as
 * LinearPanelBinding, with no variables.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class LinearBaseBinding extends ViewDataBinding {

    // views
    public final LinearLayout rootLayout;

    protected LinearBaseBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
    }


}// end of generated wrapper class
