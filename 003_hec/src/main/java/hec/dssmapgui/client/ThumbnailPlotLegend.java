/*
 * Builds a scrollable text legend for a thumbnail plot that lists each data set's trimmed name,
 * its curve color name and the minimum and maximum of its y data. The constructor estimates the
 * window size from the text while it fills the list. setVisible adds padding to that estimate and
 * caps it at 500 by 500 pixels.
 */
package hec.dssmapgui.client;

import hec.client.HecClientFrame;
import hec.heclib.util.ColorBase;
import hec.heclib.util.HecDouble;
import hec.heclib.util.doubleArrayContainer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import rma.swing.ButtonCmdPanel;

/**
 * Used to display multiple thumbnail plot legends
 */
public class ThumbnailPlotLegend extends IconLegendFrame {
	ThumbnailPlot _thumbnailPlot = null;

	private Dimension _tableSize;

	public ThumbnailPlotLegend(HecClientFrame parentFrame, ThumbnailPlot thumbPlot, String layerName) {
		super(parentFrame);

		_thumbnailPlot = thumbPlot;

		setTitle(layerName + " ThumbnailPlot Legend");

		getContentPane().setLayout(new GridBagLayout());

		_tableSize = new Dimension();

		Vector dataSetNames = _thumbnailPlot.getDataSetNames();
		Vector colors = _thumbnailPlot.getColors();
		Vector yDataVector = _thumbnailPlot.getYDataVector();

		// On missing data the constructor warns and returns early, leaving no list and no OK
		// button. _tableSize stays 0 by 0, so setVisible would size the window to 50 by 90.
		if (dataSetNames == null || colors == null || yDataVector == null) {
			System.out.println("No data for thumbnail plot: " + layerName);
			JOptionPane.showMessageDialog(this, "No data for thumbnail plot: " + layerName, "No Data",
				JOptionPane.WARNING_MESSAGE);
			return;

		}
		Vector legendList = new Vector();
		for (int i = 0; i < dataSetNames.size(); i++) {
			String dName = (String) dataSetNames.elementAt(i);
			int cln = dName.toLowerCase().indexOf(".dss:");
			if (cln > 0)
				dName = dName.substring(cln + 5);
			legendList.add(dName);

			// Width is estimated at 8 pixels per character: a 9-character name gives 72.
			int textWidth = 8 * (dName.length());
			if (textWidth > _tableSize.width)
				_tableSize.width = textWidth;

			// Bounds checks let data sets with no matching color or y array omit those lines
			// instead of failing.
			if (i < colors.size()) {
				final String colorName = ColorBase.getNameFromColor((Color) colors.elementAt(i));

				legendList.add("        Color:  " + colorName);
			}

			if (i < yDataVector.size()) {
				doubleArrayContainer yArray = (doubleArrayContainer) yDataVector.elementAt(i);
				HecDouble hdMin = new HecDouble(yArray.minimum());
				HecDouble hdMax = new HecDouble(yArray.maximum());
				hdMin.setSignificantDigits(4);
				hdMax.setSignificantDigits(4);
				legendList.add("        Minimum:  " + hdMin.string(true));
				legendList.add("        Maximum:  " + hdMax.string(true));
			}

			// A blank line separates data sets but does not follow the last one.
			if (i < dataSetNames.size() - 1) {
				legendList.add(new String(""));
			}
		}

		JList jl = new JList(legendList);
		// A prototype value makes the list take one fixed cell size from that string instead of
		// measuring every entry.
		jl.setPrototypeCellValue("Index 1234567890");
		JScrollPane sPane = new JScrollPane(jl);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.insets = new Insets(15, 20, 12, 20);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		((GridBagLayout) getContentPane().getLayout()).setConstraints(sPane, gbc);

		getContentPane().add(sPane);
		int count = legendList.size();

		// Each list line is allowed 20 pixels. Two data sets with all lines present give 4 + 1 + 4
		// = 9 lines, which is 180 pixels.
		_tableSize.height = count * 20;

		// button panel
		ButtonCmdPanel bCmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON);
		bCmdPanel.setApplyAlwaysOn(true);

		GridBagConstraints gbc2 = new GridBagConstraints();
		gbc2.gridwidth = GridBagConstraints.REMAINDER;
		gbc2.weightx = 1;
		gbc2.fill = GridBagConstraints.HORIZONTAL;
		gbc2.insets = new Insets(2, 2, 2, 2);
		((GridBagLayout) getContentPane().getLayout()).setConstraints(bCmdPanel, gbc2);

		getContentPane().add(bCmdPanel);
		bCmdPanel.addCmdPanelListener(new ThumbnailPlotLegendButtonListener(this));
	}

	@Override
	public void setVisible(boolean visible) {
		// The size is set only while the window is under 10 pixels tall. Adding 90 to 180 gives
		// 270, and any result over 500 in either dimension is cut to 500.
		if (visible && getSize().getHeight() < 10) {
			_tableSize.height += 90;
			if (_tableSize.height > 500)
				_tableSize.height = 500;

			_tableSize.width += 50;
			if (_tableSize.width > 500)
				_tableSize.width = 500;

			setSize(_tableSize);
			setLocation(60, 60);
		}

		super.setVisible(visible);
	}
}
