package hec.dssgui;

import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JSeparator;

/**
 Panel for converting Regular interval TSC to Irregular interval TSC.
 */
@SuppressWarnings("deprecation")
class RegularToIrregularPanel extends MathCardListPanel  {

	private TimeIntervalPanel _timeIntervalPanel;
	private JLabel _timeIntervalLabel;
	private TimeSeriesContainer _tsc;

	/**
	 Panel for "Regular to Irregular" operator
	 */
	RegularToIrregularPanel( TransformTab parent ) {
		super(parent);
		buildPanel();
	}


	/**
	 Build the regular2irregular panel.
	 */
	@Override
	protected void buildPanel() {

		GridBagConstraints c;

		//		Build the interval component selection panel.
		_timeIntervalLabel = new JLabel("Irregular Block Size:");
		_timeIntervalLabel.setDisplayedMnemonic('B');
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.NONE;
		c.insets = new Insets(5, 5, 0, 5);
		add(_timeIntervalLabel, c);

		_timeIntervalPanel = new TimeIntervalPanel(2);
		_timeIntervalLabel.setLabelFor(_timeIntervalPanel);
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 0;
		c.gridwidth = 1;
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(2, 5, 0, 5);
		add(_timeIntervalPanel, c);

		// separator
		JSeparator sep = new JSeparator();
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weighty = 0.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(5, 0, 0, 0);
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
		_timeIntervalPanel.addActionListener(computeAction);
	}

	/**
	 Checks if time interval set.
	 */
	@Override
	public boolean isComputable() {
		// setSelectedDataContainer disables this panel for anything but a time series, and that is
		// reported before the interval is checked.
		if( !isEnabled() ){
			setStatusLineText( "Selected Data Set is not a Time Series");
			return false;
		}
		if (!_timeIntervalPanel.hasValidData()) {
			setStatusLineText(null, _timeIntervalLabel, " is incomplete.");
			return false;
		}
		clearStatusLineText();
		return true;
	}

	/**
	 Set selected DataContainer for this tab.
	 */
	@Override
	public void setSelectedDataContainer(DataContainer dc) {
		if (dc instanceof TimeSeriesContainer) {
			// _tsc keeps the last time series and becomes null for any other data.
			_tsc = (TimeSeriesContainer)dc;
			setEnabled(true);
			// A block size is suggested from the data interval only while nothing is chosen. For
			// example, 15 gives IR-DAY, 60 gives IR-MONTH, 1440 gives IR-YEAR, 44640 (31 days)
			// gives IR-DECADE, and anything larger gives IR-CENTURY.
			int si = _timeIntervalPanel._intervalCombo.getSelectedIndex();
			if( si <=0 ){	// nothing selected yet
				// pick a block size from the data interval (minutes)
				if( _tsc.interval < 21)
					_timeIntervalPanel._intervalCombo.setSelectedItem("IR-DAY");
				else if ( _tsc.interval < 61 )
					_timeIntervalPanel._intervalCombo.setSelectedItem("IR-MONTH");
				else if ( _tsc.interval < 1441 )
					_timeIntervalPanel._intervalCombo.setSelectedItem("IR-YEAR");
				else if ( _tsc.interval < 44641 )
					_timeIntervalPanel._intervalCombo.setSelectedItem("IR-DECADE");
				else 
					_timeIntervalPanel._intervalCombo.setSelectedItem("IR-CENTURY");
			}
		} else {
			// this panel cannot handle anything but
			// TimeSeriesContainers,
			// so disable it.
			_tsc = null;
			setEnabled(false);
		}
	}
	/**
	 * Gets time-interval string from interval combo-box
	 */
	public String getTimeIntervalString(){
		return _timeIntervalPanel.getIntervalString();
	}
}
