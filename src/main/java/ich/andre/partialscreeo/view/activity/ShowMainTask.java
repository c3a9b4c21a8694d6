/*
 * Runs once the overlay permission has been granted. It shows the main scene, seeds default prefs,
 * and on a first run with no saved area file asks the overlay service to start in Analyze mode.
 */
package ich.andre.partialscreeo.view.activity;

import app.util.Lists;
import ich.andre.partialscreeo.app.AreaRepository;
import ich.andre.partialscreeo.app.Scene;
import ich.andre.partialscreeo.service.OverlayActionType;

class ShowMainTask implements Runnable {

final PartialScreenActivity activity;
final AreaRepository repository;

ShowMainTask(PartialScreenActivity activity, AreaRepository repository) {
    this.activity = activity;
    this.repository = repository;
}

@Override
public void run() {
    activity.navigator.navigateTo(Scene.Main);

    boolean haveSharedPrefs = activity.initDefaultSettings(activity.getApplicationContext());
    // initDefaultSettings writes the defaults when they are missing, so a false result marks a
    // first run.
    if (!haveSharedPrefs && repository != null) {
        if (!repository.hasSavedFile()) {
            Lists.sendActionWithStatus(activity.getApplicationContext(),
                    "overlay_service_action_start_service",
                    OverlayActionType.Analyze, true);
        }
    }
}
}
