package hec.dssmapgui.client;

import hec.client.HecClientFrame;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import rma.swing.ButtonCmdPanel;

/**
 * Legend of a quality color bar icon: the color of each quality and of a location that has not
 * reported, with the no-report time.
 */
public class QualityColorBarLegend extends IconLegendFrame {
	QualityColorBarContainer _container = null;

	private Dimension _tableSize = new Dimension();

	public QualityColorBarLegend(HecClientFrame parentFrame, QualityColorBarContainer container) {
		super(parentFrame);
		_container = container;
		setTitle("Quality Legend");

		getContentPane().setLayout(new GridBagLayout());

		// the container's settings are those of its first bar
		QualityColorBar bar = new QualityColorBar();
		bar.setColorSettings(_container.getColorSettings());

		Vector names = new Vector();
		Vector colors = new Vector();
		for (int i = 0; i < QualityColorBar.QUALITY_NAMES.length; i++) {
			names.add(QualityColorBar.QUALITY_NAMES[i]);
			colors.add(bar.getQualityColor(i));
		}

		ColorEditorTablePanel ced = new ColorEditorTablePanel("Quality", false);
		ced.setEditable(false);
		ced.setLeftColumnCentered(true);
		ced.setParameters(names, colors);
		_tableSize = ced.getTableSize();
		ced.setPreferredSize(new Dimension(_tableSize));
		// allowance for the panel border and the no-report label
		_tableSize.height += 90;
		ced.setBorder(new TitledBorder(new EtchedBorder(), "Data Quality"));

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.insets = new Insets(15, 20, 5, 20);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		getContentPane().add(ced, gbc);

		JLabel noReportLabel = new JLabel("No report after " + _container.getNoReportTime() + " minutes");
		gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(2, 20, 5, 20);
		gbc.anchor = GridBagConstraints.WEST;
		getContentPane().add(noReportLabel, gbc);

		// button panel
		ButtonCmdPanel bCmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON);
		bCmdPanel.setApplyAlwaysOn(true);

		gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(2, 2, 2, 2);
		getContentPane().add(bCmdPanel, gbc);
		bCmdPanel.addCmdPanelListener(new QualityColorBarLegendButtonListener(this));
	}

	@Override
	public void setVisible(boolean visible) {
		// sized on the first show only, so a size the user sets later is kept
		if (visible && getSize().getHeight() < 10) {
			setSize(_tableSize.width + 80, _tableSize.height + 60);
			setLocation(60, 60);
		}

		super.setVisible(visible);
	}
}
