/*
 * Creates the overlay service's windows and notifications from a context and a window host that
 * reports the display size. Each view leaves with WindowManager.LayoutParams built for its role,
 * or the service gets bare params for the scanner and full lock to use when adding its own views.
 * The two notifications carry PendingIntents back to the activity and the service, built on a
 * shared channel on Android O and later. clear drops both references once the factory is done
 * with.
 */
package ich.andre.partialscreeo.service.overlay;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.util.Lists;
import ich.andre.partialscreeo.R;
import ich.andre.partialscreeo.service.FloatingOverlayControl;
import ich.andre.partialscreeo.service.OverlayActionType;
import ich.andre.partialscreeo.service.OverlayService;
import ich.andre.partialscreeo.service.OverlayWindowHost;
import ich.andre.partialscreeo.view.ScanOverlayView;
import ich.andre.partialscreeo.view.activity.PartialScreenActivity;
import ich.andre.partialscreeo.view.components.FloatingLockView;
import ich.andre.partialscreeo.view.components.OverlayCornersView;

/**
 * Builds the service's views with their window params, the params of the scanner and the full
 * lock, and the service's notifications.
 */
public class NotificationFactory {
    /**
     * The same id names the channel created in createNotification and the one newBuilder posts to
     * on Android O and later; the two must match.
     */
    private static final String CHANNEL_ID = "overlay_service_channel";

    /**
     * Both are set until clear; the create methods that read them are only for use before it.
     */
    private Context context;
    private OverlayWindowHost host;

    public NotificationFactory(Context context, OverlayWindowHost host) {
        this.context = context;
        this.host = host;
    }

    /**
     * Inflated, since the lock view sets itself up only after inflation; its size is the one of
     * the layout, and its rect is captured from the params.
     */
    public FloatingLockView createFloatingLockView(FloatingOverlayControl control) {
        // Inflating against a throwaway parent with attachToRoot false keeps the layout's root
        // width and height as LayoutParams; without a parent getLayoutParams would be null here.
        FloatingLockView view = (FloatingLockView) LayoutInflater.from(context)
                .inflate(R.layout.floating_lock_view, new FrameLayout(context), false);
        ViewGroup.LayoutParams size = view.getLayoutParams();
        view.setEventListener(control);

        // Not focusable, so keys still reach the app below; no layout limits, so the lock may be
        // placed partly off screen.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(size.width, size.height,
                Lists.getOverlayType(),
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
        // Top-left gravity makes x and y offsets from the screen's top-left corner.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 0;
        // The lock starts at the left edge with its top at half the display height, for example y
        // = 960 on a 1920-pixel-high display.
        params.y = host.getDisplaySize().y / 2;
        view.setLayoutParams(params);
        // Done after setLayoutParams so the view records the final params with the current
        // rotation code.
        view.captureRect(params, Lists.getRotationCode(context));
        return view;
    }

    /**
     * The layer that locks the whole screen; its background is a GradientDrawable, whose corner
     * radius the service sets.
     */
    public FrameLayout createFullLockView() {
        FrameLayout layout = new FrameLayout(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(context.getResources().getColor(R.color.full_lock_color));
        layout.setBackground(background);
        return layout;
    }

    public ScanOverlayView createOverlayView() {
        return new ScanOverlayView(context, host.getDisplaySize());
    }

    /**
     * The corner window covers the whole screen, so it lets every touch through.
     */
    public OverlayCornersView createCornersView() {
        OverlayCornersView view = new OverlayCornersView(context);
        // Layout in screen places it against the whole screen rather than inside the system bars.
        view.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, Lists.getLegacyOverlayType(),
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT));
        return view;
    }

    /**
     * The scanner: full screen in portrait, collecting touches; not focusable, so BACK still
     * reaches the activity.
     */
    public WindowManager.LayoutParams getPortraitParams() {
        // Without FLAG_NOT_TOUCHABLE the window receives the touches it covers.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, Lists.getOverlayType(),
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // Asks the system to show portrait while this window is up, so the touches are recorded in
        // portrait coordinates.
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        return params;
    }

    /**
     * The full lock layer: full screen, swallowing touches.
     */
    public WindowManager.LayoutParams getFullLockParams() {
        return new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, Lists.getOverlayType(),
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
    }

    /**
     * The foreground notification: a tap opens the settings, its action stops the service.
     */
    public Notification createNotification(NotificationManager notificationManager, Context context) {
        // Channels exist only from Android O; creating one with an id already registered does not
        // add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_LOW));
        }
        Intent settingsIntent = new Intent(context, PartialScreenActivity.class);
        settingsIntent.setAction("activity_start_fragment_action_settings");
        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The type is put as its ordinal int, not as the enum, with status false.
        Intent stopIntent = new Intent(context, OverlayService.class);
        stopIntent.setAction("overlay_service_action_change_service");
        stopIntent.putExtra("overlay_service_action_extra_type", OverlayActionType.Stop.ordinal());
        stopIntent.putExtra("overlay_service_action_extra_status", false);

        // Request codes 0, 1 and 2 keep the three PendingIntents apart, since matching intents
        // with the same code would share one; FLAG_UPDATE_CURRENT refreshes their extras,
        // FLAG_IMMUTABLE states the mutability Android 12 and later require, and ongoing keeps the
        // user from swiping it away.
        return newBuilder(context)
                .setContentTitle(context.getString(R.string.notification_title))
                .setContentText(context.getString(R.string.notification_text))
                .setContentIntent(PendingIntent.getActivity(context, 0, settingsIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .addAction(0, context.getString(R.string.notification_action_stop), PendingIntent.getService(context, 1,
                        stopIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .setOngoing(true)
                .build();
    }

    /**
     * Posted when a scan is done (id 324, cancelled by the next scan); its action starts a new
     * scan.
     */
    public Notification createAnalyzeNotification() {
        // Built like the stop intent in createNotification, but with the start_service action, the
        // AnalyzeAgain type and status true.
        Intent analyzeIntent = new Intent(context, OverlayService.class);
        analyzeIntent.setAction("overlay_service_action_start_service");
        analyzeIntent.putExtra("overlay_service_action_extra_type", OverlayActionType.AnalyzeAgain.ordinal());
        analyzeIntent.putExtra("overlay_service_action_extra_status", true);

        return newBuilder(context)
                .setContentTitle(context.getString(R.string.notification_analyze_title))
                .setContentText(context.getString(R.string.notification_analyze_text))
                .addAction(0, context.getString(R.string.notification_action_analyze_again), PendingIntent.getService(context, 2,
                        analyzeIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true)
                .build();
    }

    /**
     * The framework builder: the compat one needs a library that the build does not have.
     */
    private static Notification.Builder newBuilder(Context context) {
        // The channel constructor exists only from Android O; earlier versions use the one without
        // a channel.
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
        // A small icon is required; a notification without one is rejected when posted.
        return builder.setSmallIcon(R.drawable.ic_notification);
    }

    public void clear() {
        // Drops the context and host so the factory no longer holds them.
        context = null;
        host = null;
    }
}
