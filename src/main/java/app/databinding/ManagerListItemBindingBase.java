/*
 * Abstract base exposing the six named views of a manager list item. The constructor's parameter
 * order differs from the field order. The subclass passes slots 3, 5, 2, 6, 4 and 1, which match
 * the ids it maps for color, edit, id, remove, type and use.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ManagerListItemBindingBase extends ViewDataBinding {
    public final CheckBox useCheckBox;
    public final ImageView colorView;
    public final ImageView editIcon;
    public final ImageView removeIcon;
    public final TextView idText;
    public final TextView typeText;

    protected ManagerListItemBindingBase(Object bindingComponent, View root, int localFieldCount,
            ImageView colorView, ImageView editIcon, TextView idText, ImageView removeIcon,
            TextView typeText, CheckBox useCheckBox) {
        super(bindingComponent, root, localFieldCount);
        this.colorView = colorView;
        this.editIcon = editIcon;
        this.idText = idText;
        this.removeIcon = removeIcon;
        this.typeText = typeText;
        this.useCheckBox = useCheckBox;
    }

}
