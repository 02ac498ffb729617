/*
 * Shows the current mode's icon layers in one combo and, in another, the icon type used for its
 * time series data sets. Both read the location set of the client frame's current mode; with none,
 * the panel is disabled and empty. fillForm rebuilds the layer list when a mode or workspace
 * opens, and closing one only empties it. Picking a layer or an icon type goes through listener
 * classes to layerSelected or iconTypeSelected, which change the location set and its nodes.
 */
package hec.client;

import hec.model.TSLocationSet;
import hec.model.TsDataSetName;
import hec.model.TsNode;

import java.awt.Component;
import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

/**
 * The time series icon tools of the current mode: the icon layers, each turned on or off by
 * picking it, and the icon type the mode's data sets are drawn with.
 */
public class IconToolBarImpl extends JPanel implements IconToolBar
{
    final HecClientFrame _clientFrame;
    final JComboBox _layer = new JComboBox();
    /**
     * A type's position in TsNode.SelectableIconTypes is the number stored for it in
     * iconTypeSelected.
     */
    final JComboBox _type = new JComboBox(TsNode.SelectableIconTypes);

    public IconToolBarImpl(HecClientFrame frame)
    {
        super(new FlowLayout(FlowLayout.LEFT));
        _clientFrame = frame;
        _layer.setRenderer(new LayerRenderer());
        add(new JLabel("Layers:"));
        add(_layer);
        add(new JLabel("Icons:"));
        add(_type);
        _layer.addActionListener(new IconToolBarLayerComboListener(this));
        _type.addActionListener(new IconTypeListener(this));
        fillForm();
    }

    private TSLocationSet getLocationSet()
    {
        // A missing frame or mode gives no location set, which every method here treats as nothing
        // to show or change.
        ClientMode mode = _clientFrame == null ? null : _clientFrame.getCurrentMode();
        return mode == null ? null : mode._tsLocationSet;
    }

    /** the layers of the current mode's location set, each checked when it is on */
    public void fillForm()
    {
        _layer.removeAllItems();
        TSLocationSet set = getLocationSet();
        // With no set the list stays empty, so set.isLayerActive below is reached only when set is
        // non-null.
        Vector layers = set == null ? new Vector() : set.getAllLayers();
        for (int i = 0; i < layers.size(); i++)
        {
            String name = String.valueOf(layers.get(i));
            // Each layer is held as a check box item whose state records whether it is on;
            // LayerRenderer draws that state.
            _layer.addItem(new JCheckBoxMenuItem(name, set.isLayerActive(name)));
        }
        // The panel and both combos are disabled while there is no location set.
        setEnabled(set != null);
        _layer.setEnabled(set != null);
        _type.setEnabled(set != null);
    }

    public void modeOpening()
    {
        fillForm();
    }

    public void modeClosing()
    {
        // Only the layer list is cleared; fillForm refills it when a mode opens.
        _layer.removeAllItems();
    }

    public void workspaceOpening()
    {
        fillForm();
    }

    public void workspaceClosing()
    {
        _layer.removeAllItems();
    }

    boolean isLayerActive(String layer)
    {
        TSLocationSet set = getLocationSet();
        return set != null && set.isLayerActive(layer);
    }

    /** turns a layer on or off, and shows it checked or not */
    void layerSelected(String layer, boolean active)
    {
        TSLocationSet set = getLocationSet();
        if (set == null)
            return;
        set.setActiveLayer(layer, active);
        Object item = _layer.getSelectedItem();
        if (item instanceof JCheckBoxMenuItem)
            ((JCheckBoxMenuItem)item).setState(active);
        _layer.repaint();
    }

    /** every data set of the mode's nodes is drawn with the icon type picked */
    void iconTypeSelected(String typeName)
    {
        TSLocationSet set = getLocationSet();
        if (set == null)
            return;
        // A name that is not found leaves type 0, the first selectable type; with duplicate names
        // the last match wins.
        int type = 0;
        for (int i = 0; i < TsNode.SelectableIconTypes.length; i++)
        {
            if (TsNode.SelectableIconTypes[i].equals(typeName))
                type = i;
        }
        String module = set.getCurrentModuleName();
        Vector nodes = set.getNodeVector();
        for (int i = 0; nodes != null && i < nodes.size(); i++)
        {
            TsNode node = (TsNode)nodes.get(i);
            Vector names = node.getDataSetNameList();
            for (int j = 0; names != null && j < names.size(); j++)
            {
                TsDataSetName dsn = (TsDataSetName)names.get(j);
                // Each data set keeps parallel lists of modules and icon types. Only the entry for
                // the current module changes, and data sets lacking that module, or with a shorter
                // icon list, are skipped.
                int idx = dsn.modules.indexOf(module);
                if (idx >= 0 && idx < dsn.iconTypes.size())
                    dsn.iconTypes.set(idx, Integer.valueOf(type));
            }
            // The node's plot icon is rebuilt after its data sets change.
            node.updatePlotIcon();
        }
        // _clientFrame is non-null here, since a null frame gives no set and the method returns
        // early.
        set.setModified(true);
        _clientFrame.getMapPanel().paintMap();
    }

    /** a layer shown with its check mark */
    private static class LayerRenderer extends DefaultListCellRenderer
    {
        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                boolean cellHasFocus)
        {
            Object shown = value;
            if (value instanceof JCheckBoxMenuItem)
            {
                JCheckBoxMenuItem item = (JCheckBoxMenuItem)value;
                // Unchecked layers get three spaces where the mark and its space would be, so the
                // names stay roughly lined up.
                shown = (item.getState() ? "\u2713 " : "   ") + item.getText();
            }
            return super.getListCellRendererComponent(list, shown, index, isSelected, cellHasFocus);
        }
    }
}
