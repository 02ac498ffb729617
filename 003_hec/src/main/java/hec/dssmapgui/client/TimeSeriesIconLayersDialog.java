package hec.dssmapgui.client;

import hec.model.TSLocationSet;
import hec.model.TsDataSetName;
import hec.model.TsNode;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJDialog;

/**
 * Edits the display settings of the time-series icon layers, one layer at a time: the layer
 * chosen in the combo box shows its icon size, labels and plot template; changing the layer
 * keeps the settings of the one left, Apply and OK keep those of the layer shown.
 */
public class TimeSeriesIconLayersDialog extends RmaJDialog
{
	DmgTSLocationGlyph _glyph;
	JComboBox m_layerComboBox = new JComboBox();
	TSGlobalPropPanel _propPanel;
	PlotTemplatePanel _templatePanel;
	/** the layer whose settings the panels show */
	String _layerName = null;

	public TimeSeriesIconLayersDialog(Frame parent, DmgTSLocationGlyph glyph, String layerName)
	{
		super(parent, "Time Series Icon Layers", false);
		_glyph = glyph;
		_propPanel = new TSGlobalPropPanel(glyph);
		_templatePanel = new PlotTemplatePanel(glyph);

		Vector layers = getLayerNames(glyph);
		if (layerName != null && layerName.length() > 0 && !layers.contains(layerName))
		{
			layers.add(layerName);
		}
		for (int i = 0; i < layers.size(); i++)
		{
			m_layerComboBox.addItem(layers.elementAt(i));
		}

		JPanel layerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		layerPanel.add(new JLabel("Layer:"));
		layerPanel.add(m_layerComboBox);

		JPanel center = new JPanel(new BorderLayout());
		center.add(_propPanel, BorderLayout.CENTER);
		center.add(_templatePanel, BorderLayout.SOUTH);

		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON
			| ButtonCmdPanel.CANCEL_BUTTON | ButtonCmdPanel.APPLY_BUTTON);
		buttons.addCmdPanelListener(new TimeSeriesIconLayersButtonListener(this));

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(layerPanel, BorderLayout.NORTH);
		getContentPane().add(center, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);

		if (layerName != null && layerName.length() > 0)
		{
			m_layerComboBox.setSelectedItem(layerName);
		}
		showLayer((String) m_layerComboBox.getSelectedItem());
		m_layerComboBox.addActionListener(new TimeSeriesIconLayersDialogListener(this));
		pack();
		setLocationRelativeTo(parent);
	}

	/**
	 * The layers of the glyph's icons: every layer named by a data set of a node, sorted.
	 */
	public static Vector getLayerNames(DmgTSLocationGlyph glyph)
	{
		Vector layers = new Vector();
		TSLocationSet locationSet = glyph == null ? null : glyph.getTSLocationSet();
		if (locationSet == null)
		{
			return layers;
		}
		Vector nodes = locationSet.getNodeVector();
		for (int i = 0; nodes != null && i < nodes.size(); i++)
		{
			TsNode node = (TsNode) nodes.elementAt(i);
			Vector names = node == null ? null : node.getAllValidDataNameList();
			for (int j = 0; names != null && j < names.size(); j++)
			{
				TsDataSetName dsn = (TsDataSetName) names.elementAt(j);
				for (int k = 0; dsn.layers != null && k < dsn.layers.size(); k++)
				{
					Object layer = dsn.layers.elementAt(k);
					if (layer != null && !layers.contains(layer))
					{
						layers.add(layer);
					}
				}
			}
		}
		Collections.sort(layers);
		return layers;
	}

	/** Shows the settings of a layer in the panels. */
	void showLayer(String layerName)
	{
		_layerName = layerName;
		_propPanel.fillPanel(layerName);
		_templatePanel.fillPanel(layerName);
	}

	/**
	 * Keeps the settings shown for the layer and redraws the map.
	 * @return false when a panel's settings could not be kept
	 */
	public boolean applyAction(String layerName)
	{
		if (layerName == null)
		{
			return true;
		}
		if (!_propPanel.savePanel() || !_templatePanel.savePanel())
		{
			return false;
		}
		if (_glyph != null && _glyph.getMapPanel() != null)
		{
			_glyph.getMapPanel().paintMap();
		}
		return true;
	}

	/**
	 * The layer combo box changed: the settings of the layer left are kept, then the chosen
	 * layer's are shown.
	 */
	static void handleLayerAction(TimeSeriesIconLayersDialog dialog)
	{
		String chosen = (String) dialog.m_layerComboBox.getSelectedItem();
		if (chosen == null || chosen.equals(dialog._layerName))
		{
			return;
		}
		if (!dialog.applyAction(dialog._layerName))
		{
			dialog.m_layerComboBox.setSelectedItem(dialog._layerName);
			return;
		}
		dialog.showLayer(chosen);
	}
}
