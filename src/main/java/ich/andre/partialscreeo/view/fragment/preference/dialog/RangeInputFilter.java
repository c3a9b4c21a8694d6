package ich.andre.partialscreeo.view.fragment.preference.dialog;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Ogranicza wartość wpisanej liczby do zakresu.
 *
 */
public class RangeInputFilter implements InputFilter {

	private int minValue, maxValue;

	/**
	 * Inicjalizuje filtr.
	 *
	 * @param min Minimalna wartość.
	 * @param max Maksymalna Wartość.
	 */
	public RangeInputFilter(int min, int max) {
		minValue = min;
		maxValue = max;
	}

	private boolean isInRange(int min, int max, int value) {
		// The bounds may be given in either order, and both ends are inclusive.
		return max > min ? value >= min && value <= max : value >= max && value <= min;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		try {
			// The new input replaces dstart..dend of the existing text, e.g. dest "4" plus source "5"
			// at the end gives 45.
			final int inputValue = Integer.parseInt(new StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString()).toString());
			if (isInRange(minValue, maxValue, inputValue)) {
				return null;
			}
		} catch (NumberFormatException ignored) {
		}
		// Returning an empty string rejects the input; non-numeric text is rejected too.
		return "";
	}
}
