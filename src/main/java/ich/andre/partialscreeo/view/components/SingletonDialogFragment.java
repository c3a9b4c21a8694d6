/*
 * A dialog fragment that guards against being shown twice. showOnce shows it only when this
 * instance is not already showing and no fragment with the same tag exists, and it stores the
 * listener. When the fragment pauses while added, it reports a negative click and dismisses
 * itself. The shown flag resets when the fragment is destroyed.
 */
package ich.andre.partialscreeo.view.components;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import ich.andre.partialscreeo.view.components.dialog.AlertDialogListener;

public class SingletonDialogFragment extends DialogFragment {

protected AlertDialogListener dismissListener;
private boolean shown;

public void showOnce(FragmentManager fm, AlertDialogListener listener) {
    // The tag defaults to the runtime class's simple name, so each subclass gets its own tag.
    showOnce(fm, getClass().getSimpleName(), listener);
}

@Deprecated
@Override
public void show(FragmentManager fragmentManager, String tag) {
    // Plain show skips both the duplicate guard and the listener.
    super.show(fragmentManager, tag);
}

public void showOnce(FragmentManager fm, String tag, AlertDialogListener listener) {
    if (!shown && fm.findFragmentByTag(tag) == null) {
        super.show(fm, tag);
        dismissListener = listener;
        shown = true;
    }
}

@Override
public void onDestroy() {
    super.onDestroy();
    // Clearing the flag lets the same instance be shown again after destruction.
    shown = false;
}

@Override
public void onDestroyView() {
    super.onDestroyView();
    dismissListener = null;
}

@Override
public void onPause() {
    super.onPause();

    // Under this condition the listener gets a negative click before dismiss() runs.
    if (isAdded()) {
        if (dismissListener != null) {
            dismissListener.onNegativeClick();
        }
        dismiss();
    }
}
}
