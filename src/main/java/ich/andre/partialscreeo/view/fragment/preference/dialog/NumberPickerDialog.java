/*
 * Picks a whole number with the platform NumberPicker, bounded by the preference's minimum and
 * maximum and starting at its current value. setupView configures the picker and then restyles its
 * text through applyTextStyle. Once the view is gone getSelectedValue returns -1, which isInvalid
 * rejects, so nothing is saved then.
 */
package ich.andre.partialscreeo.view.fragment.preference.dialog;

import android.graphics.Paint;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import ich.andre.partialscreeo.R;
import ich.andre.partialscreeo.view.fragment.preference.BasePreference;

import java.lang.reflect.Field;

/**
 * Okno dialogowe do zaznaczenia licznikiem numerycznym.
 */
public class NumberPickerDialog extends BasePickerDialog<NumberPicker> {

	private static final String TAG = NumberPickerDialog.class.getSimpleName();

	/**
	 * Inicjalizuje.
	 */
	public NumberPickerDialog() {
		super();
	}

	/**
	 * Inicjalizuje.
	 *
	 * @param key Klucz preferencji.
	 */
	public static NumberPickerDialog newInstance(String key) {
		final NumberPickerDialog instance = new NumberPickerDialog();
		instance.setKey(key);
		return instance;
	}

	/**
	 * Zwraca wybraną wartość z widgetu.
	 *
	 * @return Numer zaznaczony.
	 */
	@Override
	protected int getSelectedValue() {
		if (pickerView != null) {
			return pickerView.getValue();
		}
		// -1 means there is no picker, and isInvalid() in this class checks for exactly that value.
		return -1;
	}

	@Override
	protected void setupView(BasePreference p, View view) {
		pickerView = view.findViewById(R.id.alert_dialog_message);
		pickerView.setMinValue(p.getMinValue());
		pickerView.setMaxValue(p.getMaxValue());
		pickerView.setValue(p.getValue());
		// getDimension returns pixels, which is why applyTextStyle sets the size with
		// COMPLEX_UNIT_PX.
		applyTextStyle(pickerView, getResources().getColor(R.color.default_text_color), getResources().getDimension(R.dimen.text_size_normal));
	}

	/**
	 * Styles both the wheel and the inline EditText; the wheel's paint sits in the private field
	 * mSelectorWheelPaint and is reached by reflection. Returns true after the first EditText
	 * child is styled, or false if there is none or reflection fails for each one.
	 */
	public boolean applyTextStyle(NumberPicker p, int color, float textSize) {
		for (int i = 0; i < p.getChildCount(); i++) {
			final View view = p.getChildAt(i);
			if (view instanceof EditText) {
				try {
					final Field selectorWheelPaintField = p.getClass().getDeclaredField("mSelectorWheelPaint");
					selectorWheelPaintField.setAccessible(true);
					((Paint) selectorWheelPaintField.get(p)).setColor(color);
					((Paint) selectorWheelPaintField.get(p)).setTextSize(textSize);
					// The EditText is made non-focusable and non-selectable, so the number cannot
					// be typed and changes only through the wheel.
					view.setFocusable(false);
					view.setSelected(false);
					view.setClickable(false);
					((EditText) view).setSelectAllOnFocus(false);
					((EditText) view).setTextIsSelectable(false);
					((EditText) view).setTextColor(color);
					((EditText) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
					// Redraws so the changed paint takes effect on the wheel.
					p.invalidate();
					return true;
				} catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
					// On failure the loop goes on to the next child and the picker keeps its
					// default look.
					Log.w(TAG, e);
				}
			}
		}

		return false;
	}

	@Override
	protected boolean isInvalid(int v) {
		return v == -1;
	}
}
