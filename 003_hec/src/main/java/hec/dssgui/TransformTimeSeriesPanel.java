package hec.dssgui;

import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 Panel for "To Irregular using Pattern": the function applied over the periods between the times
 of the pattern data set chosen in the list.
 */
class TransformTimeSeriesPanel extends MathCardListPanel {

	private JComboBox _functionCombo;

	TransformTimeSeriesPanel(TransformTab parent) {
		super(parent);
		buildPanel();
	}

	protected void buildPanel() {
		_functionCombo = new JComboBox(TransformTab.getFunctionDescriptions());
		addRow(0, new JLabel("Function Type:"), _functionCombo);
		addBottom(1, _dataSetListPanel);
	}

	public boolean isComputable() {
		if (getSelectedDataContainer() == null) {
			setStatusLineText("Choose the data set for the time pattern");
			return false;
		}
		clearStatusLineText();
		return true;
	}

	/** The code of the chosen function (one of the tab's function codes). */
	public String getFunction() {
		int i = Math.max(0, _functionCombo.getSelectedIndex());
		return TransformTab.getFunctionCodes()[i];
	}
}
