package hec.dssgui.options;

import hec.util.ObservableClass;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Observer;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import rma.swing.DefaultJPanel;

/**
 * General program options: the unit system data are shown in (English, SI, or as stored), kept
 * in the preferences. Saving a changed choice tells the observers, with the unit system as the
 * argument (the data manager's display unit system: 1 English, 2 SI, 3 as stored).
 */
public class GeneralPanel extends DefaultJPanel
{
	/** The preference that holds the unit system. */
	public static final String UNIT_SYSTEM_KEY = "UnitSystem";

	private static final String[] UNIT_SYSTEMS = { "English", "SI", "As stored" };

	private final OptionsDialog _dialog;
	private final ObservableClass _observable = new ObservableClass();
	private final JComboBox _unitSystemCombo = new JComboBox(UNIT_SYSTEMS);

	public GeneralPanel(OptionsDialog dialog)
	{
		super(new GridBagLayout());
		_dialog = dialog;
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(2, 5, 2, 5);
		add(new JLabel("Display units:"), gbc);
		gbc.gridx = 1;
		gbc.weightx = 1.0;
		add(_unitSystemCombo, gbc);
		// The dialog refreshes its other tabs when shown, not this first one.
		fillPanel();
	}

	/** The unit system chosen: 1 English, 2 SI, 3 as stored. */
	public int getUnitSystem()
	{
		return _dialog._preferences.getInt(UNIT_SYSTEM_KEY, 3);
	}

	public void fillPanel()
	{
		_unitSystemCombo.setSelectedIndex(getUnitSystem() - 1);
	}

	public boolean savePanel()
	{
		int unitSystem = _unitSystemCombo.getSelectedIndex() + 1;
		if (unitSystem != getUnitSystem())
		{
			_dialog._preferences.putInt(UNIT_SYSTEM_KEY, unitSystem);
			_observable.notifyObservers(Integer.valueOf(unitSystem));
		}
		return true;
	}

	public void addObserver(Observer o)
	{
		_observable.addObserver(o);
	}
}
