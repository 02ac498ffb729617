package hec.dssgui;

import hec.heclib.util.Heclib;
import hec.hecmath.TimeSeriesMath;
import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JSeparator;

/**
 Panel for "Irregular to Pseudo-regular" operator
 */
@SuppressWarnings("deprecation")
class IrregularToPseudoPanel extends MathCardListPanel  {

	private TimeIntervalPanel _timeIntervalPanelInterpolate;
	private JLabel _timeIntervalLabel;
	/**
	 * Set by setSelectedDataContainer; true only for a time series whose pathname contains "/IR-".
	 */
	protected boolean _computable = false;

	/**
	 Panel for "Irregular to Pseudo-regular" operator
	 */
	IrregularToPseudoPanel(TransformTab parent) {
		super(parent);
		buildPanel();
	}

	/**
	 *  Converts the record of the time series math object to a pseudo-regular interval path
	 *  
	 *  @param tsm Time series math object
	 *  @return converted tsm, null if error 
	 */
	public TimeSeriesMath compute(TimeSeriesMath tsm) {
		// Renames the record to a pseudo-regular pathname for the chosen interval and leaves
		// values and times as they are. Returns the same tsm object, or null after showing the
		// error on the status line.
		try {
			DataContainer dc = tsm.getData();
			if (!(dc instanceof TimeSeriesContainer)) throw new Exception("Recrod is not irregular-interval time series");
			String pathIn = dc.fullName;
			String interval = _timeIntervalPanelInterpolate.getIntervalString();
			// Single-element arrays let zgintl hand back results; intervalSec is then passed on to
			// zpseudorts.
			int[] intervalSec = {0};
			int[] intervalBlocks = {0};
			int[] intervalType = {1};
			Heclib.zgintl(intervalSec, interval, intervalBlocks, intervalType);
			String pathOut = Heclib.zpseudorts( pathIn, intervalSec, 2);
			System.out.println("Converted path is " + pathOut);
			// A returned path of two characters or fewer is treated as failure.
			if( pathOut.length() <=2)
				throw new Exception( "Unable to modify record to pseudo-regular interval");
			dc.fullName = pathOut;
			// Reloading the renamed container puts the new pathname into tsm.
			tsm.setData(dc);
			return tsm;
		} catch (Exception e) {
			System.out.println(e.toString());
			setStatusLineText(e.toString());
		} 
		return null;
	}


	/**
	 Build the irregular-to-pseudo-regular panel.
	 */
	@Override
	protected void buildPanel() {

		GridBagConstraints c = new GridBagConstraints();

		//		Build the interval component selection panel.
		_timeIntervalLabel = new JLabel("Time Interval:");
		_timeIntervalLabel.setDisplayedMnemonic('T');
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.NONE;
		c.insets = new Insets(10, 5, 0, 5);
		add(_timeIntervalLabel, c);

		_timeIntervalPanelInterpolate = new TimeIntervalPanel();
		_timeIntervalLabel.setLabelFor(_timeIntervalPanelInterpolate);
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 0;
		c.gridwidth = 1;
		c.weightx = 1.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(8, 5, 0, 5);
		add(_timeIntervalPanelInterpolate, c);

		// separator
		JSeparator sep = new JSeparator();
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weighty = 0.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(10, 0, 0, 0);
		add(sep, c);

		// Build the data set list panel.
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 2;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		c.gridheight = GridBagConstraints.REMAINDER;
		c.insets = new Insets(2, 5, 0, 5);
		add(_dataSetListPanel, c);

		// Add computing support to the interpolation time intervals.
		new ComputeKeyListener(this);
		ComputeActionListener computeAction = new ComputeActionListener(this);
		_timeIntervalPanelInterpolate.addActionListener(computeAction);
	}

	/**
	 Checks if time interval set.
	 */
	@Override
	public boolean isComputable() {
		// The interval is checked first; a valid interval still fails when the record is not
		// irregular.
		if (!_timeIntervalPanelInterpolate.hasValidData()) {
			setStatusLineText(null, _timeIntervalLabel, " is incomplete.");
			return false;
		} else {
			if(_computable) clearStatusLineText();
			else setStatusLineText("Record is not an irregular interval time series data set");
		}
		return _computable ;
	}

	/**
	 Set selected DataContainer for this tab.
	 */
	@Override
	public void setSelectedDataContainer(DataContainer dc) {
		if (dc instanceof TimeSeriesContainer) {
			TimeSeriesContainer tsc = (TimeSeriesContainer) dc;
			int si = _timeIntervalPanelInterpolate._intervalCombo.getSelectedIndex();
			int it = ((TimeSeriesContainer) dc).interval;
			// A default interval is chosen only while nothing is selected in the combo.
			if (si <= 0) {
				String sit;
				if (it <= 0) {
					if (tsc.numberValues > 1) {
						// Average spacing is the span over the number of gaps. For example, 96 values from
						// 0 to 1425 give 1425/95 = 15, so "15MIN". With one value or none, the
						// interval stays at or below zero and also gives "15MIN".
						it = tsc.times[tsc.numberValues - 1] - tsc.times[0];
						it /= (tsc.numberValues - 1);
					}
					if (it < 16) {
						sit = "15MIN";
					} else if (it < 31) {
						sit = "30MIN";
					} else if (it < 61) {
						sit = "1HOUR";
					} else if (it < 1441) {
						sit = "1DAY";
					} else {
						sit = "1MON";
					}
				} else {
					int[] mult = new int[1];
					sit = Heclib.getEPartFromInterval(((TimeSeriesContainer) dc).interval, mult);
					// A nonzero mult falls back to "1HOUR".
					if (mult[0] != 0) sit = "1HOUR";
				}
				_timeIntervalPanelInterpolate._intervalCombo.setSelectedItem(sit);
			}
			// check irregular part
			if( dc.fullName.toUpperCase().indexOf("/IR-")>1){
				clearStatusLineText();
				_computable = true;
			}
			else	_computable = false;

		} else {
			// this panel cannot handle anything but
			// TimeSeriesContainers.
			_computable = false;
		}
	}
	/**
	 * Gets time-interval string from interval combo-box
	 */
	public String getTimeIntervalString(){
		return _timeIntervalPanelInterpolate.getIntervalString();
	}

}
