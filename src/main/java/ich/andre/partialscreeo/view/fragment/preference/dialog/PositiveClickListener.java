package ich.andre.partialscreeo.view.fragment.preference.dialog;

import android.content.DialogInterface;
import android.view.View;

/**
 * Obsługuje zatwierdzenie w oknie dialogowym.
 */
class PositiveClickListener implements View.OnClickListener {

	private final BasePickerDialog dialog;

	PositiveClickListener(BasePickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Only this value makes onDialogClosed() pass true to persistValue and so save the picked value.
		dialog.clickResult = DialogInterface.BUTTON_POSITIVE;
		dialog.dismiss();
	}
}
