/*
 * Receives a toggle and its new checked state when it is flipped.
 */
package ich.andre.partialscreeo.view.components.toggle;

public interface OnCheckedChangeListener
{
    void onCheckedChanged(ToggleView view, boolean checked);
}
