/*
 * Custom row for the screen-corner overlay that combines a size seek bar, top and bottom
 * checkboxes, and a color swatch. Its settings live in separate Prefs keys rather than in
 * BasePreference's int. The layout is set in readAttributes during construction, while views are
 * looked up and filled on each bind. CornersSeekBarListener, TopCornersCheckListener and
 * BottomCornersCheckListener write changes to Prefs and call sendUpdateAction. A tap on the color
 * area opens the color picker through SettingsFragment.
 */
package ich.andre.partialscreeo.view.fragment.preference;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.preference.PreferenceViewHolder;

import app.util.Lists;
import app.util.Prefs;
import ich.andre.partialscreeo.R;
import ich.andre.partialscreeo.service.OverlayActionType;

public class ScreenCornersParamPreference extends BasePreference {

    private SeekBar sizeSeekBar;
    /**
     * Package-private so CornersSeekBarListener can update the label while dragging.
     */
    TextView valueText;
    private View colorContainer;
    private View colorView;
    private CheckBox topCheckBox;
    private CheckBox bottomCheckBox;

    public ScreenCornersParamPreference(Context context) {
        super(context);
    }

    public ScreenCornersParamPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenCornersParamPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void refreshViews() {
        // Size defaults to 5, which maps to seek bar progress 0; color falls back to the
        // default_corners_color resource.
        int size = Prefs.getInt(getContext(), getContext().getString(R.string.pref_screen_corners_param_size), 5);
        int color = Prefs.getInt(getContext(), getContext().getString(R.string.pref_screen_corners_param_and_color), getContext().getResources().getColor(R.color.default_corners_color));
        boolean isTop = Prefs.getBoolean(getContext(), getContext().getString(R.string.pref_screen_corners_param_top));
        boolean isBottom = Prefs.getBoolean(getContext(), getContext().getString(R.string.pref_screen_corners_param_bottom));

        // Inverse of the +5 in CornersSeekBarListener: stored size 20 becomes progress 15.
        sizeSeekBar.setProgress(size - 5);
        valueText.setText(String.valueOf(size));
        topCheckBox.setChecked(isTop);
        bottomCheckBox.setChecked(isBottom);

        // The color is only tinted when isEnabled() is true; otherwise the filter is cleared so no stale
        // tint is left.
        if (isEnabled()) {
            colorView.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        } else {
            colorView.getBackground().clearColorFilter();
        }
    }

    // rounds to the nearest multiple of 5
    final int snapToStep(int value) {
        // For example, 12 gives 12/5f = 2.4, which rounds to 2, so 10; 13 gives 2.6, which rounds
        // to 3, so 15.
        return Math.round(value / 5f) * 5;
    }

    @Override
    public int getDialogLayoutResource() {
        return R.layout.pref_color_picker_dialog;
    }

    public void restoreDefaults() {
        // Disabling first means refreshViews below takes the branch that clears the color tint.
        setEnabled(false);
        Prefs.putInt(getContext(), getContext().getString(R.string.pref_screen_corners_param_size), 5);
        Prefs.putInt(getContext(), getContext().getString(R.string.pref_screen_corners_param_and_color), getContext().getResources().getColor(R.color.default_corners_color));
        Prefs.putBoolean(getContext(), getContext().getString(R.string.pref_screen_corners_param_top), false);
        Prefs.putBoolean(getContext(), getContext().getString(R.string.pref_screen_corners_param_bottom), false);
        // These views exist only after onBindViewHolder has run; before that, only storage is
        // reset.
        if (sizeSeekBar != null && valueText != null && topCheckBox != null && bottomCheckBox != null && colorView != null) {
            refreshViews();
        }
    }

    public void sendUpdateAction() {
        // Called after each stored size or side change, and by the fragment's param change
        // listener, with status always true.
        Lists.sendActionWithStatus(getContext(), "overlay_service_action_corner_service", OverlayActionType.Update, true);
    }

    @Override
    protected void readAttributes(Context context, AttributeSet attrs) {
        super.readAttributes(context, attrs);
        // Placed here so every constructor path gets this layout, since all of them chain into the
        // one that calls readAttributes.
        setLayoutResource(R.layout.pref_screen_corners_param);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        sizeSeekBar = (SeekBar) holder.itemView.findViewById(R.id.preference_corners_size);
        valueText = (TextView) holder.itemView.findViewById(R.id.preference_corners_value);
        colorContainer = holder.itemView.findViewById(R.id.preference_color_container);
        colorView = holder.itemView.findViewById(R.id.preference_corners_color);
        topCheckBox = (CheckBox) holder.itemView.findViewById(R.id.preference_use_top_corners);
        bottomCheckBox = (CheckBox) holder.itemView.findViewById(R.id.preference_use_bottom_corners);
        // Views are filled from storage before these listeners are attached, so on a newly
        // inflated row the initial setChecked calls don't write back or send updates.
        refreshViews();
        sizeSeekBar.setOnSeekBarChangeListener(new CornersSeekBarListener(this));
        topCheckBox.setOnCheckedChangeListener(new TopCornersCheckListener(this));
        bottomCheckBox.setOnCheckedChangeListener(new BottomCornersCheckListener(this));
        // The row itself is made non-clickable so a tap outside the color area doesn't open the
        // dialog.
        holder.itemView.setOnClickListener(null);
        holder.itemView.setClickable(false);
        // performClick on a DialogPreference requests its dialog, which SettingsFragment turns
        // into a ColorPickerDialog; it does nothing while the preference is disabled.
        colorContainer.setOnClickListener(new ColorPickerClickListener(this));
    }
}
