/*
 * A two-button dialog showing a title and a message, created through newInstance. Button presses
 * and a back or outside-tap cancel are reported to the inherited dismissListener, and a cancel
 * counts as a negative answer. Title and message are kept in fields and written into the views
 * when the view is inflated; onDestroyView detaches the button listeners and onDestroy clears the
 * text fields.
 */
package ich.andre.partialscreeo.view.components.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import ich.andre.partialscreeo.R;
import ich.andre.partialscreeo.view.components.SingletonDialogFragment;

public class AlertDialogFragment extends SingletonDialogFragment implements View.OnClickListener
{

    private String title;
    private String message;

    public static AlertDialogFragment newInstance(String title, String message)
    {
        AlertDialogFragment fragment = new AlertDialogFragment();
        fragment.setTitle(title);
        fragment.setMessage(message);
        return fragment;
    }

    /**
     * True whenever any fragment is registered under the tag, whether or not its dialog is
     * currently on screen.
     */
    public static boolean isShowing(FragmentManager manager, String tag)
    {
        return manager.findFragmentByTag(tag) != null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.base_alert_dialog, container, false);

        TextView titleTV = (TextView) view.findViewById(R.id.alert_dialog_title);
        TextView messageTV = (TextView) view.findViewById(R.id.alert_dialog_message);
        Button negativeButton = (Button) view.findViewById(R.id.alert_dialog_negative_button);
        Button positiveButton = (Button) view.findViewById(R.id.alert_dialog_positive_button);

        // One click handler serves both buttons and tells them apart by view id in onClick.
        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);

        titleTV.setText(title);
        messageTV.setText(message);

        return view;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    /**
     * Drops the text references together with the base teardown in onDestroy.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        title = null;
        message = null;
    }

    @Override
    public void onDestroyView()
    {
        // Listeners are cleared only when the root view and both buttons are found; if either
        // lookup fails, neither is cleared.
        super.onDestroyView();

        View rootView = getView();
        if (rootView != null)
        {
            View negativeBtn = rootView.findViewById(R.id.alert_dialog_negative_button);
            View positiveBtn = rootView.findViewById(R.id.alert_dialog_positive_button);

            if (negativeBtn != null && positiveBtn != null)
            {
                negativeBtn.setOnClickListener(null);
                positiveBtn.setOnClickListener(null);
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent);
        return dialog;
    }

    /**
     * A back press or a tap outside the dialog reaches the listener as a negative answer; button
     * presses take the onClick path instead.
     */
    @Override
    public void onCancel(DialogInterface dialog)
    {
        super.onCancel(dialog);
        if (dismissListener != null)
        {
            dismissListener.onNegativeClick();
        }
    }

    /**
     * Both buttons report first and then dismiss; any other view id dismisses without
     * reporting.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.alert_dialog_negative_button:
                if (dismissListener != null)
                {
                    dismissListener.onNegativeClick();
                }
                break;
            case R.id.alert_dialog_positive_button:
                if (dismissListener != null)
                {
                    dismissListener.onPositiveClick();
                }
                break;
        }
        // Dismissal happens after the listener has run, so the listener is called while the dialog
        // is still attached.
        dismiss();
    }


}
