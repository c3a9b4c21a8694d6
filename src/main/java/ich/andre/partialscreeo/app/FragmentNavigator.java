/*
 * Switches the single fragment container between the app's scenes, creating each fragment with its
 * controller once and caching the pair in scenePairs under the scene's layout id. Animated moves
 * go through switchFragment: while NavigationView is intercepting the request is refused;
 * otherwise lockNavigation turns interception on, the transaction or back-stack pop runs, and
 * unlockRunnable turns it off after the animation time. showFragment replaces the fragment with no
 * lock and no back-stack entry. restoreFragmentState and restoreCurrentFragment reconnect
 * fragments that the FragmentManager recreated. After destroy, isLocked reports true, so
 * switchFragment refuses further moves.
 */
package ich.andre.partialscreeo.app;

import android.os.Handler;
import android.util.Log;
import android.util.Pair;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.manager.AreaEditController;
import app.manager.DragAreaController;
import app.manager.ManagerPresenter;
import app.manager.OverlayController;
import app.manager.ServiceToggleController;
import app.util.DataStore;

import ich.andre.partialscreeo.R;
import ich.andre.partialscreeo.view.components.NavigationView;
import ich.andre.partialscreeo.view.fragment.preference.SettingsFragment;
import ich.andre.partialscreeo.view.fragment.DragFragment;
import ich.andre.partialscreeo.view.fragment.DrawingFragment;
import ich.andre.partialscreeo.view.fragment.EditFragment;
import ich.andre.partialscreeo.view.fragment.MainFragment;
import ich.andre.partialscreeo.view.fragment.ManagerFragment;
import ich.andre.partialscreeo.view.fragment.PermissionFragment;
import ich.andre.partialscreeo.view.fragment.SceneHost;
import ich.andre.partialscreeo.view.fragment.StatisticsFragment;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Класс-аналог для работы с состояниями фрагментов
 */

public class FragmentNavigator implements DataStore {
    /**
     * Package-visible so ViewRunnable can log under the same tag.
     */
    static final String TAG = FragmentNavigator.class.getSimpleName();
    private FragmentManager fragmentManager;
    /**
     * В активном состоянии блокирует любые взаимодействия
     * с элементами экрана в главной активности
     */
    NavigationView navigationView;
    /**
     * Keyed by Scene.getId, the layout id; LinkedHashMap keeps creation order, which is the order
     * destroy walks.
     */
    private HashMap<Integer, Pair<SceneHost, OverlayController>> scenePairs;
    private FragmentActivity activity;
    private Fragment currentFragment;
    /**
     * Package-visible, like navigationView, so ViewRunnable can clear its queue; it is bound to
     * the looper of the thread that builds the navigator.
     */
    Handler handler = new Handler();

    /**
     * One shared runnable, so the queue clearing in lockNavigation cancels any earlier unlock
     * before a new one is posted.
     */
    private Runnable unlockRunnable = new ViewRunnable(this);

    public FragmentNavigator(FragmentActivity activity, FragmentManager fragmentManager) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        scenePairs = new LinkedHashMap<>();
        this.navigationView = activity.findViewById(R.id.navigation_container);
    }

    /**
     * Производит замену фрагмента, устанавливает сперва блокировку навигации, затем  заменяет фрагменты и убирает блокировку
     * @param scene текущее состояние фрагмента
     * @param duration продолжительность анимации
     * @param extra Дополнительные параметры
     */
    private void navigateToScene(Scene scene, long duration, Object extra) {
        Log.d(TAG, "navigateToNewScene: " + scene);
        Fragment fragment = getOrCreateScenePair(scene).first.getFragment();
        // Asking for the scene already shown does nothing, so repeated taps add no duplicate
        // back-stack entries and no lock.
        if (fragment != null && fragment != currentFragment) {
            lockNavigation();
            // The extra is stored on the host before the transaction is committed.
            getOrCreateScenePair(scene).first.setExtra(extra);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // 150 comes only from navigateToFast and picks the no-animation resources; 350 from
            // the other entry points picks the slide animations.
            if (duration == 150) {
                transaction.setCustomAnimations(R.anim.fragment_show_no_anim, R.anim.fragment_hide_no_anim,
                        R.anim.fragment_show_no_anim, R.anim.fragment_hide_no_anim);
            } else {
                transaction.setCustomAnimations(R.anim.fragment_show_anim, R.anim.fragment_hide_anim,
                        R.anim.fragment_back_show_anim, R.anim.fragment_back_hide_anim);
            }
            transaction.replace(R.id.fragment_container, fragment, scene.name());
            // The scene name is both the fragment tag and the back-stack name, and the back path
            // finds the fragment by that tag.
            transaction.addToBackStack(scene.name());
            transaction.commit();
            // The lock ends after the same duration that chose the animations, for example 350 ms
            // for navigateTo.
            handler.postDelayed(unlockRunnable, duration);
            currentFragment = fragment;
        }
    }

    /**
     * Определяет, будет ли происходить замена фрагмента или простое возвращение
     * по стеку назад
     */
    private void switchFragment(Scene scene, boolean back, long duration, Object extra) {
        Log.d(TAG, "switchFragment: back=" + back + " , duration=" + duration);
        if (isLocked()) {
            Log.d(TAG, "Root view is Locked!");
            return;
        }
        // Going back needs a fragment already tagged with the scene's name; popBackStack then
        // removes only the top entry, and currentFragment is set to the fragment that was found.
        // Without such a fragment the request falls through to a normal forward move.
        if (back) {
            Fragment fragment = fragmentManager.findFragmentByTag(scene.name());
            if (fragment != null) {
                lockNavigation();
                fragmentManager.popBackStack();
                handler.postDelayed(unlockRunnable, duration);
                currentFragment = fragment;
                return;
            }
        }
        navigateToScene(scene, duration, extra);
    }

    /**
     * Инициализация всех возможных пар, содержащих сами фрагменты и их контроллеры
     */
    private Pair<SceneHost, OverlayController> getOrCreateScenePair(Scene scene) {
        // All eight scenes have a case, and the four without controllers get null as the second
        // element.
        Pair<SceneHost, OverlayController> pair = scenePairs.get(scene.getId());
        if (pair == null) {
            switch (scene) {
                case Main:
                    pair = new Pair<SceneHost, OverlayController>(
                            new MainFragment(),
                            new ServiceToggleController(activity));
                    break;
                case Drawing:
                    pair = new Pair<SceneHost, OverlayController>(
                            new DrawingFragment(),
                            null);
                    break;
                case Manager:
                    pair = new Pair<SceneHost, OverlayController>(
                            new ManagerFragment(),
                            new ManagerPresenter(activity));
                    break;
                case Drag:
                    pair = new Pair<SceneHost, OverlayController>(
                            new DragFragment(),
                            new DragAreaController(activity));
                    break;
                case Edit:
                    pair = new Pair<SceneHost, OverlayController>(
                            new EditFragment(),
                            new AreaEditController(activity));
                    break;
                case Settings:
                    pair = new Pair<SceneHost, OverlayController>(
                            new SettingsFragment(),
                            null);
                    break;
                case Statistics:
                    pair = new Pair<SceneHost, OverlayController>(
                            new StatisticsFragment(),
                            null);
                    break;
                case Permission:
                    pair = new Pair<SceneHost, OverlayController>(
                            new PermissionFragment(),
                            null);
                    break;
            }
            // A new fragment gets this navigator and its controller, and is kept across activity
            // recreation through setRetainInstance before it is cached.
            if (pair != null) {
                pair.first.setNavigator(this);
                pair.first.setViewModel(pair.second);
                pair.first.getFragment().setRetainInstance(true);
                scenePairs.put(scene.getId(), pair);
            }
        }
        return pair;
    }

    /**
     * Устанавливает признак блокировки и удаляет все сообщения, которые не были отправлены в исходное
     * состояние
     */
    private void lockNavigation() {
        Log.d(TAG, "lockNavigation: ");
        // Removing every queued message, including a pending unlock, keeps an earlier transition
        // from ending this new lock too soon.
        handler.removeCallbacksAndMessages(null);
        navigationView.enableIntercept();
    }

    /**
     * Возвращает контроллер пары для указанного состояния, если пара уже создана
     *
     * @return Контроллер текущей пары
     */
    public OverlayController getPresenter(Scene scene) {
        // Unlike getOrCreateScenePair this never creates a pair, so it returns null for scenes not
        // yet opened and for controller-less scenes such as Settings.
        Pair<SceneHost, OverlayController> pair = scenePairs.get(scene.getId());
        if (pair != null) {
            return pair.second;
        }
        return null;
    }

    /**
     * Производит замену текущего компонента с симулированием задержки другого фрагмента
     * @param scene состояние фрагмента
     * @param extra Данные для передачи между фрагментами
     */
    public void openScene(Scene scene, Object extra) {
        // 350 ms sets both the animation choice and how long navigation stays locked.
        switchFragment(scene, false, 350, extra);
    }

    public void openSceneWithBack(Scene scene, boolean back) {
        switchFragment(scene, back, 350, null);
    }

    /**
     * Возвращает фрагмент из приостановленного состояния, осуществляет необходимые НЕ ФРАГМЕНТ операции
     */
    public void restoreFragmentState(SceneHost view) {
        Log.d(TAG, "restoreFragmentState: ");
        // Used for fragments that the FragmentManager brings back on its own. When a pair is
        // missing, a controller matching the scene is built around the given view; when a pair
        // exists its controller is reused, while the cached host stays the one stored first.
        Pair<SceneHost, OverlayController> pair = scenePairs.get(view.getScene().getId());
        if (pair == null) {
            switch (view.getScene()) {
                case Main:
                    pair = new Pair<SceneHost, OverlayController>(
                            view,
                            new ServiceToggleController(activity));
                    break;
                case Manager:
                    pair = new Pair<SceneHost, OverlayController>(
                            view,
                            new ManagerPresenter(activity));
                    break;
                case Drag:
                    pair = new Pair<SceneHost, OverlayController>(
                            view,
                            new DragAreaController(activity));
                    break;
                case Edit:
                    pair = new Pair<SceneHost, OverlayController>(
                            view,
                            new AreaEditController(activity));
                    break;
                default:
                    pair = new Pair<SceneHost, OverlayController>(
                            view,
                            null);
                    break;
            }
            scenePairs.put(view.getScene().getId(), pair);
        }
        view.getFragment().setRetainInstance(true);
        view.setNavigator(this);
        view.setViewModel(pair.second);
    }

    public void executePendingTransactions() {
        while(fragmentManager.executePendingTransactions());
    }

    public void showFragment(Scene scene) {
        Log.d(TAG, "showFragment: ");
        Fragment fragment = getOrCreateScenePair(scene).first.getFragment();
        if (fragment != null && fragment != currentFragment) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // No back-stack entry and no lock are used here, unlike navigateToScene.
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.replace(R.id.fragment_container, fragment, scene.name());
            transaction.commit();
            // currentFragment changes at once, although the committed transaction runs later on
            // the main thread.
            currentFragment = fragment;
        }
    }

    public void destroy() {
        // Each cached host is destroyed in creation order before every reference is dropped.
        for (Map.Entry<Integer, Pair<SceneHost, OverlayController>> s: scenePairs.entrySet()) {
            if (s.getValue().first != null) {
                s.getValue().first.destroy();
            }
        }
        scenePairs.clear();
        scenePairs = null;
        fragmentManager = null;
        currentFragment = null;
        activity = null;
        navigationView = null;
    }

    public void navigateTo(Scene scene) {
        switchFragment(scene, false, 350, null);
    }

    public SceneHost getCurrentView() {
        if (currentFragment != null) {
            // The cast requires the fragment in the container to implement SceneHost.
            return ((SceneHost) currentFragment);
        }
        return null;
    }

    public void navigateToFast(Scene scene) {
        // 150 ms picks the no-animation set in navigateToScene and shortens the lock.
        switchFragment(scene, false, 150, null);
    }

    /**
     *
     * @return признак блокировки NavigatioView
     */
    public boolean isLocked() {
        // A missing NavigationView, as after destroy, counts as locked, which makes switchFragment
        // refuse every request.
        return navigationView != null ? navigationView.isIntercepting() : true;
    }

    /**
     * Восстановление текущего состояния
     */
    public void restoreCurrentFragment() {
        Log.d(TAG, "restoreCurrentState: ");
        // After recreation currentFragment is null; reading it back from the container lets the
        // same-fragment check in navigateToScene work again, and an empty container keeps the old
        // value.
        Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_container);
        if (fragment != null) {
            currentFragment = fragment;
        }
    }
}
