/*
 * Resolves data binding classes for the app's twelve binding layouts. getDataBinder turns a layout
 * resource id into a local index from 1 to 12 through LAYOUT_IDS. It then checks the root view's
 * tag against that layout's expected "layout/<name>_0" string before building the matching
 * binding. getLayoutId runs the reverse lookup from such a tag to the resource id, and
 * convertBrIdToString turns a bindable property id into its name. All three tables are filled once
 * in static initializers and are only read afterwards.
 */
package app.binding;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.AltToggleScreenBinding;
import app.databinding.ColorPickerButtonsBinding;
import app.databinding.DragFragmentBinding;
import app.databinding.EditFragmentBinding;
import app.databinding.FramePanelBinding;
import app.databinding.GridOverlayFragmentBinding;
import app.databinding.LinearPanelBinding;
import app.databinding.ManagerAreaBinding;
import app.databinding.ManagerListItemBinding;
import app.databinding.PreloadSwitchBinding;
import app.databinding.ToggleScreenBinding;
import app.databinding.ViewModelButtonBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppDataBinderMapper extends DataBinderMapper {
  /**
   * Maps each layout resource id to a local index from 1 to 12 that picks a case in getDataBinder;
   * SparseIntArray.get yields 0 for an id not in the table, and both getDataBinder overloads then
   * return null.
   */
  private final static SparseIntArray LAYOUT_IDS = new SparseIntArray(12);

  static {
    LAYOUT_IDS.put(ich.andre.partialscreeo.R.layout.dialog_color_picker, 1);
    LAYOUT_IDS.put(ich.andre.partialscreeo.R.layout.fragment_drag, 2);
    LAYOUT_IDS.put(ich.andre.partialscreeo.R.layout.fragment_drawing, 3);
    LAYOUT_IDS.put(ich.andre.partialscreeo.R.layout.fragment_edit, 4);
    LAYOUT_IDS.put(ich.andre.partialscreeo.R.layout.fragment_main, 5);
    LAYOUT_IDS.put(ich.andre.partialscreeo.R.layout.fragment_main_navigation, 6);
    LAYOUT_IDS.put(ich.andre.partialscreeo.R.layout.fragment_main_preload, 7);
    LAYOUT_IDS.put(ich.andre.partialscreeo.R.layout.fragment_manager, 8);
    LAYOUT_IDS.put(ich.andre.partialscreeo.R.layout.fragment_manager_list_item, 9);
    LAYOUT_IDS.put(ich.andre.partialscreeo.R.layout.fragment_no_permission, 10);
    LAYOUT_IDS.put(ich.andre.partialscreeo.R.layout.fragment_settings, 11);
    LAYOUT_IDS.put(ich.andre.partialscreeo.R.layout.fragment_statistics, 12);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A bound root view must carry its layout tag, so an untagged view throws here instead of
      // falling through to null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every index stored in LAYOUT_IDS has a case, and each case either returns a binding or
      // throws, so no index above 0 reaches the final return. For example fragment_edit maps to 4,
      // and a root tagged "layout/fragment_edit_0" yields an EditFragmentBinding while any other
      // tag throws.
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/dialog_color_picker_0".equals(tag)) {
            return new ColorPickerButtonsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_color_picker is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/fragment_drag_0".equals(tag)) {
            return new DragFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_drag is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/fragment_drawing_0".equals(tag)) {
            return new GridOverlayFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_drawing is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/fragment_edit_0".equals(tag)) {
            return new EditFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_edit is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/fragment_main_0".equals(tag)) {
            return new ToggleScreenBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/fragment_main_navigation_0".equals(tag)) {
            return new AltToggleScreenBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_navigation is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/fragment_main_preload_0".equals(tag)) {
            return new PreloadSwitchBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_preload is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/fragment_manager_0".equals(tag)) {
            return new ManagerAreaBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_manager is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/fragment_manager_list_item_0".equals(tag)) {
            return new ManagerListItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_manager_list_item is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/fragment_no_permission_0".equals(tag)) {
            return new ViewModelButtonBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_no_permission is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/fragment_settings_0".equals(tag)) {
            return new LinearPanelBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/fragment_statistics_0".equals(tag)) {
            return new FramePanelBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_statistics is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is absent from LAYOUT_IDS.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array gives null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    // For a known layout only the first view's tag is checked: an untagged first view throws, and
    // every other path ends in null, so this overload builds no binding for any layout.
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as an unknown tag, so a caller can't tell the two apart.
    if (tag == null) {
      return 0;
    }
    // The map holds boxed Integers, and the null check avoids unboxing a missing key; for example
    // "layout/fragment_drag_0" gives the fragment_drag resource id, while "layout/fragment_drag_1"
    // gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry, such as 1 or 11; ids 5 and 14 both
    // give "viewModel".
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Sized for the single dependency, the data binding library's base adapters mapper, which is
    // the only other mapper this one declares.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * The root tag of each binding layout to its layout id.
   */
  private static class InnerLayoutIdLookup {
    /**
     * The keys are the same tag strings getDataBinder compares against, so this map, LAYOUT_IDS
     * and the switch cases must change together when a layout is added or renamed.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(12);

    static {
      sKeys.put("layout/dialog_color_picker_0", ich.andre.partialscreeo.R.layout.dialog_color_picker);
      sKeys.put("layout/fragment_drag_0", ich.andre.partialscreeo.R.layout.fragment_drag);
      sKeys.put("layout/fragment_drawing_0", ich.andre.partialscreeo.R.layout.fragment_drawing);
      sKeys.put("layout/fragment_edit_0", ich.andre.partialscreeo.R.layout.fragment_edit);
      sKeys.put("layout/fragment_main_0", ich.andre.partialscreeo.R.layout.fragment_main);
      sKeys.put("layout/fragment_main_navigation_0", ich.andre.partialscreeo.R.layout.fragment_main_navigation);
      sKeys.put("layout/fragment_main_preload_0", ich.andre.partialscreeo.R.layout.fragment_main_preload);
      sKeys.put("layout/fragment_manager_0", ich.andre.partialscreeo.R.layout.fragment_manager);
      sKeys.put("layout/fragment_manager_list_item_0", ich.andre.partialscreeo.R.layout.fragment_manager_list_item);
      sKeys.put("layout/fragment_no_permission_0", ich.andre.partialscreeo.R.layout.fragment_no_permission);
      sKeys.put("layout/fragment_settings_0", ich.andre.partialscreeo.R.layout.fragment_settings);
      sKeys.put("layout/fragment_statistics_0", ich.andre.partialscreeo.R.layout.fragment_statistics);
    }
  }

  /**
   * The property and variable ids the bindings and controllers use, each under the name of its
   * use (5, 12 and 14 are the variables; 0 is the whole object).
   */
  private static class InnerBrLookup {
    /**
     * Keys run from 0 to 17 with gaps at 1 and 11; ManagerPresenter's notifyPropertyChanged ids 4,
     * 7 and 16 correspond to headerText, selectionMode and canSelectMore here.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(16);

    static {
      sKeys.put(0, "_all");
      sKeys.put(2, "subscribed");
      sKeys.put(3, "enabled");
      sKeys.put(4, "headerText");
      sKeys.put(5, "viewModel");
      sKeys.put(6, "dragEnabled");
      sKeys.put(7, "selectionMode");
      sKeys.put(8, "floatingEnabled");
      sKeys.put(9, "tapApplyActive");
      sKeys.put(10, "active2");
      sKeys.put(12, "actions");
      sKeys.put(13, "color");
      sKeys.put(14, "viewModel");
      sKeys.put(15, "thankcoinTitle");
      sKeys.put(16, "canSelectMore");
      sKeys.put(17, "analyzeEnabled");
    }
  }
}
