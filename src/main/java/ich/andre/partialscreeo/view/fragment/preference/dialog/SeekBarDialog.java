package ich.andre.partialscreeo.view.fragment.preference.dialog;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import ich.andre.partialscreeo.R;
import ich.andre.partialscreeo.view.fragment.preference.BasePreference;

/**
 * Okno dialogowe do wyboru wartości.
 */
public class SeekBarDialog extends BasePickerDialog<SeekBar>
		implements SeekBar.OnSeekBarChangeListener {

	private TextView valueLabel;
	private int minValue, maxValue, progress;

	/**
	 * Inicjalizuje.
	 */
	public SeekBarDialog() {
		super();
	}

	/**
	 * Inicjalizuje.
	 *
	 * @param arg0 Klucz preferencji.
	 */
	public static SeekBarDialog newInstance(String arg0) {
		final SeekBarDialog instance = new SeekBarDialog();
		instance.setKey(arg0);
		return instance;
	}

	/**
	 * Zwraca wybraną wartość z widgetu.
	 *
	 * @return Wartość zaznaczona.
	 */
	@Override
	protected int getValue2() {
		// The progress is an offset from minValue, e.g. minValue 10 and progress 5 give 15.
		return progress + minValue;
	}

	@Override
	protected void setupView(BasePreference p, View lsyt) {
		minValue = p.getMaxValue();
		maxValue = p.getMinValue();
		// This is stored as an offset so that getValue2() can add minValue back.
		progress = p.getValue() - minValue;
		pickerView = (SeekBar) lsyt.findViewById(R.id.alert_dialog_message);
		valueLabel = (TextView) lsyt.findViewById(R.id.preference_dialog_seekbar_value);
		pickerView.setMax(maxValue - minValue);
		pickerView.setProgress(progress);
		pickerView.setOnSeekBarChangeListener(this);
		valueLabel.setText(String.format(getActivity().getString(R.string.settings_blocked_zone_value_title), progress + minValue));
	}

	@Override
	public void onDestroyView() {
		valueLabel = null;
		if (pickerView != null) {
			pickerView.setOnSeekBarChangeListener(null);
		}
		super.onDestroyView();
	}

	@Override
	public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
		final int nvalue = minValue + arg1;
		valueLabel.setText(String.format(getActivity().getString(R.string.settings_blocked_zone_value_title), nvalue));
		// The progress is kept so that getValue2() reads the latest position, even after the view
		// is gone.
		progress = arg1;
	}

	@Override
	public void onStartTrackingTouch(SeekBar arg0) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar arg0) {
	}
}
