/*
 * Binds one manager row from copies of an area's enabled state, colour and type taken at
 * construction, plus its 1-based position. Equality and hashing use those copies, so a row is
 * bound again only when something it shows differs. The listener built in bind reads the
 * controller, area and position fields back from the model, which is why they are package-visible.
 */
package ich.andre.partialscreeo.view.manager;

import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.airbnb.epoxy.EpoxyModel;

import app.area.ScreenArea;
import app.databinding.ManagerListItemBinding;

import ich.andre.partialscreeo.R;
import ich.andre.partialscreeo.database.ScreenValues;

/**
 * One row of the manager list. The area's shown values are copied when the model is built, so a
 * rebuild after the area changed in place binds the row again.
 */
class AreaItemModel extends EpoxyModel<View> {
    final ManagerEpoxyController controller;
    final ScreenArea area;
    final int position;
    private final boolean enabled;
    private final int color;
    private final ScreenValues.AreaType type;

    AreaItemModel(ManagerEpoxyController controller, ScreenArea area, int position) {
        this.controller = controller;
        this.area = area;
        this.position = position;
        // Copied rather than read from the area in bind, because the controller changes the area
        // in place and then sets the same list again.
        this.enabled = area.isEnabled();
        this.color = area.getColor();
        this.type = area.getType();
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.fragment_manager_list_item;
    }

    @Override
    public void bind(View view) {
        ManagerListItemBinding binding = DataBindingUtil.bind(view);
        AreaItemListener listener = new AreaItemListener(this, view);
        // The presenter greys the row while its remove dialog is open.
        view.setBackground(null);
        // The listener is detached first so that setting the stored state on a reused view is not
        // reported as a user tap.
        binding.useCheckBox.setOnCheckedChangeListener(null);
        binding.useCheckBox.setChecked(enabled);
        binding.useCheckBox.setOnCheckedChangeListener(listener);
        // The position is the 1-based index from buildModels, not the area's id.
        binding.idText.setText(String.valueOf(position));
        binding.colorView.setBackgroundColor(color);
        binding.colorView.setOnClickListener(listener);
        // Any type other than Analyze is shown as manual.
        binding.typeText.setText(type == ScreenValues.AreaType.Analyze
                ? R.string.manager_list_item_type_auto
                : R.string.manager_list_item_type_manual);
        binding.editIcon.setOnClickListener(listener);
        binding.removeIcon.setOnClickListener(listener);
    }

    @Override
    public boolean equals(Object o) {
        // The base check runs first; then only the copied values are compared, not the area object
        // itself.
        if (!(o instanceof AreaItemModel) || !super.equals(o)) {
            return false;
        }
        AreaItemModel that = (AreaItemModel) o;
        return position == that.position && enabled == that.enabled && color == that.color && type == that.type;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + position;
        result = 31 * result + (enabled ? 1 : 0);
        result = 31 * result + color;
        result = 31 * result + type.hashCode();
        return result;
    }
}
