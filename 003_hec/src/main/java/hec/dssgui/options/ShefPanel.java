/*
 * Edits the paths of the three SHEF import files, kept in Preferences under fixed keys. The
 * constructor only lays out three labelled fields. load, also reached through fillPanel, fills the
 * fields from the preferences and falls back to default names in the program's directory.
 * savePanel writes the trimmed text of each field back under the same keys, so the fields are
 * empty until load has run.
 */
package hec.dssgui.options;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.JLabel;
import javax.swing.JTextField;

import rma.swing.DefaultJPanel;

/**
 * The SHEF import files (SHEFPARM, sensor and parameter files), kept in the preferences; by
 * default in the program's directory.
 */
public class ShefPanel extends DefaultJPanel
{
	static final String SHEF_PARM_KEY = "ShefParmFile";
	static final String SHEF_SENSOR_KEY = "ShefSensorFile";
	static final String SHEF_PARAMETER_KEY = "ShefParameterFile";

	private final Preferences _preferences;
	private final String _appDirectory;
	private final JTextField _parmField = new JTextField(30);
	private final JTextField _sensorField = new JTextField(30);
	private final JTextField _parameterField = new JTextField(30);

	public ShefPanel(Preferences preferences, String appDirectory)
	{
		super(new GridBagLayout());
		_preferences = preferences;
		_appDirectory = appDirectory;
		addRow(0, "SHEFPARM file:", _parmField);
		addRow(1, "Sensor file:", _sensorField);
		addRow(2, "Parameter file:", _parameterField);
	}

	/**
	 * The label keeps the default relative column and the field goes in column 1 with weight and
	 * horizontal fill, so only the fields stretch; setLabelFor ties each label to its field.
	 */
	private void addRow(int row, String label, JTextField field)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = row;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(2, 5, 2, 5);
		JLabel jLabel = new JLabel(label);
		jLabel.setLabelFor(field);
		add(jLabel, gbc);
		gbc.gridx = 1;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		add(field, gbc);
	}

	private String defaultFile(String name)
	{
		// With a null directory the bare name is returned, relative to the working directory;
		// otherwise a directory "app" and "sensor.def" give "app/sensor.def" with the platform's
		// separator.
		return _appDirectory == null ? name : new File(_appDirectory, name).getPath();
	}

	/** Fills the fields from the preferences, discarding unsaved edits. */
	public void load()
	{
		_parmField.setText(_preferences.get(SHEF_PARM_KEY, defaultFile("shefparm")));
		_sensorField.setText(_preferences.get(SHEF_SENSOR_KEY, defaultFile("sensor.def")));
		_parameterField.setText(_preferences.get(SHEF_PARAMETER_KEY, defaultFile("parameter.def")));
	}

	public void fillPanel()
	{
		load();
	}

	/** Stores the fields in the preferences. */
	public boolean savePanel()
	{
		// Paths are stored as typed, once trimmed; nothing checks that the files exist, so the
		// method returns true for any text.
		_preferences.put(SHEF_PARM_KEY, getShefParmFile());
		_preferences.put(SHEF_SENSOR_KEY, getShefSensorFile());
		_preferences.put(SHEF_PARAMETER_KEY, getShefParameterFile());
		return true;
	}

	public String getShefParmFile()
	{
		return _parmField.getText().trim();
	}

	public String getShefSensorFile()
	{
		return _sensorField.getText().trim();
	}

	public String getShefParameterFile()
	{
		return _parameterField.getText().trim();
	}
}
