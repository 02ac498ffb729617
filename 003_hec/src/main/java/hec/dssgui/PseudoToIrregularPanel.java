package hec.dssgui;

import hec.heclib.dss.DSSPathname;
import hec.hecmath.TimeSeriesMath;
import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import javax.swing.JLabel;

/**
 Panel for "Pseudo-regular to Irregular": the record of a pseudo-regular series (E part "~" and
 an interval) is named again as an irregular series in the block chosen; values and times stay.
 */
class PseudoToIrregularPanel extends MathCardListPanel {

	private TimeIntervalPanel _blockSizePanel;
	private JLabel _blockSizeLabel;
	private boolean _computable = false;

	PseudoToIrregularPanel(TransformTab parent) {
		super(parent);
		buildPanel();
	}

	protected void buildPanel() {
		_blockSizeLabel = new JLabel("Irregular Block Size:");
		_blockSizePanel = new TimeIntervalPanel(TimeIntervalPanel.IRREGULAR);
		addRow(0, _blockSizeLabel, _blockSizePanel);
		addBottom(1, _dataSetListPanel);
		_blockSizePanel.addActionListener(new ComputeActionListener(this));
	}

	/**
	 * Renames the record held by the math object.
	 * @return the same math object, or null after showing the error on the status line
	 */
	public TimeSeriesMath compute(TimeSeriesMath tsm) {
		try {
			DataContainer dc = tsm.getData();
			if (!(dc instanceof TimeSeriesContainer))
				throw new Exception("Record is not a time series");
			DSSPathname path = new DSSPathname(dc.fullName);
			if (!path.ePart().startsWith("~"))
				throw new Exception("Record is not a pseudo-regular time series");
			path.setEPart(_blockSizePanel.getIntervalString());
			dc.fullName = path.pathname();
			((TimeSeriesContainer) dc).interval = 0;
			tsm.setData(dc);
			return tsm;
		}
		catch (Exception e) {
			setStatusLineText(e.toString());
		}
		return null;
	}

	public boolean isComputable() {
		if (!_blockSizePanel.hasValidData()) {
			setStatusLineText(null, _blockSizeLabel, " is incomplete.");
			return false;
		}
		if (!_computable) {
			setStatusLineText("Record is not a pseudo-regular time series data set");
			return false;
		}
		clearStatusLineText();
		return true;
	}

	/** Only a pseudo-regular time series (E part starting with "~") can be worked on. */
	public void setSelectedDataContainer(DataContainer dc) {
		super.setSelectedDataContainer(dc);
		_computable = dc instanceof TimeSeriesContainer && new DSSPathname(dc.fullName).ePart().startsWith("~");
	}
}
