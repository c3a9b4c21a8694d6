/*
 * Drives the area manager screen through the shared test driver. Each test stores areas, uses the
 * Main toggles to show their windows, and then works the Manager scene: its check boxes, Select
 * all, the colour dialog, the selection toggle and the remove buttons. After each step the header
 * text, the stored rows and the attached AreaView windows are checked. Every step ends in idle(),
 * so queued main-looper work runs before the asserts, including the provider notifications that
 * refresh the in-memory list.
 */
package ich.andre.partialscreeo;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.area.ScreenArea;
import ich.andre.partialscreeo.app.AppComponents;
import ich.andre.partialscreeo.app.Scene;
import ich.andre.partialscreeo.database.ProviderAreaStore;
import ich.andre.partialscreeo.view.AreaView;
import ich.andre.partialscreeo.view.components.toggle.ToggleView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ManagerJobTest extends ScreenDriver {

    @Test
    public void countsOnOffSelectAllColourAndSelectionModeKeptOnBack() {
        // A limit of two areas on at once; both the header's "of 2" and the Select all cap are
        // counted against it.
        returningUser(2);
        // Three areas with only a on, so the header starts at one of two with three areas.
        ScreenArea a = stored(true, 0xffff0000, true, 0, 0, 50, 50);
        ScreenArea b = stored(false, 0xff0000ff, false, 0, 60, 50, 50);
        stored(false, 0xff00ff00, false, 0, 120, 50, 50);
        subscribe();
        startActivity();
        List<ToggleView> toggles = all(root(), ToggleView.class);
        toggles.get(0).performClick(); // analyzed areas on
        toggles.get(1).performClick(); // dragged areas on
        idle();
        click("Manager");
        assertEquals("On: 1 of 2, areas: 3", header());
        // Both overlay types are toggled on, yet only a has a window, because the other two areas
        // are off.
        assertEquals(1, windows(AreaView.class).size());

        List<CheckBox> use = all(root(), CheckBox.class);
        // Checking a second area opens its window at once, while still in the Manager.
        use.get(1).performClick();
        idle();
        assertEquals("On: 2 of 2, areas: 3", header());
        assertEquals(2, windows(AreaView.class).size());
        use.get(1).performClick();
        idle();
        assertEquals("On: 1 of 2, areas: 3", header());
        assertEquals(1, windows(AreaView.class).size());
        // Unchecking writes through to the in-memory object that stored() returned.
        assertFalse(b.isEnabled());

        click("Select all"); // up to the limit
        assertEquals("On: 2 of 2, areas: 3", header());
        // With a limit of 2 and one area on, Select all stops at two and reports the limit in a
        // toast formatted with that number.
        assertEquals(String.format(app.getString(R.string.manager_list_toast_max_selection_text), 2),
                ShadowToast.getTextOfLatestToast());
        assertEquals(2, windows(AreaView.class).size());
        click("Select all"); // full, so it clears
        assertEquals("On: 0 of 2, areas: 3", header());
        assertTrue(windows(AreaView.class).isEmpty());
        // Turns the first listed area back on, so one window exists whose colour can be read.
        all(root(), CheckBox.class).get(0).performClick();
        idle();

        root().findViewById(R.id.manager_list_item_color).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The hex text is read as ARGB, so "ff00ffff" becomes the int 0xff00ffff asserted below.
        find(dialog.getWindow().getDecorView(), EditText.class, null).setText("ff00ffff");
        find(dialog.getWindow().getDecorView(), Button.class, "Apply").performClick();
        idle();
        assertEquals(0xff00ffff, a.getColor());
        assertEquals(0xff00ffff, colourOf(windows(AreaView.class).get(0)));

        all(root(), ToggleView.class).get(0).performClick(); // selection mode: the areas on turn clear
        idle();
        // In selection mode both the area object and its window report colour 0, which is fully
        // transparent.
        assertEquals(0, a.getColor());
        assertEquals(0, colourOf(windows(AreaView.class).get(0)));
        activity.onBackPressed(); // saves, with the colours back
        idle();
        assertEquals(Scene.Main, scene());
        // The database row, not only the in-memory area, must hold the colour it had before
        // selection mode.
        assertEquals(0xff00ffff, AppComponents.getInstance().getDatabase().getArea(a.getId()).getColor());
        assertEquals(0xff00ffff, colourOf(windows(AreaView.class).get(0)));
    }

    @Test
    public void removeOneThenAllAfterConfirming() {
        // A limit of 5, so both stored areas can be on together.
        returningUser(5);
        ScreenArea a = stored(false, 0xffff0000, true, 0, 0, 50, 50);
        stored(false, 0xff0000ff, true, 0, 60, 50, 50);
        startActivity();
        all(root(), ToggleView.class).get(1).performClick();
        idle();
        assertEquals(2, windows(AreaView.class).size());
        click("Manager");
        tap(root().findViewById(R.id.manager_list_item_remove)); // through its label
        idle();
        // The area is removed only after the dialog's positive button is pressed.
        confirm();
        assertNull(AppComponents.getInstance().getDatabase().getArea(a.getId()));
        assertEquals(1, AppComponents.getInstance().getAreas().getItems().size());
        // The limit of 5 stays in the header while the area count drops to 1.
        assertEquals("On: 1 of 5, areas: 1", header());
        assertEquals(1, windows(AreaView.class).size());

        click("Remove all");
        confirm();
        // The cast gives access to every stored row, not just a lookup by id.
        assertTrue(((ProviderAreaStore) AppComponents.getInstance().getDatabase()).getAreas().isEmpty());
        assertTrue(AppComponents.getInstance().getAreas().getItems().isEmpty());
        assertEquals("On: 0 of 5, areas: 0", header());
        assertTrue(windows(AreaView.class).isEmpty());
    }

    /**
     * Presses the positive button of the most recent dialog and then idles, so the removal and its
     * provider notification finish before the caller checks anything.
     */
    private void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_positive_button).performClick();
        idle();
    }

    /**
     * Walks the whole window and returns the first TextView whose text starts with "On: ". When
     * none is found it returns null, so the assertEquals calls fail rather than throw.
     */
    private String header() {
        for (TextView view : all(root(), TextView.class)) {
            if (view.getText().toString().startsWith("On: ")) return view.getText().toString();
        }
        return null;
    }

    /**
     * Reads the colour a window is painted with; this throws ClassCastException if the background
     * is not a ColorDrawable.
     */
    private static int colourOf(AreaView window) {
        return ((ColorDrawable) window.getBackground()).getColor();
    }
}
