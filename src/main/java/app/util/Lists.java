/*
 * Static helpers for an overlay app: null-safe list checks, overlay window types and permissions,
 * display and navigation bar sizes, a reused toast, locale switching, and start commands sent to
 * OverlayService. Most methods take a Context and read system services, or read default
 * preferences through Prefs, on each call. State lives only in static fields: one Toast shared by
 * showShortToast, showFormattedToast and checkOverlayLimit, and a one-slot navigation bar height
 * cache keyed by orientation. checkOverlayLimit reads the area list from AppComponents, returns
 * false while that list is null, and may enable the area it is given.
 */
package app.util;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import app.area.ScreenArea;
import app.model.OverlayData;

import ich.andre.partialscreeo.R;
import ich.andre.partialscreeo.app.AppComponents;
import ich.andre.partialscreeo.service.OverlayActionType;
import ich.andre.partialscreeo.service.OverlayService;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class Lists {
    /**
     * Created on first use and then reused by all three toast methods, so each new message updates
     * this toast's text and duration.
     */
    private static Toast toast;

    /**
     * -1 means the height has not been computed yet. Any other value is returned as is by later
     * calls for the orientation it was computed for.
     */
    private static int cachedNavBarHeight = -1;
    /**
     * Orientation that cachedNavBarHeight was computed for; it only matters once that height is no
     * longer -1.
     */
    private static int cachedNavBarOrientation;

    public static <T> boolean isNullOrEmpty(Collection<T> c) {
        return c == null || c.isEmpty();
    }

    /**
     * Appends newList to currentList in place; a null target, or a null or empty source, leaves
     * everything unchanged.
     */
    public static <T> void addAllNonEmpty(List<T> currentList, List<T> newList) {
        if (currentList == null) return;
        if (isNullOrEmpty(newList)) return;
        currentList.addAll(newList);
    }

    public static WindowManager.LayoutParams applyOverlayType(Context context, WindowManager.LayoutParams params) {
        // A missing preference reads as false, which selects the alert type on older releases.
        boolean preferFullOverlay = Prefs.getBoolean(context, context.getString(R.string.pref_use_full_overlays));

        // From Android O apps may only use TYPE_APPLICATION_OVERLAY, so the preference has no
        // effect there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            params.type = preferFullOverlay ?
                    WindowManager.LayoutParams.TYPE_SYSTEM_ERROR :
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        return params;
    }

    public static int randomTranslucentColor() {
        Random rnd = new Random();
        // Alpha 96 of 255 gives about 38% opacity; each colour channel is drawn uniformly from 0
        // to 255.
        int a = 96, r = rnd.nextInt(256), g = rnd.nextInt(256), b = rnd.nextInt(256);
        return Color.argb(a, r, g, b);
    }

    public static int getNavigationBarHeight(Context context, int orientation) {
        // On screens whose smallest width is under 600dp, landscape returns 0 before the cache is
        // read or written.
        boolean isSmallScreen = context.getResources().getConfiguration().smallestScreenWidthDp < 600;
        if (isSmallScreen) {
            boolean isLandscape = Configuration.ORIENTATION_LANDSCAPE == orientation;
            if (isLandscape) return 0;
        }

        // The computed height is returned on later calls for the same orientation only.
        if (cachedNavBarHeight != -1 && cachedNavBarOrientation == orientation) return cachedNavBarHeight;
        // Stored before the lookup, so both exits below cache the height for this orientation.
        // Example: a portrait call computes and stores 126, a second portrait call returns 126,
        // then a landscape call recomputes and replaces it.
        cachedNavBarOrientation = orientation;

        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        // A hardware menu or back key is taken to mean there is no on-screen bar, so the height
        // stays 0.
        if (!hasMenuKey && !hasBackKey) {
            Resources resources = context.getResources();
            String param = orientation == Configuration.ORIENTATION_PORTRAIT ? "navigation_bar_height" : "navigation_bar_height_landscape";
            // Looks up the framework's own dimen resource by name; an id of 0 means the platform
            // does not define it, which leads to the 0 fallback.
            int id = resources.getIdentifier(param, "dimen", "android");
            if (id > 0) {
                return cachedNavBarHeight = resources.getDimensionPixelSize(id);
            }
        }
        return cachedNavBarHeight = 0;
    }

    public static Point getDisplaySize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        // getSize reports the area available to the app, which can leave out system decorations
        // such as the navigation bar.
        windowManager.getDefaultDisplay().getSize(size);
        return size;
    }

    public static Point getRealDisplaySize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        // getRealSize reports the full pixel size of the display in its current rotation.
        windowManager.getDefaultDisplay().getRealSize(size);
        return size;
    }

    public static int getLargestSide(Context context) {
        Point size = getRealDisplaySize(context);
        // Independent of rotation: a 1080x2340 display gives 2340 here and 1080 from
        // getSmallestSide.
        return Math.max(size.x, size.y);
    }

    public static int getSmallestSide(Context context) {
        Point size = getRealDisplaySize(context);
        return Math.min(size.x, size.y);
    }

    public static void showShortToast(Context context, int id) {
        String s = context.getString(id);
        // The first call creates the toast with this context; later calls keep that instance and
        // only swap text and duration.
        if (toast == null) {
            toast = Toast.makeText(context, s, Toast.LENGTH_SHORT);
        } else {
            toast.setText(s);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    public static void showFormattedToast(Context context, int id, int value) {
        // The string resource is the format pattern and value fills its placeholder, so a pattern
        // with one integer placeholder and a value of 3 yields the text with 3 in place.
        String s = String.format(context.getString(id), value);
        if (toast == null) {
            toast = Toast.makeText(context, s, Toast.LENGTH_LONG);
        } else {
            toast.setText(s);
            toast.setDuration(Toast.LENGTH_LONG);
        }
        // Only calls show when the view is not already visible. Repeated calls while it is showing
        // just update the text. A text toast has no view on newer Android, and is shown each time.
        if (toast.getView() == null || !toast.getView().isShown()) {
            toast.show();
        }
    }

    public static int getOverlayType() {
        // Unlike applyOverlayType, this ignores the full-overlay preference and always picks the
        // error type before O.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        } else {
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
    }

    /**
     * Before O this returns TYPE_SYSTEM_OVERLAY instead; from O both methods return the same type.
     */
    public static int getLegacyOverlayType() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
        } else {
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
    }

    public static void requestStoragePermission(FragmentActivity activity) {
        // The outcome arrives in the activity's permission result callback with request code 8888.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 8888);
    }

    public static boolean hasStoragePermission(Context context) {
        // Before M, permissions are granted at install time, so no check is made and true is
        // returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    public static void requestOverlayPermission(FragmentActivity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Opens the overlay permission screen for this package; if no activity handles it, the
            // general settings screen opens instead. Every branch uses request code 9999, so the
            // activity handles the result in one place.
            Intent overlayIntent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName()));
            try {
                activity.startActivityForResult(
                        overlayIntent,
                        9999);
            } catch (ActivityNotFoundException e) {
                activity.startActivityForResult(
                        new Intent(Settings.ACTION_SETTINGS),
                        9999);
            }
        } else {
            // Before M, nothing opens when overlays are already allowed; otherwise this app's
            // details page opens.
            if (canDrawOverlays(activity)) return;
            Intent intent = new Intent();
            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivityForResult(intent, 9999);
        }
    }

    public static boolean canDrawOverlays(Context context) {
        // Below Lollipop overlays are treated as allowed without any check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return true;
        try {
            return Settings.canDrawOverlays(context);
        } catch (NoSuchMethodError ignored) {
            // Settings.canDrawOverlays exists from API 23; where it is absent the
            // NoSuchMethodError is caught and the app-ops check decides instead.
            return hasLegacyOverlayPermission(context);
        }
    }

    private static boolean hasLegacyOverlayPermission(Context context) {
        boolean hasPermission;
        try {
            Class<?> manager = AppOpsManager.class;
            // checkOp is found by reflection; any failure while finding or invoking it, or any
            // mode other than MODE_ALLOWED, gives false.
            Method checkOp = manager.getMethod("checkOp", int.class, int.class, String.class);
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // op 24 is the system alert window operation
            int checkOpResult = (int) checkOp.invoke(appOpsManager, 24,
                    Binder.getCallingUid(), context.getApplicationContext().getPackageName());
            hasPermission = checkOpResult == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            hasPermission = false;
        }
        return hasPermission;
    }

    public static void setSystemLocale(Context context) {
        applyLocale(context, Locale.getDefault());
    }

    public static void setEnglishLocale(Context context) {
        applyLocale(context, new Locale("en"));
    }

    private static void applyLocale(Context context, Locale locale) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // Changes the Configuration of the shared Resources in place, so only resources loaded
        // after this call use the new locale.
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, null);
    }

    public static void closeCursor(Cursor c) {
        if (c != null) {
            c.close();
        }
    }

    // maps the display rotation to an ActivityInfo screen orientation value
    public static int getRotationCode(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int rotation = display.getRotation();
        // Example: a device turned 90 degrees gives SCREEN_ORIENTATION_LANDSCAPE; any value
        // outside the four rotations falls back to reverse landscape.
        switch (rotation) {
            case Surface.ROTATION_0:
                return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            case Surface.ROTATION_90:
                return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            case Surface.ROTATION_180:
                return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            case Surface.ROTATION_270:
                return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            default:
                return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        }
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token to choose which input to hide, so the view should be
        // attached to a window.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void sendActionWithStatus(Context context, String action, OverlayActionType type, boolean status) {
        sendServiceIntent(context, action, type, status, null);
    }

    public static void sendActionWithIds(Context context, String action, OverlayActionType type, int id) {
        sendServiceIntent(context, action, type, null, new int[]{id});
    }

    /**
     * Each extra is added only when its argument is non-null, so the service can tell an absent
     * status or id list from a false or empty one. The type travels as its enum ordinal, so the
     * receiver must decode it with the same OverlayActionType order; sendActionWithIds wraps its
     * single id in a one-element array.
     */
    private static void sendServiceIntent(Context context, String action, OverlayActionType type, Boolean status, int[] ids) {
        Intent serviceIntent = new Intent(context, OverlayService.class);
        serviceIntent.setAction(action);
        if (type != null) {
            serviceIntent.putExtra("overlay_service_action_extra_type", type.ordinal());
        }
        if (status != null) {
            serviceIntent.putExtra("overlay_service_action_extra_status", status);
        }
        if (ids != null) {
            serviceIntent.putExtra("overlay_service_action_extra_ids", ids);
        }
        context.startService(serviceIntent);
    }

    public static boolean checkOverlayLimit(Context context, ScreenArea area) {
        OverlayData areas = AppComponents.getInstance().getAreas();
        if (areas == null) return false;

        int enabledCount = areas.countSelected();
        // An unset limit reads as 0, so no area can be enabled until the preference holds a value.
        int maxEnableCount = Prefs.getIntOrZero(context, context.getString(R.string.pref_overlay_max_count_new));

        // The count must be strictly below the limit: with 3 areas selected and a limit of 3, the
        // area stays disabled and the toast reports 3.
        if (enabledCount < maxEnableCount) {
            area.setEnabled(true);
            return true;
        }

        // Shares the toast with the other toast helpers, creating it with empty text only if none
        // exists yet.
        if (toast == null) {
            toast = Toast.makeText(context, "", Toast.LENGTH_LONG);
        }

        String s = String.format(context.getString(R.string.drag_toast_max_enable_text), maxEnableCount);
        toast.setText(s);
        toast.setDuration(Toast.LENGTH_LONG);
        View view = toast.getView();
        // Same visibility check as showFormattedToast, so repeated rejected attempts update the
        // text without calling show again while it is visible.
        if (view == null || !view.isShown()) {
            toast.show();
        }
        return false;
    }
}
