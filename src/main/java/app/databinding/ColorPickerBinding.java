/*
 * Abstract binding base for a colour picker layout. It holds the hex input, SV bar, opacity bar,
 * picker wheel and a colour row as final view fields, plus the dialog fragment variable that
 * subclasses use to route clicks. Subclasses find the views, pass them to the constructor in its
 * parameter order and implement setColor.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;

import ich.andre.partialscreeo.view.components.colorpicker.ColorPickerDialogFragment;

public abstract class ColorPickerBinding extends ViewDataBinding {

    // variable fields
    protected ColorPickerDialogFragment color;
    // views
    public final EditText hexInput;
    public final SVBar svBar;
    public final LinearLayout colorsLayout;
    public final OpacityBar opacityBar;
    public final ColorPicker colorPicker;



    protected ColorPickerBinding(Object bindingComponent, View root, int localFieldCount, EditText hexInput, ColorPicker colorPicker, OpacityBar opacityBar, SVBar svBar, LinearLayout colorsLayout) {
        super(bindingComponent, root, localFieldCount);
        this.hexInput = hexInput;
        this.colorPicker = colorPicker;
        this.opacityBar = opacityBar;
        this.svBar = svBar;
        this.colorsLayout = colorsLayout;
    }

    /**
     * Implementations store the fragment in the protected color field; ColorPickerButtonsBinding
     * reads that field again on every click.
     */
    public abstract void setColor(ColorPickerDialogFragment color);


}// end of generated wrapper class
