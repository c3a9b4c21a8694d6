/*
 * Keeps app-wide state in static fields behind a lazily created singleton: the provider-backed
 * area store, the in-memory OverlayData list with its feature flags, the purchase flag, the
 * AreaRepository, a main-thread handler, the navigator and the billing manager. init builds these
 * from the provider and preferences, then registers ScreenChangeObserver on
 * ScreenProvider.notifyUri so that provider inserts and deletes are mirrored into the in-memory
 * list. release frees and nulls them and unregisters the observer. ScreenApplication runs release
 * and then init on every start. Because the fields are static, every getter returns null before
 * init and after release.
 */
package ich.andre.partialscreeo.app;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import app.area.ScreenArea;
import app.model.OverlayData;
import app.purchase.billing.BillingManager;
import app.state.FlaggedValue;
import app.util.Lists;
import app.util.Prefs;

import ich.andre.partialscreeo.R;
import ich.andre.partialscreeo.database.AreaStore;
import ich.andre.partialscreeo.database.ProviderAreaStore;
import ich.andre.partialscreeo.database.ScreenProvider;
import ich.andre.partialscreeo.database.ScreenValues;

/**
 * Контейнер для основных компонентов приложения
 */
public final class AppComponents {
    private static AppComponents instance;
    private static FragmentNavigator navigator;
    private static ProviderAreaStore database;
    private static BillingManager serviceController;
    /**
     * Хранит список областей и их настройки
     */
    private static OverlayData areas;
    /**
     * Содержит информацию о факте покупки
     */
    private static FlaggedValue billing;
    private static AreaRepository areaStore;
    /**
     * Создан для выполнения операций в UI потоке
     */
    private static Handler handler;
    /**
     * Kept so release can unregister the very object that init registered.
     */
    private static ScreenChangeObserver observer;

    /**
     * Создание ContentObserver, который получает уведомления об изменении данных в списке областей
     */
    public static class ScreenChangeObserver extends ContentObserver {

        /**
         * The handler decides the thread onChange runs on; init passes a Handler bound to the
         * looper of the thread calling init.
         */
        public ScreenChangeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            // The old-style callback has no uri, so it is forwarded with null and then ignored at
            // the first check below.
            onChange(selfChange, null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            if (uri == null) return;
            String operationIndex = uri.getQueryParameter("operation=");
            if (operationIndex == null || operationIndex.isEmpty()) return;
            // The query parameter holds the ordinal of QueryOperation, so "1" selects values()[1];
            // a non-numeric value throws NumberFormatException and an out-of-range one throws
            // ArrayIndexOutOfBoundsException.
            ScreenProvider.QueryOperation operation = ScreenProvider.QueryOperation.values()[Integer.parseInt(operationIndex)];
            String idsLine = uri.getQueryParameter("ids");
            if (idsLine == null || idsLine.isEmpty()) return;
            // Ids arrive comma-separated, so "3,7" is handled as two areas, in that order.
            String[] ids = idsLine.split(",");
            switch (operation) {
                // Each inserted area is read back from the store by id and appended; an id that
                // the store cannot resolve is skipped.
                case INSERT: {
                    for (String id: ids) {
                        AreaStore storage = AppComponents.getInstance().getDatabase();
                        ScreenArea screenArea = null;
                        if (storage != null) {
                            screenArea = storage.getArea(Integer.parseInt(id));
                        }
                        OverlayData data = AppComponents.getInstance().getAreaSet();
                        if (data != null && screenArea != null) {
                            data.getItems().add(screenArea);
                        }
                    }
                    break;
                }
                // Only the first area with a matching id is removed for each deleted id;
                // operations other than INSERT and DELETE change nothing.
                case DELETE: {
                    for (String id: ids) {
                        OverlayData data = AppComponents.getInstance().getAreaSet();
                        if (data != null) {
                            for (ScreenArea screenArea: data.getItems()) {
                                if (screenArea.getId() == Integer.parseInt(id)) {
                                    data.getItems().remove(screenArea);
                                    // Leaving the loop right after remove is required, because
                                    // advancing the for-each iterator after a structural change
                                    // would throw ConcurrentModificationException.
                                    break;
                                }
                            }
                        }
                    }
                    break;
                }
            }
        }
    }

    public AreaStore getDatabase() {
        return database;
    }

    /**
     * getAreas and getAreaSet return the same OverlayData object.
     */
    public OverlayData getAreas() {
        return areas;
    }

    public AreaRepository getAreaStore() {
        return areaStore;
    }

    /**
     * Only the holder object is created here; the components themselves appear only when init
     * runs.
     */
    public static synchronized AppComponents getInstance() {
        if (instance == null) {
            instance = new AppComponents();
        }
        return instance;
    }

    public OverlayData getAreaSet() {
        return areas;
    }

    public FlaggedValue getBilling() {
        return billing;
    }

    /**
     * Order matters: areas must exist before stored rows are copied into it, and the observer is
     * registered only after the list is filled, so change events act on the complete list.
     */
    public void init(Context context) {
        areaStore = new AreaRepository();
        observer = new ScreenChangeObserver(new Handler());
        database = new ProviderAreaStore(context);
        areas = new OverlayData();
        billing = new FlaggedValue();
        // Bound to the main looper whatever thread calls init, so post and postDelayed always run
        // on the UI thread.
        handler = new Handler(context.getMainLooper());
        areas.getItems().addAll(database.getAreas());
        ScreenValues.AreaType type = ScreenValues.AreaType.Analyze;
        areas.setAreaEnabled(type, Prefs.getAreaFlag(context, type));
        type = ScreenValues.AreaType.Dragged;
        areas.setAreaEnabled(type, Prefs.getAreaFlag(context, type));
        areas.setFloatingEnabled(Prefs.getBoolean(context, context.getString(R.string.pref_overlay_service_floating_status)));
        areas.setCornersEnabled(Prefs.getBoolean(context, context.getString(R.string.pref_screen_corners_feature)));
        // A missing preference yields 0, which FlaggedValue receives as the purchase value.
        billing.setValue(Prefs.getIntOrZero(context, context.getString(R.string.pref_billing_thankcoin)));
        context.getContentResolver().registerContentObserver(ScreenProvider.notifyUri, true, observer);
        if (Prefs.getBoolean(context, context.getString(R.string.pref_use_default_english_language))) {
            Lists.setEnglishLocale(context);
        }
    }

    /**
     * The runnable is dropped silently when the handler is null, that is, before init or after
     * release; removeCallback and postDelayed behave the same way.
     */
    public void post(Runnable runnable) {
        if (handler != null) {
            handler.post(runnable);
        }
    }

    public BillingManager getServiceController() {
        return serviceController;
    }

    /**
     * Every step checks for null, so this can run before init, as ScreenApplication does on start.
     * Pending handler messages are removed so queued runnables do not run against nulled
     * components. The observer stays registered if context is null.
     */
    public void release(Context context) {
        if (database != null) {
            database.release();
        }
        if (areas != null) {
            areas.clear();
        }
        if (navigator != null) {
            navigator.destroy();
        }
        if (areaStore != null) {
            areaStore.release();
        }
        database = null;
        areas = null;
        billing = null;
        navigator = null;
        serviceController = null;
        areaStore = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (context != null && observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
        }
        handler = null;
        observer = null;
    }

    public void setServiceController(BillingManager serviceController) {
        // Assigns the static field through this, so the value is shared by every AppComponents
        // reference.
        this.serviceController = serviceController;
    }

    public FragmentNavigator getNavigator() {
        return navigator;
    }

    public void setNavigator(FragmentNavigator navigator) {
        this.navigator = navigator;
    }

    public void removeCallback(Runnable runnable) {
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * delay is in milliseconds, as Handler.postDelayed expects.
     */
    public void postDelayed(Runnable runnable, int delay) {
        if (handler != null) {
            handler.postDelayed(runnable, delay);
        }
    }
}
