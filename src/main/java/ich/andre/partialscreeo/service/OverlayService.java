/*
 * Keeps a set of overlay windows on screen through WindowManager: area views, a timed scan view, a
 * floating lock, a floating layout and a corner view. onCreate builds these views and the helper
 * objects and enters the foreground. Each start command checks the overlay permission, then
 * handleOverlayAction dispatches on the intent's action string and its type and status extras, or
 * restores saved state when there is no action. Area windows added through addView are listed in
 * overlayViews, capped by a preference-driven maximum, and leave the list through removeView.
 * Whether each of the other windows is shown is read from getParent() rather than from stored
 * flags.
 */
package ich.andre.partialscreeo.service;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.util.Lists;
import app.util.Prefs;
import ich.andre.partialscreeo.R;
import ich.andre.partialscreeo.app.AppComponents;
import ich.andre.partialscreeo.app.AreaRepository;
import ich.andre.partialscreeo.app.FragmentNavigator;
import ich.andre.partialscreeo.app.Scene;
import ich.andre.partialscreeo.database.ScreenValues;
import ich.andre.partialscreeo.service.overlay.NotificationFactory;
import ich.andre.partialscreeo.service.overlay.OverlayWindowManager;
import ich.andre.partialscreeo.service.areaanalysis.TouchAreaAnalyzer;
import ich.andre.partialscreeo.view.AreaView;
import ich.andre.partialscreeo.view.ScanOverlayView;
import ich.andre.partialscreeo.view.activity.PartialScreenActivity;
import ich.andre.partialscreeo.view.components.FloatingLockView;
import ich.andre.partialscreeo.view.components.OverlayCornersView;
import app.area.ScreenArea;
import app.model.OverlayData;
import app.state.FlaggedValue;

import java.util.ArrayList;
import java.util.List;

public class OverlayService extends Service implements OverlayWindowHost, FloatingOverlayControl {
    static final String TAG = OverlayService.class.getSimpleName();

    /**
     * Returned from onBind, so a client bound in the same process gets this service instance and
     * can call its public methods directly.
     */
    public class LocalBinder extends Binder {
        public OverlayService getService() {
            return OverlayService.this;
        }
    }

    private final IBinder binder = new LocalBinder();

    /**
     * Application context taken in onCreate; it is used for preferences, resources, toasts and the
     * helpers built there.
     */
    Context context;
    /**
     * Created with this service as its OverlayWindowHost. It computes window positions and gravity
     * for a rotation code, and provides the orientation listener and the wake lock used during a
     * scan.
     */
    OverlayWindowManager overlayManager;
    /**
     * Builds the foreground notification, the overlay views and the window layout params used for
     * them.
     */
    NotificationFactory layoutFactory;

    WindowManager windowManager;

    /**
     * For these windows, a non-null getParent() is the test used throughout for "currently shown".
     * It guards every addView and removeView call on them.
     */
    FloatingLockView lockView;
    FrameLayout floatingLayout;
    ScanOverlayView analyzerView;
    /**
     * Reset before each scan starts and when a scan is released. AnalyzeAgain reads its areas to
     * find the windows it replaces.
     */
    TouchAreaAnalyzer analyzerState;
    private OverlayCornersView cornerView;

    /**
     * Created on first use and then reused, so releaseAnalyzer can cancel the pending timeout by
     * passing the same instance to removeCallback.
     */
    TimeoutTask timeoutTask;
    NotificationManager notificationManager;

    /**
     * Reloaded from preferences at the start of every handleOverlayAction. Until then it is 0, and
     * so is an unset preference; with 0, addView rejects every view.
     */
    private int maxOverlayCount;
    /**
     * Area windows currently added through addView, in insertion order. removeView takes entries
     * out and onDestroy empties it.
     */
    private List<AreaView> overlayViews;
    /**
     * Set once a start command has passed the permission check; resumeForegroundService only
     * re-enters the foreground while it is still false.
     */
    private boolean serviceStarted;

    /**
     * Opens PartialScreenActivity unless a running task already has it as base activity.
     * Called when the service is started without the overlay permission granted.
     *
     * @param context The application context.
     */
    private void launchPermissionActivityIfNeeded(Context context) {
        Log.d(TAG, "handlePermissionAction: ");
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = null;
        if (activityManager != null) {
            tasks = activityManager.getRunningTasks(Integer.MAX_VALUE);
        }

        // The activity is launched unless a running task's base activity has the same full class
        // name, compared case-insensitively. A missing ActivityManager or an empty task list also
        // leads to a launch.
        boolean launchActivity = true;
        if (tasks != null && !tasks.isEmpty()) {
            for (ActivityManager.RunningTaskInfo taskInfo : tasks) {
                if (PartialScreenActivity.class.getName().equalsIgnoreCase(taskInfo.baseActivity.getClassName())) {
                    launchActivity = false;
                    break;
                }
            }
        }

        if (launchActivity) {
            Log.d(TAG, "handlePermissionAction: request");
            Intent activityIntent = new Intent(context, PartialScreenActivity.class);
            // The caller passes the application context, not an Activity, and starting an activity
            // from outside an Activity needs FLAG_ACTIVITY_NEW_TASK.
            activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(activityIntent);
        }
    }

    /**
     * Handles overlay actions based on the given intent and screen orientation.
     *
     * @param intent      The intent containing overlay action data.
     * @param orientation The current screen orientation.
     */
    private void handleOverlayAction(Intent intent, int orientation) {
        Log.d(TAG, "handleOverlayAction: ");
        // Read on every command, so a changed limit applies from the next action on. Views already
        // listed above a lowered limit stay, but no more are added.
        maxOverlayCount = Prefs.getIntOrZero(context, context.getString(R.string.pref_overlay_max_count_new));
        // In minutes; scheduleAnalyzer converts it to milliseconds. An unset preference gives 0.
        int scanDuration = Prefs.getIntOrZero(context, context.getString(R.string.pref_overlay_analyzer_duration));

        OverlayData areas = AppComponents.getInstance().getAreas();
        // An intent with an action is dispatched on that action string; an unknown string matches
        // no case and does nothing. A null intent, or one without an action, falls through to
        // restoring the saved state.
        if (intent != null && intent.getAction() != null) {
            Log.d(TAG, "handleOverlayAction: start with action");
            String action = intent.getAction();
            switch (action) {
                // corner overlay
                case "overlay_service_action_corner_service": {
                    // The type extra holds an OverlayActionType ordinal and values() maps it back,
                    // so senders and this lookup depend on the enum's declaration order. The same
                    // pattern is used in every action branch.
                    int typeValue = intent.getIntExtra("overlay_service_action_extra_type", -1);
                    boolean isAdd = intent.getBooleanExtra("overlay_service_action_extra_status", false);
                    OverlayActionType type = OverlayActionType.values()[typeValue];

                    // Add shows or hides the corners and stores that choice. Update re-reads size
                    // and color and shows the corners without changing the stored flag.
                    switch (type) {
                        case Add:
                            updateCorners(isAdd);
                            areas.setCornersEnabled(isAdd);
                            break;
                        case Update:
                            updateCorners(true);
                            break;
                        default:
                            break;
                    }
                    return;
                }

                // show or hide areas and the floating lock
                case "overlay_service_action_change_service": {
                    int typeValue = intent.getIntExtra("overlay_service_action_extra_type", -1);
                    boolean isAdd = intent.getBooleanExtra("overlay_service_action_extra_status", false);
                    OverlayActionType type = OverlayActionType.values()[typeValue];

                    ScreenValues.AreaType overlayType;
                    switch (type) {
                        // Shows every enabled Analyze area, or removes all Analyze windows; the
                        // stored Analyze flag is then set to the status after the switch.
                        case Analyze:
                            if (isAdd) {
                                for (ScreenArea area : areas.getItems()) {
                                    if (area.getType() == ScreenValues.AreaType.Analyze && area.isEnabled()) {
                                        overlayManager.addViewArea(area, orientation);
                                    }
                                }
                            } else {
                                removeViewsOfType(ScreenValues.AreaType.Analyze);
                            }
                            overlayType = ScreenValues.AreaType.Analyze;
                            break;

                        // Drag takes Dragged areas from the in-memory data. Preload takes
                        // None-type areas from the repository's active areas. With status false,
                        // only windows of that same type are removed.
                        case Drag:
                        case Preload: {
                            AreaRepository repo = AppComponents.getInstance().getAreaStore();
                            ScreenValues.AreaType areaType;
                            if (type == OverlayActionType.Drag) {
                                areaType = ScreenValues.AreaType.Dragged;
                            } else {
                                areaType = ScreenValues.AreaType.None;
                            }
                            List<ScreenArea> savedAreas;
                            if (type == OverlayActionType.Drag) {
                                savedAreas = areas.getItems();
                            } else {
                                savedAreas = repo.getActiveAreas();
                            }
                            if (isAdd) {
                                for (ScreenArea area : savedAreas) {
                                    if (area.getType() == areaType && area.isEnabled()) {
                                        overlayManager.addViewArea(area, orientation);
                                    }
                                }
                            } else {
                                removeViewsOfType(areaType);
                            }
                            // Both Drag and Preload store their state under the Dragged flag at
                            // the shared line after the switch.
                            overlayType = ScreenValues.AreaType.Dragged;
                            break;
                        }

                        case All:
                        case Stop: {
                            // reset everything
                            if (!isAdd) {
                                removeViewsOfType(ScreenValues.AreaType.None);
                            }

                            removeViewsOfType(ScreenValues.AreaType.Analyze);
                            removeViewsOfType(ScreenValues.AreaType.Dragged);

                            areas.setAreaEnabled(ScreenValues.AreaType.Analyze, false);
                            areas.setAreaEnabled(ScreenValues.AreaType.Dragged, false);

                            // Removing the floating layout leaves the stored floating flag
                            // unchanged; only removing the lock view clears it.
                            if (floatingLayout.getParent() != null) windowManager.removeView(floatingLayout);
                            if (lockView.getParent() != null) {
                                windowManager.removeView(lockView);
                                areas.setFloatingEnabled(false);
                            }

                            FragmentNavigator navigator = AppComponents.getInstance().getNavigator();
                            androidx.databinding.BaseObservable model = null;
                            // The navigator can be null, for example when no UI has set it. When a
                            // Main presenter exists, notifyChange makes its bindings re-read the
                            // flags just changed.
                            if (navigator != null) {
                                model = navigator.getPresenter(Scene.Main);
                            }
                            if (model != null) {
                                model.notifyChange();
                            }

                            // Stop does everything All does and then ends the foreground service.
                            if (type == OverlayActionType.Stop) {
                                stopForegroundService();
                            }
                            return;
                        }

                        //switch floating modus
                        case Floating:
                            // Acts only when the requested state differs from the lock view's
                            // current state. Hiding the lock also hides the floating layout. This
                            // case returns before the stored flags are touched.
                            if (isAdd && lockView.getParent() == null) {
                                showFloatingLock();
                            } else if (!isAdd && lockView.getParent() != null) {
                                windowManager.removeView(lockView);
                                if (floatingLayout.getParent() != null) windowManager.removeView(floatingLayout);
                            }
                            return;

                        default:
                            return;
                    }

                    // Reached only from the Analyze, Drag and Preload cases; every other case
                    // returns earlier.
                    areas.setAreaEnabled(overlayType, isAdd);
                    return;
                }

                //create new analyze areas
                case "overlay_service_action_start_service": {
                    // Cancels any notification posted under id 324. If a scan window is already
                    // attached, the request returns here, so it is not added a second time.
                    notificationManager.cancel(324);
                    if (isAnalyzerShowing()) return;

                    int drawType = intent.getIntExtra("overlay_service_action_extra_type", -1);
                    OverlayActionType type = OverlayActionType.values()[drawType];
                    boolean enabled = intent.getBooleanExtra("overlay_service_action_extra_status", false);

                    switch (type) {
                        // With status false nothing happens. With true the steps run in a fixed
                        // order: show the existing Analyze areas, reset the analyzer, attach the
                        // scan window with portrait params, start the timeout, countdown and wake
                        // lock, then store the Analyze flag.
                        case Analyze:
                            if (enabled) {
                                for (ScreenArea area : areas.getItems()) {
                                    if (area.getType() == ScreenValues.AreaType.Analyze && area.isEnabled()) {
                                        overlayManager.addViewArea(area, orientation);
                                    }
                                }
                                analyzerState.reset();
                                windowManager.addView(analyzerView, layoutFactory.getPortraitParams());
                                scheduleAnalyzer(scanDuration);
                                areas.setAreaEnabled(ScreenValues.AreaType.Analyze, true);
                            }
                            return;

                        // Ignores the status extra. For each area from the last scan, the first
                        // listed window with the same id is removed, matched by id only. The area
                        // is written back to the database only when a window was removed; the scan
                        // then restarts as in Analyze.
                        case AnalyzeAgain:
                            for (ScreenArea area : analyzerState.getAreas()) {
                                boolean isRemovedArea = false;
                                for (AreaView areaView : overlayViews) {
                                    if (areaView.getId() == area.getId()) {
                                        removeView(areaView);
                                        isRemovedArea = true;
                                        break;
                                    }
                                }
                                if (isRemovedArea) {
                                    AppComponents.getInstance().getDatabase().updateArea(area, true);
                                }
                            }
                            analyzerState.reset();
                            windowManager.addView(analyzerView, layoutFactory.getPortraitParams());
                            scheduleAnalyzer(scanDuration);
                            areas.setAreaEnabled(ScreenValues.AreaType.Analyze, true);
                            return;
                    }

                    return;
                }

                //added, edited or removed areas
                case "overlay_service_action_change_view": {
                    int drawType = intent.getIntExtra("overlay_service_action_extra_type", -1);
                    OverlayActionType viewType = OverlayActionType.values()[drawType];
                    boolean viewStatus = intent.getBooleanExtra("overlay_service_action_extra_status", false);
                    int[] ids;
                    switch (viewType) {
                        // Every listed window matching both id and type is updated, not just the
                        // first. Ids missing from the in-memory data are skipped.
                        case Update:
                            ids = intent.getIntArrayExtra("overlay_service_action_extra_ids");
                            for (int id : ids) {
                                ScreenArea updatedArea = areas.findById(id);
                                if (updatedArea != null) {
                                    for (AreaView areaView : overlayViews) {
                                        if (areaView.getId() == updatedArea.getId() && areaView.getType() == updatedArea.getType()) {
                                            overlayManager.updateViewArea(areaView, updatedArea, orientation);
                                        }
                                    }
                                }
                            }
                            return;

                        // Ids are looked up in the in-memory data and missing ones are skipped.
                        // addViewArea receives each found area whatever its type or enabled state.
                        case Add:
                            ids = intent.getIntArrayExtra("overlay_service_action_extra_ids");
                            for (int id : ids) {
                                ScreenArea editedArea = areas.findById(id);
                                if (editedArea != null) {
                                    overlayManager.addViewArea(editedArea, orientation);
                                }
                            }
                            return;

                        // removeViewById removes only the first listed window with that id,
                        // whatever its type.
                        case Remove:
                            ids = intent.getIntArrayExtra("overlay_service_action_extra_ids");
                            for (int id : ids) {
                                removeViewById(id);
                            }
                            return;

                        case All:
                            // With status true, enabled areas are re-added only for types whose
                            // stored flag is on, and other types are ignored. Example: Analyze on,
                            // Dragged off adds only enabled Analyze areas.
                            if (viewStatus) {
                                boolean analyzeEnabled = areas.isAreaEnabled(ScreenValues.AreaType.Analyze);
                                boolean draggedEnabled = areas.isAreaEnabled(ScreenValues.AreaType.Dragged);

                                for (ScreenArea screenArea : areas.getItems()) {
                                    if (screenArea.isEnabled()) {
                                        if (screenArea.getType() == ScreenValues.AreaType.Analyze && analyzeEnabled) {
                                            overlayManager.addViewArea(screenArea, orientation);
                                        }

                                        if (screenArea.getType() == ScreenValues.AreaType.Dragged && draggedEnabled) {
                                            overlayManager.addViewArea(screenArea, orientation);
                                        }
                                    }
                                }
                            } else {
                                // Always takes the first element because removeView shrinks the
                                // list; removing inside a for-each would throw
                                // ConcurrentModificationException. Each pass drops one listed
                                // view, so the loop ends.
                                while (!overlayViews.isEmpty()) {
                                    AreaView areaView = overlayViews.iterator().next();
                                    removeView(areaView);
                                }
                            }
                            return;
                    }

                    return;
                }
            }
        } else {
            // restore
            Log.d(TAG, "handleOverlayAction: restore");
            restoreOverlays(areas, orientation);
        }
    }

    /**
     * Apply custom rounded corner to the floating action item
     *
     * @param view The root view to apply
     */
    private void applyCornerRadius(View view) {
        // The radius defaults to the base_drawable_radius dimension in pixels. With the
        // screen-corners feature on, the corner-size preference is used instead, falling back to
        // 5. Example: feature on and size 12 gives 12; feature off gives the dimension value.
        GradientDrawable viewBackground = (GradientDrawable) view.getBackground();
        if (viewBackground != null) {
            boolean isEnabled = Prefs.getBoolean(context, context.getString(R.string.pref_screen_corners_feature));
            int radius = context.getResources().getDimensionPixelSize(R.dimen.base_drawable_radius);
            if (isEnabled) {
                radius = Prefs.getInt(context, context.getString(R.string.pref_screen_corners_param_size), 5);
            }

            viewBackground.setCornerRadius(radius);
        }
    }

    /**
     * Restores the overlays based on the saved state.
     *
     * @param areas       The saved screen areas.
     * @param orientation The current screen orientation.
     */
    private void restoreOverlays(OverlayData areas, int orientation) {
        // With null data nothing is restored.
        if (areas != null) {
            FlaggedValue billing = AppComponents.getInstance().getBilling();
            AreaRepository repo = AppComponents.getInstance().getAreaStore();
            boolean draggedEnabled = areas.isAreaEnabled(ScreenValues.AreaType.Dragged);
            boolean analyzerEnabled = areas.isAreaEnabled(ScreenValues.AreaType.Analyze);
            boolean lockViewReady = areas.isFloatingEnabled();
            boolean cornersEnabled = areas.isCornersEnabled();


            List<ScreenArea> savedAreas;
            //check if active elements exist
            if ((draggedEnabled || analyzerEnabled) && overlayManager != null && repo != null) {

                // A saved repository file takes precedence over the in-memory items;
                // updateViewOrientation chooses its source the same way.
                if (repo.hasSavedFile()) {
                    savedAreas = repo.getActiveAreas();
                } else {
                    savedAreas = areas.getItems();
                }

                // Only Analyze or Dragged areas whose type flag is off are filtered out; enabled
                // areas of other types, such as None, pass. Example: Dragged on and Analyze off
                // restores enabled Dragged and None areas but no Analyze areas.
                for (ScreenArea area : savedAreas) {
                    if (area.isEnabled()
                            && !(area.getType() == ScreenValues.AreaType.Analyze && !analyzerEnabled)
                            && !(area.getType() == ScreenValues.AreaType.Dragged && !draggedEnabled)) {
                        overlayManager.addViewArea(area, orientation);
                    }
                }
            }

            if (lockViewReady) {
                // The floating lock comes back only when its stored flag, the billing flag and a
                // detached lock view all hold.
                if (billing != null && billing.isFlag() && lockView.getParent() == null) {
                    showFloatingLock();
                }
            }

            if (cornersEnabled) {
                updateCorners(cornersEnabled);
            }
        }
    }

    /**
     * Removes all overlay views of the specified type.
     *
     * @param type The AreaType of the views to remove.
     */
    private void removeViewsOfType(ScreenValues.AreaType type) {
        // Walks by index. After a removal, i is decremented so the element that shifted into slot
        // i is checked next. Example: in [Analyze A, Analyze B, Dragged C], removing Analyze drops
        // A at i=0, i becomes -1 then 0, and B at index 0 is removed next.
        if (overlayViews.isEmpty()) return;

        for (int i = 0; i < overlayViews.size(); i++) {
            AreaView areaView = overlayViews.get(i);
            if (areaView.getType() == type) {
                boolean wasRemoved = removeView(areaView);
                if (wasRemoved) {
                    i--;
                }
            }
        }
    }

    /**
     * Toggles the visibility of the corner view.
     *
     * @param visible flags if the corner view should be visible
     */
    private void updateCornerView(boolean visible) {
        final boolean topCornerEnabled = Prefs.getBoolean(context, context.getString(R.string.pref_screen_corners_param_top));
        final boolean bottomCornerEnabled = Prefs.getBoolean(context, context.getString(R.string.pref_screen_corners_param_bottom));

        if (!visible) {
            if (cornerView.getParent() != null) {
                windowManager.removeView(cornerView);
            }
        } else {
            // The top and bottom visibility is applied even when the view is already attached, so
            // a settings change takes effect without re-adding it.
            cornerView.setCornersVisibility(topCornerEnabled, bottomCornerEnabled);
            if (cornerView.getParent() == null) {
                WindowManager.LayoutParams paras = (WindowManager.LayoutParams) cornerView.getLayoutParams();
                // Gravity is set for the current rotation before the first add; later rotations
                // are handled in updateViewOrientation.
                overlayManager.setGravityForOrientation(paras, Lists.getRotationCode(context));
                windowManager.addView(cornerView, paras);
            }
        }
    }

    /**
     * Remove a view from the window
     *
     * @param id of the view
     */
    private void removeViewById(int id) {
        // Returns after the first match, so only one window is removed even if several listed
        // views share the id.
        for (AreaView areaView : overlayViews) {
            if (areaView.getId() == id) {
                removeView(areaView);
                return;
            }
        }
    }

    /**
     * Updates the corner view based on the provided parameter.
     *
     * @param visible Indicates whether the corner view should be visible.
     */
    private void updateCorners(boolean visible) {
        // Size falls back to 5 and color to the default_corners_color resource when the
        // preferences are unset. Both are applied to the view before it is shown or hidden.
        final int size = Prefs.getInt(context, context.getString(R.string.pref_screen_corners_param_size), 5);
        final int color = Prefs.getInt(context, context.getString(R.string.pref_screen_corners_param_and_color), context.getResources().getColor(R.color.default_corners_color));
        cornerView.setCornerSize(size);
        cornerView.setCornerColor(color);
        updateCornerView(visible);
    }

    private void scheduleAnalyzer(int duration) {
        if (timeoutTask == null) {
            timeoutTask = new TimeoutTask();
        }

        // The duration is in minutes. Example: 3 gives 3 * 1000 * 60 = 180000 ms; a duration of 0
        // posts the timeout with no delay.
        int millis = duration * 1000 * 60;

        // The same millisecond value drives both the timeout task and the scan view's countdown.
        // The wake lock taken here is released in releaseAnalyzer.
        AppComponents.getInstance().postDelayed(timeoutTask, millis);
        analyzerView.start(millis);
        overlayManager.acquireWakeLock();
    }

    final void showFloatingLock() {
        // An attached lock is removed first, so re-adding it applies a freshly computed position
        // rather than failing on a second add.
        if (lockView.getParent() != null) {
            windowManager.removeView(lockView);
        }
        final WindowManager.LayoutParams paras = (WindowManager.LayoutParams) lockView.getLayoutParams();
        // Turns the lock view's rect into window params for the current rotation code.
        overlayManager.positionRect(lockView.getRect(), paras, Lists.getRotationCode(context));
        windowManager.addView(lockView, paras);
    }

    @Override
    public Point getDisplaySize() {
        Point displaySize = new Point();
        // Fills the point with the default display's size in pixels for the current rotation.
        windowManager.getDefaultDisplay().getSize(displaySize);
        return displaySize;
    }

    @Override
    public void setFloatingAlpha(float value) {
        // A no-op while the floating layout is not attached.
        if (floatingLayout.getParent() != null) {
            floatingLayout.setAlpha(value);
        }
    }

    @Override
    public boolean toggleFloating() {
        // The return value is the new state: true when the layout was just added, false when it
        // was removed. Each add registers a new OverlayLayoutListener on the layout's tree
        // observer.
        if (floatingLayout.getParent() == null) {
            applyCornerRadius(floatingLayout);
            windowManager.addView(floatingLayout, layoutFactory.getFullLockParams());
            ViewTreeObserver vto = floatingLayout.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new OverlayLayoutListener(this));
            Lists.showShortToast(context, R.string.main_floating_enable_info_text);
            return true;
        } else {
            Lists.showShortToast(context, R.string.main_floating_disable_info_text);
            windowManager.removeView(floatingLayout);
            return false;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate: ");

        // The list and the application context are set before the helpers are built, since the
        // factory and the window manager helper are created with that context.
        overlayViews = new ArrayList<>();
        context = getApplicationContext();
        analyzerState = new TouchAreaAnalyzer();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        layoutFactory = new NotificationFactory(context, this);
        overlayManager = new OverlayWindowManager(context, this);
        overlayManager.startOrientationListener();

        lockView = layoutFactory.createFloatingLockView(this);

        floatingLayout = layoutFactory.createFullLockView();
        // Touches on the floating layout go to LockViewTouchListener, which resets the lock view's
        // fade.
        floatingLayout.setOnTouchListener(new LockViewTouchListener(this));

        analyzerView = layoutFactory.createOverlayView();
        analyzerView.setOnTouchListener(new OverlayTouchListener(this));

        cornerView = layoutFactory.createCornersView();

        // Enters the foreground as soon as the service is created, with notification id 324324;
        // resumeForegroundService uses the same id.
        startForeground(324324, layoutFactory.createNotification(notificationManager, getApplicationContext()));
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy: ");
        super.onDestroy();

        // Every attached window is removed before its view or helper is released. The references
        // are then set to null.
        if (analyzerView != null) {
            if (analyzerView.getParent() != null) {
                windowManager.removeView(analyzerView);
            }
            analyzerView.release();
        }

        if (overlayViews != null) {
            // These are raw removals; addView lists only views whose window was added.
            for (View v : overlayViews) {
                windowManager.removeView(v);
            }
            overlayViews.clear();
        }

        if (overlayManager != null) {
            overlayManager.release();
        }

        if (layoutFactory != null) {
            layoutFactory.clear();
        }

        if (lockView != null) {
            if (lockView.getParent() != null) windowManager.removeView(lockView);
            lockView.release();
        }
        if (floatingLayout != null && floatingLayout.getParent() != null) windowManager.removeView(floatingLayout);
        if (cornerView != null && cornerView.getParent() != null) windowManager.removeView(cornerView);

        analyzerView = null;
        overlayManager = null;
        layoutFactory = null;
        windowManager = null;
        overlayViews = null;
        notificationManager = null;
        analyzerState = null;
        timeoutTask = null;
    }

    /**
     * Called by the system every time a client starts the service by calling
     * {@link Context#startService}
     *
     * @param intent  The Intent supplied to {@link Context#startService},
     *                as given.  This may be null if the service is being restarted after
     *                its process has gone away, and it had previously returned anything
     *                except {@link #START_STICKY_COMPATIBILITY}.
     * @param flags   Additional data about this start request.
     * @param startId A unique integer representing this specific request to
     *                start.  Use with {@link #stopSelfResult(int)}.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand: ");
        // Without the overlay permission the intent's action is not handled; the only step taken
        // is the permission activity.
        if (!Lists.canDrawOverlays(this)) {

            // no overlay permission - open the activity to ask for it
            Context context = getApplicationContext();
            if (context != null) {
                launchPermissionActivityIfNeeded(context);
            }

            // START_STICKY is returned on both paths, so the system may restart the service later
            // with a null intent, which handleOverlayAction treats as a restore.
            return START_STICKY;
        }

        //Start flag
        serviceStarted = true;

        handleOverlayAction(intent, Lists.getRotationCode(context));

        return START_STICKY;
    }

    @Override
    public void updateViewOrientation(int orientation) {
        Log.d(TAG, "updateViewOrientation");
        if (overlayViews != null) {

            WindowManager.LayoutParams paras;
            ScreenArea area;
            OverlayData overlay = AppComponents.getInstance().getAreas();
            AreaRepository repo = AppComponents.getInstance().getAreaStore();

            for (AreaView areaView : overlayViews) {
                // Same source rule as restoreOverlays: the saved file if present, otherwise the
                // in-memory data. Listed views with no matching area or no layout params are
                // skipped.
                if (repo.hasSavedFile()) {
                    area = repo.findAreaById(areaView.getId());
                } else {
                    area = overlay.findById(areaView.getId());
                }
                paras = (WindowManager.LayoutParams) areaView.getLayoutParams();

                if (area != null && paras != null) {
                    overlayManager.updateParamsByOrientation(area, paras, orientation);
                    updateView(areaView, paras);
                }
            }
        }

        // The lock and the corners are repositioned only while attached.
        if (lockView != null && lockView.getParent() != null) {
            WindowManager.LayoutParams paras = (WindowManager.LayoutParams) lockView.getLayoutParams();
            if (paras != null) {
                overlayManager.positionRect(lockView.getRect(), paras, orientation);
                windowManager.updateViewLayout(lockView, paras);
            }
        }

        if (cornerView != null && cornerView.getParent() != null) {
            WindowManager.LayoutParams paras = (WindowManager.LayoutParams) cornerView.getLayoutParams();
            if (paras != null) {
                overlayManager.setGravityForOrientation(paras, orientation);
                windowManager.updateViewLayout(cornerView, paras);
            }
        }

    }

    @Override
    public void updateView(AreaView v, WindowManager.LayoutParams params) {
        Log.d(TAG, "updateView:: ");
        // Errors from updateViewLayout, for example for a view that is not attached, are logged
        // and swallowed.
        try {
            windowManager.updateViewLayout(v, params);
        } catch (Exception e) {
            Log.d(TAG, "updateView:: " + e.getMessage());
        }
    }

    @Override
    public boolean addView(AreaView v, ViewGroup.LayoutParams params) {
        Log.d(TAG, "addView:: " + v);
        // Rejected when the list is full or already contains the view. Example: with the limit at
        // 3 and 3 views listed, 3 < 3 is false and false is returned without touching the window
        // manager.
        if (overlayViews.size() < maxOverlayCount && !overlayViews.contains(v)) {
            try {
                windowManager.addView(v, params);
                // Only a view whose window was added is listed, so a failed add neither counts
                // toward the limit nor is removed again on destroy.
                return overlayViews.add(v);
            } catch (Exception e) {
                Log.d(TAG, "addView:: " + e.getMessage());
            }
        }

        return false;
    }

    /**
     * The window removal may fail and is only logged; the view still leaves the list. The return
     * value says whether it was listed, which removeViewsOfType uses to adjust its index.
     */
    public boolean removeView(AreaView v) {
        Log.d(TAG, "removeView:: " + v);
        try {
            windowManager.removeView(v);
        } catch (Exception e) {
            Log.d(TAG, "removeView:: " + e.getMessage());
        }
        return overlayViews.remove(v);
    }

    /**
     * Timeout for a running scan. Posted by scheduleAnalyzer and cancelled by releaseAnalyzer
     * through the same instance.
     */
    class TimeoutTask implements Runnable {

        boolean expired;

        /**
         * The private constructor means only this service creates instances, in scheduleAnalyzer.
         */
        private TimeoutTask() {
        }

        public boolean isExpired() {
            return expired;
        }

        OverlayService getService() {
            return OverlayService.this;
        }

        @Override
        public void run() {
            // Marks the scan as expired, then posts an AnalyzeRunnable that holds this task and
            // can reach the service through getService.
            expired = true;
            AppComponents.getInstance().post(new AnalyzeRunnable(this));
        }
    }

    public boolean isAnalyzerShowing() {
        // A scan counts as showing while its window is attached.
        return analyzerView != null && analyzerView.getParent() != null;
    }

    public void resumeForegroundService() {
        Log.d(TAG, "resumeForegroundService: " + serviceStarted);
        // Once a start command has passed the permission check, nothing is done here.
        if (!serviceStarted) {
            startForeground(324324, layoutFactory.createNotification(notificationManager, getApplicationContext()));
        }
    }

    public void releaseAnalyzer() {
        // Does nothing unless the scan window is attached. Otherwise it undoes scheduleAnalyzer:
        // removes the window, resets the analyzer, releases the wake lock and cancels the pending
        // timeout.
        if (isAnalyzerShowing()) {
            windowManager.removeView(analyzerView);
            analyzerState.reset();
            overlayManager.releaseWakeLock();
            AppComponents.getInstance().removeCallback(timeoutTask);
        }
    }

    public void stopForegroundService() {
        Log.d(TAG, "stopForegroundService: ");
        // Removes the notification with the foreground state, then stops this service, which leads
        // to onDestroy tearing the windows down.
        stopForeground(true);
        Intent i = new Intent(this, OverlayService.class);
        stopService(i);
    }
}
