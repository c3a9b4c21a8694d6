/*
 * Names the app's screens; each carries its layout resource id, which FragmentNavigator uses as
 * the scenePairs key, while the constant name serves as fragment tag and back-stack name.
 */
package ich.andre.partialscreeo.app;

import ich.andre.partialscreeo.R;

/**
 * Содержит конкретные состояния для логики приложения
 */

public enum Scene {
    Main(R.layout.fragment_main),
    Manager(R.layout.fragment_manager),
    Drag(R.layout.fragment_drag),
    Edit(R.layout.fragment_edit),
    Settings(R.layout.fragment_settings),
    Permission(R.layout.fragment_no_permission),
    Statistics(R.layout.fragment_statistics),
    Drawing(R.layout.fragment_drawing);

    private int mId;

    Scene(int id) {
        mId = id;
    }

    public int getId() {
        return mId;
    }
}
