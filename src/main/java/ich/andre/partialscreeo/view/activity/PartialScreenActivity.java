/*
 * Main screen of the app, built on the billing base. It drives fragment navigation, binds to the
 * overlay service while started, and stores the overlay feature flags when stopped. onCreate seeds
 * default prefs on a first run, loads or clears the saved areas, then picks the first scene: a
 * settings intent wins, then the permission screen, then main. The overlay permission is checked
 * again on resume and after an activity result with code 9999, and ShowMainTask then moves to the
 * main scene. Back presses go to the current fragment first; a showing analyzer needs a double
 * press within one second to release it.
 */
package ich.andre.partialscreeo.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.widget.Toast;

import app.state.FlaggedValue;
import app.util.Lists;
import app.util.Prefs;
import ich.andre.partialscreeo.R;
import ich.andre.partialscreeo.app.AppComponents;
import ich.andre.partialscreeo.app.AreaRepository;
import ich.andre.partialscreeo.app.FragmentNavigator;
import ich.andre.partialscreeo.app.Scene;
import ich.andre.partialscreeo.database.ScreenValues;
import ich.andre.partialscreeo.service.OverlayActionType;
import ich.andre.partialscreeo.service.OverlayService;
import ich.andre.partialscreeo.view.fragment.SceneHost;

public class PartialScreenActivity extends BillingActivity {
    /**
     * Also used as the log tag by OrientationListener.
     */
    static final String TAG = PartialScreenActivity.class.getSimpleName();

    /**
     * This is package-visible so ShowMainTask can navigate. onBackPressed, onKeyDown, onNewIntent
     * and onResume all expect onCreate to have set it.
     */
    FragmentNavigator navigator;

    private OrientationEventListener orientationListener;

    /**
     * These two fields are written by OverlayServiceConnection. serviceBound is also set from the
     * bindService result in onStart, and onStop reads it to decide whether to unbind.
     */
    boolean serviceBound = false;
    OverlayService overlayService = null;
    private ServiceConnection serviceConnection = new OverlayServiceConnection(this);

    /**
     * The first back press while the analyzer shows sets this flag, and BackPressResetTask clears
     * it 1000 ms later unless a second press comes first.
     */
    boolean backPressPending = false;
    /**
     * The handler is created during construction on the main thread, so the reset task runs there
     * too.
     */
    private Handler handler = new Handler();
    private Runnable resetBackPressTask = new BackPressResetTask(this);

    // Writes the default settings on first launch; returns whether they were already stored.
    boolean initDefaultSettings(Context context) {
        // The analyzer-duration key serves as the marker for all five defaults, because they are
        // always written together below.
        boolean haveSharedPref = Prefs.contains(context, getString(R.string.pref_overlay_analyzer_duration));

        if (!haveSharedPref) {
            Prefs.putInt(context, context.getString(R.string.pref_overlay_analyzer_duration), context.getResources().getInteger(R.integer.settings_duration_piker_default));
            Prefs.putInt(context, context.getString(R.string.pref_overlay_compose_distance), context.getResources().getInteger(R.integer.settings_compose_distance_default));
            Prefs.putInt(context, context.getString(R.string.pref_overlay_blocker_rect_size), context.getResources().getInteger(R.integer.settings_blocked_rect_default));

            Prefs.putInt(context, context.getString(R.string.pref_overlay_max_count_new), context.getResources().getInteger(R.integer.settings_maximum_overlays_count));
            Prefs.putInt(context, context.getString(R.string.pref_overlay_max_hint_count), context.getResources().getInteger(R.integer.settings_maximum_overlays_hint_45));
        }

        return haveSharedPref;
    }

    private void setupOrientationListener() {
        // Portrait is requested up front. The listener receives no angles until onResume enables
        // it.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        orientationListener = new OrientationListener(this, this);
    }

    @Override
    public boolean isDestroyed() {
        return super.isDestroyed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d(TAG, "onActivityResult");
        // After the 9999 result, with overlays now allowed, the switch to the main scene is posted
        // through AppComponents 250 ms later instead of running inside this callback.
        if ((requestCode == 9999) && Lists.canDrawOverlays(this)) {
            final AreaRepository repository = AppComponents.getInstance().getAreaStore();
            AppComponents.getInstance().postDelayed(new ShowMainTask(this, repository), 250);
        }
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed");
        SceneHost host = navigator.getCurrentView();
        // The fragment gets the first chance at the press, and the activity acts only when it
        // returns false. With no current fragment the press is ignored.
        if (host != null && !host.onBackPressed()) {
            final OverlayService service = this.overlayService;
            // While the analyzer shows, the first press sets backPressPending and shows a toast,
            // and a second press releases the analyzer and cancels the reset. For example, presses
            // at 0 ms and 600 ms release it. Presses at 0 ms and 1200 ms only set the flag again,
            // because the reset has already cleared it.
            if (service != null && service.isAnalyzerShowing()) {
                if (backPressPending) {
                    backPressPending = false;
                    service.releaseAnalyzer();
                    handler.removeCallbacks(resetBackPressTask);
                } else {
                    backPressPending = true;
                    Toast.makeText(this, getString(R.string.main_double_back_press_toast_text), Toast.LENGTH_SHORT).show();
                    handler.postDelayed(resetBackPressTask, 1000);
                }
            } else {
                // Main and Permission are root scenes, so back closes the activity instead of
                // going to the default back handling.
                if (host.getScene() == Scene.Main || host.getScene() == Scene.Permission) {
                    finish();
                } else {
                    super.onBackPressed();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_partial_screen);
        setupOrientationListener();

        this.navigator = new FragmentNavigator(this, getSupportFragmentManager());
        // The navigator is registered globally so other components can switch scenes.
        AppComponents.getInstance().setNavigator(navigator);

        // Defaults are seeded here only when overlays can already be drawn. On a first run the
        // overlay service is also told to start in Analyze mode. Without the permission, this work
        // waits for ShowMainTask.
        if (Lists.canDrawOverlays(this)) {
            boolean haveSharedPrefs = initDefaultSettings(getApplicationContext());

            if (!haveSharedPrefs) {
                Lists.sendActionWithStatus(getApplicationContext(), "overlay_service_action_start_service",
                        OverlayActionType.Analyze, true);
            }
        }
        AreaRepository repository = AppComponents.getInstance().getAreaStore();
        if (repository != null) {
            // With a saved file, the overlays are started first and then loaded from the file.
            // Without one, any preloaded state is cleared.
            if (repository.hasSavedFile()) {
                repository.startAllOverlays(getContext());
                repository.loadFromFile(getContext());
            } else {
                repository.clearPreloaded(getContext());
            }
        }

        // A recreated activity restores the fragment the navigator saved. A fresh start picks the
        // scene in this order: settings action, missing permission, then main.
        if (savedInstanceState != null) {
            Log.d(TAG, "onCreate: restoreCurrentState");
            this.navigator.restoreCurrentFragment();
        } else {
            final Intent intent = getIntent();

            if (intent != null &&
                    "activity_start_fragment_action_settings".equals(intent.getAction())) {
                this.navigator.showFragment(Scene.Settings);
            } else if (!Lists.canDrawOverlays(this)) {
                this.navigator.navigateToFast(Scene.Permission);
            } else {
                this.navigator.showFragment(Scene.Main);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");

        // Unbinding has already happened in onStop, which runs before onDestroy. Here only the
        // references are dropped.
        orientationListener = null;
        overlayService = null;
        serviceConnection = null;
        handler = null;
        resetBackPressTask = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyDown");
        SceneHost host = navigator.getCurrentView();
        // Keys reach the fragment only while the navigator is not locked. Keys it leaves
        // unhandled, and every key while locked, go to the default handling.
        if (host != null && !navigator.isLocked()) {
            boolean handled = host.onKeyDown(keyCode, event);
            if (!handled) {
                return super.onKeyDown(keyCode, event);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A settings intent sent to the running instance jumps to Settings unless it is already
        // current. Pending fragment transactions are flushed before navigating, so the switch
        // starts from a settled fragment state.
        if (intent != null && "activity_start_fragment_action_settings".equals(intent.getAction())) {
            if (navigator.getCurrentView().getScene() != Scene.Settings) {
                navigator.executePendingTransactions();
                navigator.navigateToFast(Scene.Settings);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Sensor callbacks stop while paused, and onResume turns them back on.
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // For request code 8888 with storage access granted and the billing flag set, the saved
        // areas are reloaded and the service is told to switch to Preload. If storage access is
        // denied, the activity closes.
        if (requestCode == 8888) {
            if (Lists.hasStoragePermission(this)) {
                FlaggedValue billing = AppComponents.getInstance().getBilling();
                AreaRepository repository = AppComponents.getInstance().getAreaStore();
                if ((billing != null) && (repository != null) && (billing.isFlag())) {
                    repository.loadFromFile(getContext());
                    Lists.sendActionWithStatus(getApplicationContext(),
                            "overlay_service_action_change_service",
                            OverlayActionType.Preload, true);
                }
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // If the overlay permission was lost while the user was away, the Permission scene is
        // shown, unless it is already current.
        if (!Lists.canDrawOverlays(this) &&
                (navigator.getCurrentView().getScene() != Scene.Permission)) {
            navigator.executePendingTransactions();
            navigator.navigateToFast(Scene.Permission);
        }

        if (orientationListener != null) {
            orientationListener.enable();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // BIND_AUTO_CREATE creates the service when needed. serviceBound records whether the bind
        // request was accepted before any connection callback arrives.
        serviceBound = bindService(new Intent(this, OverlayService.class), serviceConnection, Context.BIND_AUTO_CREATE | Context.BIND_IMPORTANT);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop");

        // Each feature's current enabled state is written to prefs so it survives the stop.
        boolean save = AppComponents.getInstance().getAreas().isAreaEnabled(ScreenValues.AreaType.Analyze);
        Prefs.putAreaFlag(this, ScreenValues.AreaType.Analyze, save);
        boolean saveDrag = AppComponents.getInstance().getAreas().isAreaEnabled(ScreenValues.AreaType.Dragged);
        Prefs.putAreaFlag(this, ScreenValues.AreaType.Dragged, saveDrag);
        boolean saveFloating = AppComponents.getInstance().getAreas().isFloatingEnabled();
        Prefs.putBoolean(getContext(), getString(R.string.pref_overlay_service_floating_status), saveFloating);
        boolean saveScreenCorners = AppComponents.getInstance().getAreas().isCornersEnabled();
        Prefs.putBoolean(getContext(), getString(R.string.pref_screen_corners_feature), saveScreenCorners);

        // serviceBound is set when the bind is requested, so a stop before the connection arrives
        // also unbinds, and no late connection reaches a stopped activity.
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }

        // The foreground service is stopped only when all four features are off. overlayService
        // can still hold the service here, because unbinding does not clear it.
        if (!(save || saveDrag || saveFloating || saveScreenCorners)) {
            OverlayService service = overlayService;
            if (service != null) {
                service.stopForegroundService();
            }
        }
    }
}
