/*
 * Abstract dialog preference that holds one integer, stored through the AndroidX preference
 * storage, plus min and max bounds read from XML attributes. The two shorter constructors chain
 * into the three-argument one. That constructor calls readAttributes after the superclass is set
 * up, so a subclass override of readAttributes runs during construction. Subclasses mostly pick a
 * dialog layout, while the value, its default and the formatted summary are handled here.
 */
package ich.andre.partialscreeo.view.fragment.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

import app.binding.StyleableResources;
import ich.andre.partialscreeo.R;

public abstract class BasePreference extends DialogPreference {

    /**
     * Bounds from the BasePreference minValue and maxValue attributes; each stays 0 when the
     * attribute is absent.
     */
    private int minValue;
    private int maxValue;
    /**
     * In-memory copy of the value, used as the fallback whenever nothing has been persisted yet.
     */
    private int value;

    public BasePreference(Context context) {
        this(context, null);
    }

    public BasePreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getValue() {
        // Returns the stored int, or the field when no stored value exists.
        return getPersistedInt(value);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // An XML default without an integer value reads as 0.
        return a.getInt(index, 0);
    }

    protected void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, StyleableResources.BasePreference, 0, 0);
        try {
            minValue = a.getInteger(R.styleable.BasePreference_minValue, 0);
            maxValue = a.getInteger(R.styleable.BasePreference_maxValue, 0);
        } catch (Exception exc) {
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // When restoring, the stored value is passed through getPersistedInt() first; otherwise the default from
        // onGetDefaultValue is used, 0 if the XML gives none.
        setValue(restoreValue ? getPersistedInt(value) : (int) defaultValue);
    }

    public void setValue(int value) {
        this.value = value;
        // The value is kept in the field every time, but only persisted when shouldPersist() is true.
        if (shouldPersist()) {
            persistInt(value);
        }
    }

    @Override
    public CharSequence getSummary() {
        // The summary text acts as a format string filled with the stored int, so a summary of "%d
        // sec" with 30 stored shows "30 sec".
        return String.format(super.getSummary().toString(), getPersistedInt(value));
    }

    @Override
    public void notifyChanged() {
        super.notifyChanged();
    }

}
