/*
 * Builds a read-only legend window for a layer that shows one value-to-color table for each color
 * settings string held by the cumulative color bar container. The constructor parses each settings
 * string with ColorBase, turns the level values into range labels, stacks one titled table per
 * data set in a single column, and adds up their sizes in _tableSize. setVisible then uses that
 * total to size the window on its first display.
 */
package hec.dssmapgui.client;

import hec.client.HecClientFrame;
import hec.heclib.util.ColorBase;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import rma.swing.ButtonCmdPanel;

/**
 * Used for showing a popup for the legend when multiple tsDataSets on a layer
 * use a threshold color bar
 */
public class ThresholdColorBarLegend extends IconLegendFrame {
	ColorBarBaseContainer _baseContainer = null;

	private Dimension _tableSize;

	public ThresholdColorBarLegend(HecClientFrame parentFrame, CumulativeColorBarContainer baseColorBarContainer,
		String layerName) {
		super(parentFrame);
		_baseContainer = baseColorBarContainer;
		setTitle(layerName + " Threshold Legend");

		getContentPane().setLayout(new GridBagLayout());

		_tableSize = new Dimension();

		Vector settingsVector = _baseContainer.getColorSettingsVector();
		Vector dataSetNames = _baseContainer.getDataSetNames();

		for (int i = 0; i < settingsVector.size(); i++) {
			ColorEditorTablePanel ced = new ColorEditorTablePanel("Value", false);
			ced.setEditable(false);
			ced.setLeftColumnCentered(true);

			String settings = (String) settingsVector.elementAt(i);
			Vector values = new Vector();
			Vector colorNames = new Vector();
			ColorBase.parseSettingsString(settings, values, colorNames, true);

			// Range labels skip the first parsed value: for values [v0, 10, 20, 30] the labels
			// become "< 10", "10 to 20", "20 to 30", "> 30".
			if (values.size() > 1) {
				Vector displayValues = new Vector();
				displayValues.add("< " + values.elementAt(1));

				for (int x = 1; x < values.size() - 1; x++) {
					displayValues.add(values.elementAt(x) + " to " + values.elementAt(x + 1));
				}

				displayValues.add("> " + values.elementAt(values.size() - 1));

				ced.setParameters(displayValues, colorNames);
			} else {
				ced.setParameters(values, colorNames);
			}

			Dimension tableSize = ced.getTableSize();
			ced.setPreferredSize(tableSize);
			// Width is overwritten on each pass, so the last table's width is used, while heights
			// add up.
			_tableSize.width = tableSize.width;
			_tableSize.height += tableSize.height;

			// all this extra spacing is needed for the panel border
			_tableSize.height += 66;

			// A border title is added only when a data set name exists at this index. Text after
			// ".dss:" is kept only when that marker is found past the start, so "a.dss:/A/B"
			// becomes "/A/B".
			if (i < dataSetNames.size()) {
				String tn = (String) dataSetNames.elementAt(i);
				int cln = tn.toLowerCase().indexOf(".dss:");
				if (cln > 0)
					tn = tn.substring(cln + 5);

				ced.setBorder(new TitledBorder(new EtchedBorder(), tn));
			}

			GridBagConstraints gbc = new GridBagConstraints();
			gbc.weightx = 1;
			gbc.weighty = 1;
			gbc.insets = new Insets(15, 20, 12, 20);
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbc.fill = GridBagConstraints.BOTH;
			((GridBagLayout) getContentPane().getLayout()).setConstraints(ced, gbc);

			getContentPane().add(ced);
		}

		// button panel
		ButtonCmdPanel bCmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON);
		bCmdPanel.setApplyAlwaysOn(true);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(2, 2, 2, 2);
		((GridBagLayout) getContentPane().getLayout()).setConstraints(bCmdPanel, gbc);

		getContentPane().add(bCmdPanel);
		bCmdPanel.addCmdPanelListener(new ThresholdColorBarLegendButtonListener(this));
	}

	@Override
	public void setVisible(boolean visible) {
		// A window under 10 pixels tall has not been sized yet, so padding is added once. After
		// setSize the height is at least 60, so later calls leave _tableSize unchanged.
		if (visible && getSize().getHeight() < 10) {
			_tableSize.height += 60;
			_tableSize.width += 80;

			setSize(_tableSize);
			setLocation(60, 60);
		}

		super.setVisible(visible);
	}
}
