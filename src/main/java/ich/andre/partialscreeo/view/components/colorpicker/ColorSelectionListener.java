/*
 * Receives the confirmed color together with the tag registered alongside the callback.
 */
package ich.andre.partialscreeo.view.components.colorpicker;

public interface ColorSelectionListener
{
    void onColorSelected(int newColor, Object tag);
}
