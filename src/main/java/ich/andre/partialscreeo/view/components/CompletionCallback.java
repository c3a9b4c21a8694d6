/*
 * Single-method callback that a caller invokes once some operation has finished.
 */
package ich.andre.partialscreeo.view.components;

public interface CompletionCallback {

    void onComplete();
}
