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
	 * @param key Klucz preferencji.
	 */
	public static SeekBarDialog newInstance(String key) {
		final SeekBarDialog instance = new SeekBarDialog();
		instance.setKey(key);
		return instance;
	}

	/**
	 * Zwraca wybraną wartość z widgetu.
	 *
	 * @return Wartość zaznaczona.
	 */
	@Override
	protected int getSelectedValue() {
		// The progress is an offset from minValue, e.g. minValue 10 and progress 5 give 15.
		return progress + minValue;
	}

	@Override
	protected void setupView(BasePreference p, View view) {
		minValue = p.getMinValue();
		maxValue = p.getMaxValue();
		// This is stored as an offset so that getSelectedValue() can add minValue back.
		progress = p.getValue() - minValue;
		pickerView = (SeekBar) view.findViewById(R.id.alert_dialog_message);
		valueLabel = (TextView) view.findViewById(R.id.preference_dialog_seekbar_value);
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
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		final int value = minValue + progress;
		valueLabel.setText(String.format(getActivity().getString(R.string.settings_blocked_zone_value_title), value));
		// The progress is kept so that getSelectedValue() reads the latest position, even after the view
		// is gone.
		this.progress = progress;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
