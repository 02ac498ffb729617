package hec.map;

import java.util.ArrayList;
import java.util.List;

/**
 * The tool buttons a manager map adds to the map panel's tool bar.
 */
public class MapToolSet {

    private final List _tools = new ArrayList();

    public MapToolSet() {
    }

    public void addMapTool(ButtonGifStrings tool) {
        if (tool != null && !_tools.contains(tool)) {
            _tools.add(tool);
        }
    }

    public void removeMapTool(ButtonGifStrings tool) {
        _tools.remove(tool);
    }

    public List getMapTools() {
        return new ArrayList(_tools);
    }

    public int size() {
        return _tools.size();
    }
}
