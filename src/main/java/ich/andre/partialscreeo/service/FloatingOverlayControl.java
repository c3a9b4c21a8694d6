/*
 * Lets callers show or hide the floating layout window and set its opacity.
 */
package ich.andre.partialscreeo.service;

public interface FloatingOverlayControl {

    void setFloatingAlpha(float alpha);

    boolean toggleFloating();
}
