/*
 * A preference dialog base that shows a picker widget with its own title and buttons, and writes
 * the picked int back to the preference only after the positive button is pressed.
 * onBindDialogView wires the two buttons and hands the view to the subclass's setupView. The
 * button listeners set clickResult before dismissing, and onDialogClosed reads clickResult to
 * decide whether persistValue stores getSelectedValue(). Subclasses supply the value and the view
 * setup, and may override isInvalid and getTitle.
 */
package ich.andre.partialscreeo.view.fragment.preference.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.preference.DialogPreference;
import androidx.preference.PreferenceDialogFragmentCompat;

import ich.andre.partialscreeo.R;
import ich.andre.partialscreeo.view.fragment.preference.BasePreference;

/**
 * Bazowa klasa dla okien dialogowych obsługujących preferencje.
 *
 * @param <V> Klasa widgetu wyboru wartości.
 */
public abstract class BasePickerDialog<V extends View> extends PreferenceDialogFragmentCompat {

	protected V pickerView;
	/**
	 * Starts as BUTTON_NEUTRAL, so a close by any path other than the positive button saves
	 * nothing.
	 */
	int clickResult = DialogInterface.BUTTON_NEUTRAL;

	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		final DialogPreference preference = getPreference();
		// Only a BasePreference gets buttons, title and setupView; for any other preference
		// pickerView stays null.
		if (preference instanceof BasePreference) {
			final TextView titleView =
					(TextView) view.findViewById(R.id.alert_dialog_title);
			final Button negative =
					(Button) view.findViewById(R.id.alert_dialog_negative_button);
			final Button positive =
					(Button) view.findViewById(R.id.alert_dialog_positive_button);

			negative.setOnClickListener(new NegativeClickListener(this));
			positive.setOnClickListener(new PositiveClickListener(this));

			titleView.setText(getTitle());
			setupView((BasePreference) preference, view);
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Dialog dialog = super.onCreateDialog(savedInstanceState);
		// The platform title bar is removed because the layout has its own title view, filled in
		// onBindDialogView.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.preference_dialog_background);
		dialog.setTitle("");
		return dialog;
	}

	@Override
	public void onPause() {
		super.onPause();
		if (isAdded()) {
			// Dismissing leads to onDialogClosed, which saves nothing here unless the positive
			// button was already pressed.
			dismiss();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		pickerView = null;
	}

	/**
	 * Domyślna reakcja na wygaszeniu okna.
	 */
	@Override
	public void onDialogClosed(boolean positiveResult) {
		// positiveResult is ignored; only clickResult, set by the layout's own buttons, decides.
		persistValue(clickResult == DialogInterface.BUTTON_POSITIVE);
	}

	protected void setKey(String key) {
		// PreferenceDialogFragmentCompat looks up its preference under the "key" argument, so this
		// must be set before the fragment is shown.
		final Bundle args = new Bundle(1);
		args.putString("key", key);
		setArguments(args);
	}

	/**
	 * Ustawia preferencję jako przetworzony.
	 *
	 * @param accepted Czy przyjęto zmiany.
	 */
	protected void persistValue(boolean accepted) {
		if (accepted) {
			final DialogPreference pref = getPreference();
			if (pref instanceof BasePreference) {
				final BasePreference basePref = (BasePreference) pref;
				final int value = getSelectedValue();
				// Stored only when the subclass does not flag the value and the change listener
				// accepts it; OverlayLimitDialog's -1 for empty text stops before the listener
				// runs.
				if (!isInvalid(value) && basePref.callChangeListener(Integer.valueOf(value))) {
					basePref.setValue(value);
					basePref.notifyChanged();
				}
			}
		}
	}

	/**
	 * Zwraca wybraną nową wartość.
	 *
	 * @return Nowa wartość.
	 */
	protected abstract int getSelectedValue();

	protected abstract void setupView(BasePreference p, View view);

	/**
	 * Accepts every value; subclasses whose getSelectedValue can return -1 override this.
	 */
	protected boolean isInvalid(int v) {
		return false;
	}

	protected CharSequence getTitle() {
		return getPreference().getDialogTitle();
	}
}
