package ich.andre.partialscreeo;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;

import ich.andre.partialscreeo.app.AppComponents;
import ich.andre.partialscreeo.service.OverlayService;
import ich.andre.partialscreeo.view.activity.PartialScreenActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher does on a fresh install, under Robolectric as the host: the
 * application from the manifest, then the launcher activity without the overlay permission; then
 * grants "display over other apps" as a user does and returns to the activity.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Without the overlay permission the launcher lands on the Permission scene.
        ShadowSettings.setCanDrawOverlays(false);
        // The host creates the bound service and hands its binder to the activity.
        Application app = RuntimeEnvironment.getApplication();
        OverlayService service = Robolectric.buildService(OverlayService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, OverlayService.class), service.onBind(null));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, PartialScreenActivity.class);
        ActivityController<PartialScreenActivity> controller =
                Robolectric.buildActivity(PartialScreenActivity.class, launcher).setup();
        PartialScreenActivity activity = controller.get();
        // Runs the main looper for two seconds so posted work and navigation finish before the
        // scene is drawn.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        show(activity, "permission");

        // The user grants the permission on the system screen the app opened, then comes back.
        AppHost.find(activity.getWindow().getDecorView(), Button.class, null).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        System.out.println("system screen: " + asked.intent.getAction() + ", request " + asked.requestCode);
        ShadowSettings.setCanDrawOverlays(true);
        // Delivers the result to the activity as the system would on returning.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        show(activity, "main");
    }

    private static void show(Activity activity, String name) throws Exception {
        System.out.println("scene: " + AppComponents.getInstance().getNavigator().getCurrentView().getScene());
        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap throws on a width or height of 0, which an unlaid-out root would
        // give.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        // Real pixels come only from the NATIVE graphics mode set on the class.
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, which is the project root under Maven.
        File file = new File("target/start-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
