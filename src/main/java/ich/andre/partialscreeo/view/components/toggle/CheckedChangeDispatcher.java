/*
 * Lets a toggle change reach both an optional app listener and a data-binding inverse callback:
 * the listener goes first when present, then the callback, so the bound value is read back after
 * the app has reacted.
 */
package ich.andre.partialscreeo.view.components.toggle;

import androidx.databinding.InverseBindingListener;

final class CheckedChangeDispatcher implements OnCheckedChangeListener
{

    final OnCheckedChangeListener listener;
    final InverseBindingListener callback;

    CheckedChangeDispatcher(OnCheckedChangeListener listener, InverseBindingListener callback)
    {
        this.listener = listener;
        this.callback = callback;
    }

    @Override
    public void onCheckedChanged(ToggleView view, boolean checked)
    {
        if (listener != null)
        {
            listener.onCheckedChanged(view, checked);
        }

        // Called without a null check; bindCheckedListener only builds this dispatcher when the
        // callback is non-null.
        callback.onChange();
    }
}
