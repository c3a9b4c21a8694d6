package app.manager;

import android.content.Context;
import android.view.KeyEvent;

import androidx.databinding.BaseObservable;

/**
 * Base of the scene controllers: keeps the activity context until the scene is released and is
 * observed by the scene's binding through its property ids.
 */
public abstract class OverlayController extends BaseObservable {
    /**
     * Not final, so that releaseContext can drop the activity.
     */
    private Context context;

    public OverlayController(Context context) {
        this.context = context;
    }

    /**
     * Null after releaseContext.
     */
    public Context getContext() {
        return context;
    }

    /**
     * Afterwards getContext returns null, and subclass methods that call getString on it would
     * throw.
     */
    public void releaseContext() {
        context = null;
    }

    /**
     * Called on back after the fragment has already gone to Main; true reports the press as
     * handled.
     */
    public boolean onBackPressed() {
        return true;
    }

    /**
     * Key events the scene fragment does not handle itself; none are consumed by default.
     */
    public boolean onKey(int keyCode, KeyEvent event) {
        return false;
    }
}
