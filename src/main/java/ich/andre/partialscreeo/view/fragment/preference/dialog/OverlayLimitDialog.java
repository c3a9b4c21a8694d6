/*
 * Lets the user type the overlay limit as a number, capped while typing at a maximum read from
 * preferences, with a resource integer passed as the default. A RangeInputFilter from 0 to that
 * maximum rejects edits that leave an out-of-range number. getSelectedValue parses the text and
 * returns -1 for empty or non-digit text, which isInvalid rejects, so nothing is saved.
 */
package ich.andre.partialscreeo.view.fragment.preference.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.util.Prefs;
import ich.andre.partialscreeo.R;
import ich.andre.partialscreeo.view.fragment.preference.BasePreference;

/**
 * Okno dialogowe do wpisania limitu nakładek.
 */
public class OverlayLimitDialog extends BasePickerDialog<EditText> {

	private int getMaxOverlayCount(Context ctx) {
		return Prefs.getInt(
				ctx,
				ctx.getString(R.string.pref_overlay_max_hint_count),
				ctx.getResources().getInteger(R.integer.settings_maximum_overlays_hint_45));
	}

	/**
	 * Inicjalizuje.
	 */
	public OverlayLimitDialog() {
		super();
	}

	/**
	 * Inicjalizuje.
	 *
	 * @param key Klucz preferencji.
	 */
	public static OverlayLimitDialog newInstance(String key) {
		final OverlayLimitDialog instance = new OverlayLimitDialog();
		instance.setKey(key);
		return instance;
	}

	@Override
	protected int getSelectedValue() {
		if (pickerView != null) {
			final String value = pickerView.getText().toString();
			// isEmpty is checked because TextUtils.isDigitsOnly returns true for an empty string;
			// text such as "12" gives 12.
			if (!value.isEmpty() && TextUtils.isDigitsOnly(value)) {
				return Math.abs(Integer.parseInt(value));
			}
		}
		return -1;
	}

	@Override
	protected void setupView(BasePreference p, View view) {
		pickerView = view.findViewById(R.id.alert_dialog_message);
		final Context ctx = view.getContext();
		final int maxCount = getMaxOverlayCount(ctx);
		pickerView.setHint(String.format(ctx.getString(R.string.settings_max_overlay_hint_count), maxCount));
		// An edit is dropped if the resulting text is not a number within 0..maxCount; with
		// maxCount 45, typing "4" then "6" leaves "4", since 46 is out of range.
		final InputFilter[] filters = new InputFilter[]{ //Limit wpisanej liczby do zakresu.
				new RangeInputFilter(0, maxCount),
		};
		pickerView.setFilters(filters);
	}

	@Override
	protected boolean isInvalid(int v) {
		return v == -1;
	}

	@Override
	protected boolean needInputMethod() {
		// Asks PreferenceDialogFragmentCompat to show the soft keyboard when the dialog opens,
		// since the value is typed.
		return true;
	}
}
