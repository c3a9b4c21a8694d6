/*
 * Action types sent to OverlayService as ordinals, so declaration order matters.
 */
package ich.andre.partialscreeo.service;

public enum OverlayActionType {
    Analyze,
    AnalyzeAgain,
    Drag,
    Floating,
    Preload,
    Remove,
    Add,
    Update,
    All,
    Stop
}
