package ich.andre.partialscreeo;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.android.billingclient.api.BillingClient;

import app.purchase.billing.ProductIds;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ich.andre.partialscreeo.app.AppComponents;
import ich.andre.partialscreeo.app.Scene;
import ich.andre.partialscreeo.service.OverlayService;
import ich.andre.partialscreeo.view.activity.PartialScreenActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the tests: the overlay permission, the service that Android would create and
 * bind, the service starts it would deliver, and the windows it would show.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
    protected Application app;
    protected ServiceController<OverlayService> serviceController;
    protected OverlayService service;
    protected ActivityController<PartialScreenActivity> activityController;
    protected PartialScreenActivity activity;

    @Before
    public void setUpHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Grants what Settings.canDrawOverlays reports to the app.
        ShadowSettings.setCanDrawOverlays(true);
        purchases().clear();
        serviceController = Robolectric.buildService(OverlayService.class).create();
        service = serviceController.get();
        // Robolectric does not bind by itself. This makes bindService return this instance's
        // binder, so the activity and the tests share one service.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, OverlayService.class), service.onBind(null));
    }

    @After
    public void tearDownHost() throws Exception {
        purchases().clear();
    }

    /** The stand-in's purchases: only the tests add to them, and each test starts with none. */
    @SuppressWarnings("unchecked")
    private static List<Object> purchases() throws Exception {
        // A static field, so it is read with a null receiver.
        Field field = BillingClient.class.getDeclaredField("purchases");
        field.setAccessible(true);
        return (List<Object>) field.get(null);
    }

    /** A subscription bought by the test itself, as Play would report it. */
    protected void subscribe() {
        BillingClient.addPurchase("subs", ProductIds.SKU_MONTH_SUBSCRIBE_1M);
    }

    /** Starts the launcher activity and lets its first transition and the billing setup finish. */
    protected PartialScreenActivity startActivity() {
        activityController = Robolectric.buildActivity(PartialScreenActivity.class,
                new Intent(Intent.ACTION_MAIN).setClass(app, PartialScreenActivity.class)).setup();
        activity = activityController.get();
        idle();
        return activity;
    }

    /** Runs what is due on the main looper, then hands every started service intent to the service. */
    protected void idle() {
        // At most 20 rounds, so starts that keep queueing new starts cannot hang a test. Each
        // round moves the clock by one second.
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent intent = shadowOf(app).getNextStartedService();
            if (intent == null) return;
            // Starts of other services are taken from the queue without being run.
            if (OverlayService.class.getName().equals(intent.getComponent().getClassName())) {
                // The round number stands in as startId.
                service.onStartCommand(intent, 0, round);
            }
        }
    }

    protected void send(String action, int type, boolean status) {
        app.startService(new Intent(app, OverlayService.class).setAction(action)
                .putExtra("overlay_service_action_extra_type", type)
                .putExtra("overlay_service_action_extra_status", status));
        idle();
    }

    protected Scene scene() {
        return AppComponents.getInstance().getNavigator().getCurrentView().getScene();
    }

    /** The windows of that class that the app has added through the WindowManager. */
    @SuppressWarnings("unchecked")
    protected <T extends View> List<T> windows(Class<T> type) {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        List<T> found = new ArrayList<>();
        // Only views added through this WindowManager are listed.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (type.isInstance(view)) found.add((T) view);
        }
        return found;
    }

    /** The first view under root of that class whose text is the given string, or any if text is null. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T find(View root, Class<T> type, String text) {
        // With text null, the first view of the type matches, searching depth first and including
        // root.
        if (type.isInstance(root) && (text == null
                || (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())))) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T child = find(((ViewGroup) root).getChildAt(i), type, text);
                if (child != null) return child;
            }
        }
        return null;
    }
}
