/*
 * Checks how the area repository reads the saved XML file. Each load() writes the given text to
 * partialscreen_areas.xml on external storage and then asks the repository to load it. The asserts
 * show that x, y, width and height are percentages of the display size, and that areas get ids
 * from 0 in file order. They also cover the full attribute, the enable attribute, a missing
 * colour, a file that does not parse and an empty number.
 */
package ich.andre.partialscreeo;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Environment;

import org.junit.Test;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import app.area.ScreenArea;
import app.util.Lists;
import app.util.Prefs;
import ich.andre.partialscreeo.app.AppComponents;
import ich.andre.partialscreeo.app.AreaRepository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SavedFileRulesTest extends AppHost {

    /**
     * Set by load(), so each test must call load() before using it.
     */
    private AreaRepository repository;

    private void load(String xml) throws IOException {
        repository = AppComponents.getInstance().getAreaStore();
        // Overwrites the file each time, so every load sees only the given text.
        try (FileWriter out = new FileWriter(new File(Environment.getExternalStorageDirectory(), "partialscreen_areas.xml"))) {
            out.write(xml);
        }
        repository.loadFromFile(app);
    }

    @Test
    public void percentGeometryEnableColourAndFull() throws IOException {
        String full = app.getString(R.string.pref_use_full_overlays);
        load("<areas full=\"true\"><area enable=\"true\"><x>25</x><y>50</y><width>50</width><height>10</height>"
                + "<color>#80ff0000</color></area><area><x>0</x><y>0</y><width>100</width><height>100</height></area></areas>");
        Point screen = Lists.getDisplaySize(app);
        ScreenArea first = repository.findAreaById(0);
        // x and width are taken against screen.x and y and height against screen.y: 25, 50 and 50
        // percent give a quarter, a half and a half.
        assertEquals(screen.x / 4, first.getX());
        assertEquals(screen.y / 2, first.getY());
        assertEquals(screen.x / 2, first.getWidth());
        // The height is checked with float maths truncated to int; for example, a height of 1280
        // would give 1280 * 10 / 100.0f = 128.
        assertEquals((int) (screen.y * 10 / 100.0f), first.getHeight());
        assertEquals(0x80ff0000, first.getColor());
        assertTrue(first.isEnabled());
        ScreenArea second = repository.findAreaById(1);
        // An area with no enable attribute loads as off.
        assertFalse(second.isEnabled());
        // With no colour element, the area gets a default colour whose alpha is 96.
        assertEquals(96, Color.alpha(second.getColor()));
        assertEquals(screen.y, second.getHeight());
        // full="true" is stored in the preference named by pref_use_full_overlays.
        assertTrue(Prefs.getBoolean(app, full));

        // A file that does not parse leaves what was loaded and the full setting alone.
        load("<areas full=\"false\"><area>");
        assertEquals(screen.x / 4, repository.findAreaById(0).getX());
        assertTrue(Prefs.getBoolean(app, full));

        // No full attribute means off; the new file replaces the old areas.
        load("<areas><area enable=\"true\"><x>10</x><y>10</y><width>10</width><height>10</height></area></areas>");
        assertFalse(Prefs.getBoolean(app, full));
        // 10 percent gives screen.x / 10, which shows the first area now comes from the new file.
        assertEquals(screen.x / 10, repository.findAreaById(0).getX());
        assertNull(repository.findAreaById(1));

        // A bad number ends the parse without a crash; the areas before it stay.
        load("<areas><area><x>5</x><y>5</y><width>5</width><height>5</height></area><area><x></x></area></areas>");
        // 5 percent gives screen.x / 20; the area with the empty x is not added.
        assertEquals(screen.x / 20, repository.findAreaById(0).getX());
        assertNull(repository.findAreaById(1));
    }
}
