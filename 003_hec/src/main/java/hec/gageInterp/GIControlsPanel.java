/*
 * Edits a GIGrid's run controls: start and end date-times, time step, interpolation method and
 * gage search radius. fillPanel stores the grid and loads each control from it, with the dates in
 * UTC. savePanel ignores its argument and writes back to that stored grid, returning false until
 * fillPanel has been given a GIGrid. The combo boxes show DisplayItem labels while the grid holds
 * their data values. The radius is kept on the grid in meters and is shown in kilometers.
 */
package hec.gageInterp;

import hec.data.Parameter;
import hec.data.Units;
import hec.data.UnitsConversionException;
import hec.heclib.util.HecTimeArray;
import hec.lang.NamedType;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.TimeZone;

import javax.swing.JLabel;

import rma.swing.DateTimePanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDecimalField;
import rma.util.RMAConst;
import rma.util.RMAIO;

public class GIControlsPanel extends EnableAwarePanel
{
	private AbstractGIFrame _parent;

	private DateTimePanel _startDate;
	private DateTimePanel _endDate;
	private RmaJComboBox _timeStepCombo;
	private RmaJComboBox _interpMethodCombo;
	private RmaJDecimalField _gageSearchRadiusAmtFld;
	private RmaJComboBox _gageSearchRadiusIncrementCombo;

	/**
	 * Data values are minute counts that savePanel parses, such as "120" for " 2 Hours".
	 * findTimeStepItem relies on index 6 being the one-hour entry.
	 */
	private DisplayItem[] _timeStepItems =
	{ new DisplayItem(" 1 Minute", "1"),
		new DisplayItem(" 5 Minutes", "5"), new DisplayItem("10 Minutes", "10"),
		new DisplayItem("15 Minutes", "15"), new DisplayItem("20 Minutes", "20"),
		new DisplayItem("30 Minutes", "30"), new DisplayItem(" 1 Hour", "60"),
		new DisplayItem(" 2 Hours", "120"), new DisplayItem(" 3 Hours", "180"),
		new DisplayItem(" 4 Hours", "240"), new DisplayItem(" 6 Hours", "360"),
		new DisplayItem(" 8 Hours", "480"), new DisplayItem("12 Hours", "720"),
		new DisplayItem(" 1 Day", "1440"),
	};

	private int[] _timeSteps =
	{ 1, 5, 10, 15, 20, 30, 60, 120, 180, 240, 360, 480, 720, 1440 };

	/**
	 * The data value is the code stored through setInterpMethod. The first entry is
	 * findInterpType's fallback.
	 */
	private DisplayItem[] _interpTypes =
	{
		new DisplayItem("Inverse Distance Squared", "ID2W"),
		new DisplayItem("Inverse Distance", "IDW"),
		new DisplayItem("Nearest Gage", "NEAR"),
		new DisplayItem("Average", "AVG")
	};

	/**
	 * savePanel compares the selection with "kilometers", ignoring case. Any other selection,
	 * including none, is treated as miles.
	 */
	private String[] _searchRadiusTypes =
	{ "Miles", "Kilometers" };

	private GIGrid _grid;

	public GIControlsPanel(AbstractGIFrame parent)
	{
		super(new GridBagLayout());

		_parent = parent;

		buildLayout();
	}

	private void buildLayout()
	{
		GridBagConstraints c;

		// row 0
		_startDate = new DateTimePanel(1, "Start Date:", "Time:", "DDMMMYYYY");
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1;
		c.weighty = 0;
		c.gridwidth = 3;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.INSETS5505;
		add(_startDate, c);

		// row 1
		_endDate = new DateTimePanel(1, "End Date:  ", "Time:", "DDMMMYYYY");
		c.gridx = 0;
		c.gridy = 1;
		c.weightx = 1;
		c.weighty = 0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.INSETS5505;
		add(_endDate, c);

		// row 2, col 0
		JLabel label = new JLabel("Time Step:");
		label.setDisplayedMnemonic('T');
		c.gridx = 0;
		c.gridy = 2;
		c.weightx = 0;
		c.weighty = 0;
		c.gridwidth = 1;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.NONE;
		c.insets = RmaInsets.INSETS5505;
		add(label, c);

		// row 2, col 1 (spans 2)
		_timeStepCombo = new RmaJComboBox(_timeStepItems);
		label.setLabelFor(_timeStepCombo);
		c.gridx = 1;
		c.gridy = 2;
		c.weightx = 1;
		c.weighty = 0;
		c.gridwidth = 2;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.INSETS5505;
		add(_timeStepCombo, c);
		// The box starts with no selection. fillPanel always selects an item, because
		// findTimeStepItem never returns null, and savePanel needs that item.
		_timeStepCombo.setSelectedIndex(-1);

		// row 3, col 0
		label = new JLabel("Interpolation Method:");
		label.setDisplayedMnemonic('I');
		c.gridx = 0;
		c.gridy = 3;
		c.weightx = 0;
		c.weighty = 0;
		c.gridwidth = 1;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.NONE;
		// A top inset of 40 sets the method row apart from the date and time-step rows above it.
		c.insets = RmaInsets.insets(40, 5, 0, 5);
		add(label, c);

		// row 3, col 1 (spans 2)
		_interpMethodCombo = new RmaJComboBox(_interpTypes);
		c.gridx = 1;
		c.gridy = 3;
		c.weightx = 1;
		c.weighty = 0;
		c.gridwidth = 2;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.insets(40, 5, 0, 5);
		add(_interpMethodCombo, c);
		_interpMethodCombo.setSelectedIndex(-1);

		// row 4, col 0
		label = new JLabel("Gage Search Radius:");
		label.setDisplayedMnemonic('S');
		c.gridx = 0;
		c.gridy = 4;
		c.weightx = 0;
		c.weighty = 0;
		c.gridwidth = 1;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.NONE;
		c.insets = RmaInsets.INSETS5505;
		add(label, c);

		_gageSearchRadiusAmtFld = new RmaJDecimalField();
		label.setLabelFor(_gageSearchRadiusAmtFld);
		c.gridx = 1;
		c.gridy = 4;
		c.weightx = 1;
		c.weighty = 0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.INSETS5505;
		add(_gageSearchRadiusAmtFld, c);

		_gageSearchRadiusIncrementCombo = new RmaJComboBox(_searchRadiusTypes);
		c.gridx = 2;
		c.gridy = 4;
		c.weightx = 1;
		// This is the only nonzero weighty in the panel, so row 4 takes all spare height and the
		// rows stay at the top.
		c.weighty = 0.0001;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.INSETS5505;
		add(_gageSearchRadiusIncrementCombo, c);
		_gageSearchRadiusIncrementCombo.setSelectedIndex(-1);
	}

	@Override
	public String getTabname()
	{
		return "Controls";
	}

	@Override
	public void fillPanel(NamedType type)
	{
		// A non-grid argument leaves the previously stored grid and the current control values in
		// place.
		if (!(type instanceof GIGrid))
		{
			return;
		}

		_grid = (GIGrid) type;
		TimeZone utc = TimeZone.getTimeZone("UTC");

		_endDate.setDataTimeZone(utc);
		_endDate.setTimeZone(utc);
		_endDate.setDateTime(_grid.getEndTime(), utc);

		_startDate.setDataTimeZone(utc);
		_startDate.setTimeZone(utc);
		_startDate.setDateTime(_grid.getStartTime(), utc);

		// Both finders return a real item even on no match, so neither combo is left empty after
		// filling.
		DisplayItem di = findInterpType(_grid);
		_interpMethodCombo.setSelectedItem(di);

		di = findTimeStepItem(_grid);
		_timeStepCombo.setSelectedItem(di);

		applyGageSearchRadius(_grid);
	}

	/**
	 * Matches the grid's method against each data value, ignoring case. A null or unknown method
	 * falls back to "Inverse Distance Squared".
	 */
	private DisplayItem findInterpType(GIGrid grid)
	{
		String interpMethodStr = grid.getInterpMethod();
		DisplayItem di = null;
		for (int i = 0; i < _interpTypes.length; i++)
		{
			di = _interpTypes[i];
			if (di.getDataValue().equalsIgnoreCase(interpMethodStr))
			{
				return di;
			}
		}

		return _interpTypes[0];
	}

	private void applyGageSearchRadius(GIGrid grid)
	{
		// A range that RMAConst rejects leaves the field showing its earlier value. Example: 16093
		// m is shown as 16.093 km.
		int range = grid.getRange();
		if (RMAConst.isValidValue(range))
		{
			// range is stored in meters, shown in kilometers
			_gageSearchRadiusAmtFld.setValue(range / 1000.0);
		}
		// The unit is always set to kilometers here, whatever was selected before.
		_gageSearchRadiusIncrementCombo.setSelectedItem("Kilometers");
	}

	private DisplayItem findTimeStepItem(GIGrid grid)
	{
		// Matches the exact text of the integer step. Example: a step of 45 has no entry and falls
		// back to " 1 Hour".
		String tsStr = String.valueOf(grid.getTimeStep());
		DisplayItem di = null;
		for (int i = 0; i < _timeStepItems.length; i++)
		{
			di = _timeStepItems[i];
			if (di.getDataValue().equals(tsStr))
			{
				return di;
			}
		}

		// default to the 1 hour item
		return _timeStepItems[6];
	}

	@Override
	public boolean savePanel(NamedType type)
	{
		if (_grid == null)
		{
			return false;
		}

		// Only the first element of each returned time array is stored.
		HecTimeArray hta = _endDate.getDateTime();
		_grid.setEndTime(hta.element(0));

		hta = _startDate.getDateTime();
		_grid.setStartTime(hta.element(0));

		DisplayItem di = (DisplayItem) _interpMethodCombo.getSelectedItem();
		_grid.setInterpMethod(di.getDataValue());

		di = (DisplayItem) _timeStepCombo.getSelectedItem();
		// If the data value fails to parse, parseInt falls back to 60.
		int ts = RMAIO.parseInt(di.getDataValue(), 60);
		_grid.setTimeStep(ts);

		// A value that RMAConst rejects skips the block below, so the grid's range stays
		// unchanged.
		double value = _gageSearchRadiusAmtFld.getValueUndefined();
		String units = (String) _gageSearchRadiusIncrementCombo.getSelectedItem();

		try
		{
			if (RMAConst.isValidValue(value))
			{
				if ("kilometers".equalsIgnoreCase(units))
				{
					// Kilometers become whole meters and the cast drops any fraction. Example: 2.5
					// km is stored as 2500 and 1.0004 km as 1000.
					_grid.setRange((int) (value * 1000));
				}
				else
				{
					// miles to meters
					value = Units.convertUnits(value, Parameter.PARAMID_DISTANCE, 1, 2);
					// The cast drops any fractional meter left by the conversion.
					_grid.setRange((int) value);
				}
			}
		}
		catch (UnitsConversionException uce)
		{
			System.out.println("savePanel: UnitsConversionException " + uce);
			uce.printStackTrace();
		}

		return true;
	}
}
