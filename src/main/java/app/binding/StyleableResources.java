package app.binding;

import ich.andre.partialscreeo.R;

/**
 * The attribute arrays read by ToggleView and BasePreference, joined to the generated R.styleable:
 * their attrs are declared in the order of the indices the readers use.
 */
public final class StyleableResources {
    /**
     * The same array instances as R.styleable, not copies.
     */
    public static final int[] ToggleView = R.styleable.ToggleView;
    public static final int[] BasePreference = R.styleable.BasePreference;

    /**
     * Not instantiable; only the two constants are used.
     */
    private StyleableResources() {
    }
}
