/*
 * Lets the user pick a color with alpha on a color wheel with saturation/value and opacity bars,
 * or, when the billing flag is set, by typing hex digits, and keeps both inputs in step. The color
 * field holds the current choice and is what gets saved. Wheel changes reach onColorChanged, which
 * rewrites the hex text; typed text reaches afterTextChanged, which moves the wheel. The
 * updatingText and updatingPicker flags stop each update from echoing back into the other.
 */
package ich.andre.partialscreeo.view.fragment.preference.dialog;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;

import app.state.FlaggedValue;
import app.util.Lists;
import ich.andre.partialscreeo.R;
import ich.andre.partialscreeo.app.AppComponents;
import ich.andre.partialscreeo.view.fragment.preference.BasePreference;

/**
 * Okno dialogowe do wyboru koloru.
 */
public class ColorPickerDialog extends BasePickerDialog<ColorPicker> implements ColorPicker.OnColorChangedListener, TextWatcher {

	private EditText hexInput;
	/**
	 * updatingText is set while onColorChanged writes the hex field, so afterTextChanged skips
	 * that write; updatingPicker is set while typed text moves the wheel.
	 */
	private boolean updatingText, updatingPicker;
	/**
	 * Current choice returned by getSelectedValue; seeded from the preference in setupView.
	 */
	private int color;

	/**
	 * Inicjalizuje.
	 */
	public ColorPickerDialog() {
		super();
	}

	/**
	 * Inicjalizuje.
	 *
	 * @param key Klucz preferencji.
	 */
	public static ColorPickerDialog newInstance(String key) {
		final ColorPickerDialog instance = new ColorPickerDialog();
		instance.setKey(key);
		return instance;
	}

	@Override
	protected int getSelectedValue() {
		return color;
	}

	@Override
	protected void setupView(BasePreference p, View view) {
		hexInput = view.findViewById(R.id.picker_color_hex);
		pickerView = view.findViewById(R.id.picker_colors);
		final SVBar svbar = view.findViewById(R.id.picker_sv);
		final OpacityBar opacityBar = view.findViewById(R.id.picker_opacity);
		pickerView.addSVBar(svbar);
		pickerView.addOpacityBar(opacityBar);
		color = p.getValue();
		pickerView.setColor(color);
		pickerView.setOldCenterColor(color);
		// Padded to 8 digits, so 0x0000FF becomes "000000ff", and an opaque red becomes
		// the 8 digits "ffff0000".
		hexInput.setText(String.format("%08x", color));
		pickerView.setOnColorChangedListener(this);
		hexInput.addTextChangedListener(this);
		final FlaggedValue fv = AppComponents.getInstance().getBilling();
		// The hex field is shown only when the billing value exists and its flag is set; otherwise
		// only the wheel and bars change the color.
		final boolean visibility = fv != null && fv.isFlag();
		hexInput.setVisibility(visibility ? View.VISIBLE : View.GONE);
	}

	@Override
	protected CharSequence getTitle() {
		return getString(R.string.settings_screen_corners_color_title);
	}

	/**
	 * Zdążenie po wybraniu koloru.
	 *
	 * @param newColor Nowy kolor.
	 */
	@Override
	public void onColorChanged(int newColor) {
		// An unchanged color returns at once, leaving the text, focus and keyboard alone.
		if (color == newColor) {
			return;
		}
		updatingText = true;
		color = newColor;
		// When the call comes while updatingPicker is set, only color is updated and the text
		// being typed is not rewritten.
		if (!updatingPicker && hexInput != null) {
			hexInput.setText(String.format("%08x", newColor));
			Lists.hideKeyboard(getContext(), hexInput);
			hexInput.clearFocus();
		}
		updatingText = false;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// At least six characters are needed: Color.parseColor takes "#RRGGBB" or "#AARRGGBB", so
		// "ff0000" gives opaque red 0xffff0000 and "80ff0000" the same red at about half opacity.
		// Shorter or malformed text throws and is ignored, leaving the wheel as it was.
		if (!updatingText && hexInput != null && pickerView != null && s.length() >= 6) {
			try { //Zmiana koloru po wpisaniu wartości.
				final int parsedColor = Color.parseColor("#".concat(s.toString()));
				updatingPicker = true;
				pickerView.setColor(parsedColor);
				updatingPicker = false;
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void onDestroyView() {
		// Listeners are removed before super.onDestroyView() clears pickerView, so no callback reaches a
		// destroyed view.
		if (pickerView != null) {
			pickerView.setOnColorChangedListener(null);
		}
		if (hexInput != null) {
			hexInput.removeTextChangedListener(this);
		}
		super.onDestroyView();
	}
}
