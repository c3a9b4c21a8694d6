/*
 * Clears the activity's pending double-back flag when the back-press confirmation delay runs out.
 */
package ich.andre.partialscreeo.view.activity;

class BackPressResetTask implements Runnable {

final PartialScreenActivity activity;

BackPressResetTask(PartialScreenActivity activity) {
    this.activity = activity;
}

@Override
public void run() {
    activity.backPressPending = false;
}
}
