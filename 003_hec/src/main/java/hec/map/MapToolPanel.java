/*
 * Builds the map panel's vertical tool bar of toggle buttons held in one ButtonGroup, so only one
 * stays selected. Each button is kept beside the ButtonGifStrings that describe it, and _selected
 * holds the index of the chosen one. Selecting a button by click or by call records its index and
 * passes the tool's adapter name to MapPanel.setMouseAdapter. Manager maps add and remove whole
 * MapToolSets, and removal keeps the selected index in step with the buttons that remain.
 */
package hec.map;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * The map panel's tool bar: one toggle button for each map tool. Selecting a button puts its
 * mouse adapter on the map.
 */
public class MapToolPanel extends JPanel {

    protected MapPanel _mapPanel;
    /**
     * _buttons and _gifs are parallel lists: index i of each belongs to the same tool, so every
     * add and remove must touch both.
     */
    protected final List _buttons = new ArrayList();
    protected final List _gifs = new ArrayList();
    protected final ButtonGroup _group = new ButtonGroup();
    /**
     * -1 means no button is selected.
     */
    protected int _selected = -1;

    public MapToolPanel(MapPanel mapPanel) {
        super(new GridLayout(0, 1));
        _mapPanel = mapPanel;
    }

    /** Adds a tool button showing gifs that selects gifs.adapter. */
    public void addToolButton(JToggleButton button, ButtonGifStrings gifs) {
        button.setIcon(loadIcon(gifs.up));
        button.setPressedIcon(loadIcon(gifs.down));
        button.setRolloverIcon(loadIcon(gifs.over));
        button.setSelectedIcon(loadIcon(gifs.on));
        button.setBorderPainted(gifs.borderPainted);
        button.setEnabled(gifs.enabled);
        button.setToolTipText(gifs.toolTipText);
        // A button with no up icon, for example one whose image cannot be found, shows its tool
        // tip as text so it is not left blank.
        if (button.getIcon() == null && gifs.toolTipText != null) {
            button.setText(gifs.toolTipText);
        }
        button.addActionListener(new ToolSelection(button));
        _buttons.add(button);
        _gifs.add(gifs);
        _group.add(button);
        add(button);
        revalidate();
    }

    private class ToolSelection implements ActionListener {
        private final JToggleButton _button;

        ToolSelection(JToggleButton button) {
            _button = button;
        }

        public void actionPerformed(ActionEvent e) {
            // The index is looked up at click time rather than stored, because removing tools
            // shifts the positions of later buttons.
            int index = _buttons.indexOf(_button);
            if (_selected != index) {
                forceSelectButton(index);
            }
        }
    }

    /**
     * Returns null for a null or empty path or a resource that cannot be found. It tries the class
     * loader first, which reads the path from the classpath root, and then Class.getResource,
     * which reads a path without a leading slash relative to this class's package.
     */
    private ImageIcon loadIcon(String path) {
        if (path == null || path.length() == 0) {
            return null;
        }
        URL url = MapToolPanel.class.getClassLoader().getResource(path);
        if (url == null) {
            url = MapToolPanel.class.getResource(path);
        }
        return url == null ? null : new ImageIcon(url);
    }

    public void addMapTools(MapToolSet tools) {
        if (tools == null) {
            return;
        }
        List list = tools.getMapTools();
        for (int i = 0; i < list.size(); i++) {
            addToolButton(new JToggleButton(), (ButtonGifStrings) list.get(i));
        }
    }

    public void removeMapTools(MapToolSet tools) {
        if (tools == null) {
            return;
        }
        List list = tools.getMapTools();
        for (int i = 0; i < list.size(); i++) {
            // The tool is found through ButtonGifStrings equality, and a tool that is not on the
            // bar is skipped.
            int index = _gifs.indexOf(list.get(i));
            if (index < 0) {
                continue;
            }
            JToggleButton button = (JToggleButton) _buttons.remove(index);
            _gifs.remove(index);
            _group.remove(button);
            remove(button);
            // Example: with button 3 selected, removing button 1 makes it button 2. Removing the
            // selected button itself leaves none selected.
            if (_selected == index) {
                _selected = -1;
            } else if (_selected > index) {
                _selected--;
            }
        }
        revalidate();
        repaint();
    }

    /** Selects a button unless it is already selected. */
    public void selectButton(int index) {
        if (index != _selected) {
            forceSelectButton(index);
        }
    }

    /** Selects a button and puts its tool on the map. */
    public void forceSelectButton(int index) {
        // An out-of-range index, including -1, is ignored and the selection stays as it was.
        if (index < 0 || index >= _buttons.size()) {
            return;
        }
        _selected = index;
        ((JToggleButton) _buttons.get(index)).setSelected(true);
        ButtonGifStrings gifs = (ButtonGifStrings) _gifs.get(index);
        // A tool with no adapter name still gets its button selected, but the map's mouse adapter
        // is not changed.
        if (_mapPanel != null && gifs.adapter != null && gifs.adapter.length() > 0) {
            _mapPanel.setMouseAdapter(gifs.adapter);
        }
    }

    public int getSelectedButton() {
        return _selected;
    }

    /**
     * adapter must not be null. The result is the first button whose tool names that adapter, or
     * null if there is none.
     */
    public JToggleButton findToolButtonFor(String adapter) {
        for (int i = 0; i < _gifs.size(); i++) {
            if (adapter.equals(((ButtonGifStrings) _gifs.get(i)).adapter)) {
                return (JToggleButton) _buttons.get(i);
            }
        }
        return null;
    }
}
