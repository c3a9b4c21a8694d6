/*
 * A plain View tagged with an area type that claims every input event dispatched to it.
 * consumeEvents is private and is only set at its declaration, so each override returns true
 * without reaching the superclass handler. Two instances are equal when their view id and type
 * match, and hashCode follows the same fields.
 */
package ich.andre.partialscreeo.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import app.util.DataStore;

import ich.andre.partialscreeo.database.ScreenValues;

public class AreaView extends View implements DataStore {
    private ScreenValues.AreaType type = ScreenValues.AreaType.None;
    /**
     * Every override uses ||, so the superclass handler runs only when this flag is false.
     */
    private boolean consumeEvents = true;

    public AreaView(Context context, ScreenValues.AreaType type) {
        super(context);
        this.type = type;
    }

    private boolean isConsumingEvents() {
        return consumeEvents;
    }

    @Override
    protected boolean dispatchGenericFocusedEvent(MotionEvent event) {
        return isConsumingEvents() || super.dispatchGenericFocusedEvent(event);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        return isConsumingEvents() || super.dispatchGenericMotionEvent(event);
    }

    @Override
    protected boolean dispatchGenericPointerEvent(MotionEvent event) {
        return isConsumingEvents() || super.dispatchGenericPointerEvent(event);
    }

    @Override
    protected boolean dispatchHoverEvent(MotionEvent event) {
        return isConsumingEvents() || super.dispatchHoverEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return isConsumingEvents() || super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        return isConsumingEvents() || super.dispatchKeyEventPreIme(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return isConsumingEvents() || super.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        return isConsumingEvents() || super.dispatchTrackballEvent(event);
    }

    /**
     * Compares view id and type only, so two separate views with the same id (e.g. both without an
     * id) and the same type are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof AreaView))
            return false;
        AreaView other = (AreaView) o;
        return other.getId() == getId() &&
                other.getType() == getType();
    }

    public ScreenValues.AreaType getType() {
        return type;
    }

    /**
     * Changing the type changes equals and hashCode, so don't change it while the view is a key in
     * a hash-based collection.
     */
    public void setType(ScreenValues.AreaType type) {
        this.type = type;
    }

    @Override
    public int hashCode() {
        if (type == null)
            return super.hashCode();
        // The +42 keeps the factor nonzero for ordinal 0; id 5 with ordinal 1 gives 5 * 43 = 215.
        return getId() * (type.ordinal() + 42);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isConsumingEvents() || super.onTouchEvent(event);
    }
}
