package ich.andre.partialscreeo.view.fragment.preference.dialog;

import android.content.DialogInterface;
import android.view.View;

/**
 * Obsługuje anulowanie okna dialogowego.
 */
class NegativeClickListener implements View.OnClickListener {

	private final BasePickerDialog dialog;

	NegativeClickListener(BasePickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Anything other than BUTTON_POSITIVE makes onDialogClosed() pass false to persistValue, so nothing is
		// saved.
		dialog.clickResult = DialogInterface.BUTTON_NEGATIVE;
		dialog.dismiss();
	}
}
