package ich.andre.partialscreeo.app;

import android.app.Application;

/**
 * Process-wide entry point that builds the shared component container.
 */
public class ScreenApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // При каждом запуске этот Singleton должен безопасно перезапускаться
        AppComponents components = AppComponents.getInstance();
        // release runs before init so fields left by an earlier init are released and the observer
        // is unregistered before new instances replace them.
        components.release(this);
        components.init(this);
    }
}
