/*
 * Loads screen areas from an XML file on external storage into loadedAreas, turning the
 * percentages in the file into pixel sizes for the current display. loadFromFile opens the file
 * and passes the stream to parseAreas, which also saves the root "full" attribute to preferences.
 * getActiveAreas returns loadedAreas only while the purchase flag in AppComponents is set, and
 * otherwise defaultAreas, which this class never fills.
 */
package ich.andre.partialscreeo.app;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Environment;

import app.area.EmptyArea;
import app.area.ScreenArea;
import app.state.FlaggedValue;
import app.util.DataStore;
import app.util.Lists;
import app.util.Prefs;

import ich.andre.partialscreeo.R;
import ich.andre.partialscreeo.service.OverlayActionType;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Содержит все область, доступные для использования
 * в приложении
 */
public class AreaRepository implements DataStore {
    /**
     * Содержит список областей, загруженных из файла
     */
    private List<ScreenArea> loadedAreas = new ArrayList<>();
    /**
     * Список областей, возвращаемый, если пользователь
     * не имеет полной версии приложения
     */
    private List<ScreenArea> defaultAreas = new ArrayList<>();
    /**
     * Содержит адрес файла, отвечающего за загрузку
     * внешних областей
     */
    private File areaFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "partialscreen_areas.xml");

    /**
     * Reads the first text child of the first descendant with the given tag, so <x>25</x> gives
     * "25"; a missing tag or an empty element gives "".
     */
    private static String getElementText(String tagName, Element element) {
        NodeList nodeList = element.getElementsByTagName(tagName);
        Node node = null;
        if (nodeList.getLength() != 0) {
            node = nodeList.item(0);
        }
        NodeList childList = null;
        if (node != null) {
            childList = node.getChildNodes();
        }
        if (childList == null || childList.getLength() == 0) {
            return "";
        }
        return childList.item(0).getNodeValue();
    }

    private void parseAreas(InputStream stream, Context context) {
        boolean isFullClicksBetweenAreas;
        Document document = null;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            // Внешние сущности не загружаются
            db.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
            document = db.parse(stream);
            document.normalize();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A parse failure leaves document null, so the previous areas and the saved "full"
        // preference stay unchanged.
        if (document == null) {
            return;
        }
        Element root = document.getDocumentElement();
        // Boolean.valueOf is true only for "true" in any case; a missing attribute reads as "" and
        // gives false.
        isFullClicksBetweenAreas = Boolean.valueOf(root.getAttribute("full"));
        Prefs.putBoolean(context, context.getString(R.string.pref_use_full_overlays), isFullClicksBetweenAreas);
        // Cleared only after a successful parse, so a file that fails to parse keeps the old list;
        // an error inside the loop leaves just the areas read before it.
        loadedAreas.clear();
        Point screenSize = Lists.getDisplaySize(context);
        NodeList nodeList = document.getElementsByTagName("area");
        for (int i = 0; i < nodeList.getLength(); ++i) {
            Node activeAreaNode = nodeList.item(i);
            ScreenArea activeArea = new EmptyArea();
            if (activeAreaNode.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            Element element = (Element) activeAreaNode;
            // Ids follow file order as 0, 1, 2 and so on, and findAreaById matches against these
            // ids.
            activeArea.setId(loadedAreas.size());
            activeArea.setEnabled(Boolean.valueOf(element.getAttribute("enable")));
            String text = AreaRepository.getElementText("x", element);
            // Coordinates are percent of the screen. For example, x=25 on a 1080-pixel-wide screen
            // gives 270. An empty or non-numeric value throws NumberFormatException, which ends
            // the parse in loadFromFile: the areas read before it stay loaded.
            float percentValue = Float.valueOf(text);
            /* Пользователь задает проценты экрана, поэтому значения
             * пересчитываются по размеру экрана
             */
            activeArea.setX((int) (screenSize.x * (percentValue / 100.0f)));
            text = AreaRepository.getElementText("y", element);
            percentValue = Float.valueOf(text);
            activeArea.setY((int) (screenSize.y * (percentValue / 100.0f)));
            text = AreaRepository.getElementText("color", element);
            /* Если цвет не указан, используется цвет по умолчанию
             */
            activeArea.setColor(text.isEmpty() ? Lists.randomTranslucentColor() : Color.parseColor(text));
            // Every area loaded from the file is marked as portrait.
            activeArea.setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            text = AreaRepository.getElementText("width", element);
            percentValue = Float.valueOf(text);
            // Same percentage rule as x: width 50 on a 1080-pixel-wide screen gives 540.
            activeArea.setWidth((int) (screenSize.x * percentValue / 100.0f));
            text = AreaRepository.getElementText("height", element);
            percentValue = Float.valueOf(text);
            // Height scales by screen height: 10 on a 1920-pixel-high screen gives 192.
            activeArea.setHeight((int) (screenSize.y * percentValue / 100.0f));
            loadedAreas.add(activeArea);
        }
    }

    /**
     * Searches loadedAreas only, in order, and returns null when no id matches.
     */
    public ScreenArea findAreaById(int id) {
        for (ScreenArea area: loadedAreas) {
            if (area.getId() == id) {
                return area;
            }
        }
        return null;
    }

    public void release() {
        if (loadedAreas != null) {
            loadedAreas.clear();
        }
        loadedAreas = null;
        defaultAreas = null;
        areaFile = null;
    }

    /**
     * The preload broadcast with status false goes out before the list is cleared, and only when
     * there was something to clear.
     */
    public void clearPreloaded(Context context) {
        if (!loadedAreas.isEmpty()) {
            Lists.sendActionWithStatus(context, "overlay_service_action_change_service", OverlayActionType.Preload, false);
            loadedAreas.clear();
        }
    }

    public List<ScreenArea> getActiveAreas() {
        // при установленном флаге покупки отображается загруженный список
        FlaggedValue value = AppComponents.getInstance().getBilling();
        // A null flag, as after AppComponents.release, also selects the default list.
        if (value != null && value.isFlag()) {
            return loadedAreas;
        }
        return defaultAreas;
    }

    public void startAllOverlays(Context context) {
        Lists.sendActionWithStatus(context, "overlay_service_action_change_service", OverlayActionType.All, true);
    }

    /**
     * The stream is closed after parsing; a missing file or a bad number or colour in it is only
     * logged.
     */
    public void loadFromFile(Context context) {
        try (InputStream stream = new FileInputStream(areaFile)) {
            parseAreas(stream, context);
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only checks that the file exists; its content is checked when loadFromFile parses it.
     */
    public boolean hasSavedFile() {
        return areaFile.exists();
    }
}
