/*
 * Modal dialog that edits a GIRunOptions together with the path of the GageInterp executable. The
 * constructor builds the controls, attaches listeners, then packs and centers on the parent frame.
 * fillForm copies an options object into the fields, or clears them and disables everything but
 * the executable field when given null. saveForm writes the executable path to user Preferences
 * and then, if options were given, copies the fields back into that same object. The three output
 * radio buttons pick the output mode, and outputRadioAction makes only that mode's path field
 * editable.
 */
package hec.gageInterp;

import hec.client.FileChooserFld;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.ButtonCmdPanel;
import rma.swing.EnabledJPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJ24HourTimeField;
import rma.swing.RmaJCalendarField;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDialog;
import rma.swing.RmaJRadioButton;
import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;

public class GIRunOptionsDlg extends RmaJDialog
{
	private FileChooserFld _giExeFld;
	private RmaJCalendarField _startDateFld;
	private RmaJ24HourTimeField _startTimeFld;
	private RmaJCalendarField _endDateFld;
	private RmaJ24HourTimeField _endTimeFld;
	private FileChooserFld _dssInFld;
	private RmaJRadioButton _noDssOutRadio, _dssOutRadio, _cwmsFilenamesRadio;
	private ButtonCmdPanel _btnCmdPanel;
	private FileChooserFld _dssOutFld;
	private FileChooserFld _cwmsDirFld;
	protected boolean _canceled;
	private RmaJComboBox _debugCombo;
	/**
	 * Debug levels as strings, so fillForm must select String.valueOf(level) and saveForm must
	 * parse the selection back; a stored level outside 0 to 5 matches none of these items.
	 */
	private String[] _debugValues = new String[] {"0", "1", "2", "3", "4", "5"};
	/**
	 * Its runtime class picks the Preferences node where the executable path is kept.
	 */
	private AbstractGIFrame _parent;
	/**
	 * Options being edited, set by fillForm and written by saveForm; while null, saveForm stores
	 * only the executable path.
	 */
	private GIRunOptions _opts;
	/**
	 * Holds every run option control except the executable field and the buttons, so fillForm can
	 * enable or disable them as one unit.
	 */
	private EnabledJPanel _panel;

	/**
	 * The true argument makes the dialog modal. Listeners are added only after buildControls has
	 * created the components they attach to, and pack runs before setLocationRelativeTo so
	 * centering uses the final size.
	 */
	public GIRunOptionsDlg( AbstractGIFrame parent )
	{
		super(parent, true);
		_parent = parent;
		buildControls();
		addListeners();
		this.pack();
		this.setLocationRelativeTo(parent);
	}

	/**
	 * Content pane layout: row 0 has the executable label and field, row 1 holds _panel with the
	 * date, time, input, debug and output controls, and row 10 holds the OK and Cancel buttons.
	 */
	protected void buildControls()
	{
		this.getContentPane().setLayout(new GridBagLayout());
		this.setTitle("Gage Interp Run Options");
		GridBagConstraints c;

		// Gage Interp Exe Line
		JLabel l = new JLabel("GageInterp Executable:");
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 0;
		c.weighty = 0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.NONE;
		c.insets = RmaInsets.INSETS5505;
		this.getContentPane().add(l, c);

		_giExeFld = new FileChooserFld();
		Vector filters = new Vector(1);
		filters.add(new RMAFilenameFilter("exe", "Executable Files"));
		_giExeFld.setFilters(filters);
		l.setLabelFor(_giExeFld);
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 0;
		c.weightx = 1;
		c.weighty = 0;
		c.gridwidth = 3;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.INSETS5505;
		this.getContentPane().add(_giExeFld, c);

		_panel = new EnabledJPanel(new GridBagLayout());
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 1;
		c.weightx = 1;
		// _panel takes all extra height of the dialog because it is the only content pane row with
		// a nonzero weighty.
		c.weighty = 1;
		c.gridwidth = 3;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		c.insets = RmaInsets.INSETS0000;
		this.getContentPane().add(_panel, c);

		
		// Start Date
		l = new JLabel("Start Date:");
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 1;
		c.weightx = 0;
		c.weighty = 0;
		c.gridwidth = 1;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.NONE;
		c.insets = RmaInsets.INSETS5505;
		_panel.add(l, c);

		_startDateFld = new RmaJCalendarField();
		l.setLabelFor(_startDateFld);
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 1;
		c.weightx = 1;
		c.weighty = 0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.INSETS5505;
		_panel.add(_startDateFld, c);

		// Start Time
		l = new JLabel("Start Time");
		c = new GridBagConstraints();
		c.gridx = 2;
		c.gridy = 1;
		c.weightx = 0;
		c.weighty = 0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.NONE;
		c.insets = RmaInsets.INSETS5505;
		_panel.add(l, c);

		_startTimeFld = new RmaJ24HourTimeField();
		_startTimeFld.setColumns(6);
		l.setLabelFor(_startTimeFld);
		c = new GridBagConstraints();
		c.gridx = 3;
		c.gridy = 1;
		c.weightx = 1;
		c.weighty = 0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.INSETS5505;
		_panel.add(_startTimeFld, c);

		// End Date
		l = new JLabel("End Date:");
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 2;
		c.weightx = 0;
		c.weighty = 0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.NONE;
		c.insets = RmaInsets.INSETS5505;
		_panel.add(l, c);

		_endDateFld = new RmaJCalendarField();
		l.setLabelFor(_endDateFld);
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 2;
		c.weightx = 1;
		c.weighty = 0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.INSETS5505;
		_panel.add(_endDateFld, c);

		l = new JLabel("End Time");
		c = new GridBagConstraints();
		c.gridx = 2;
		c.gridy = 2;
		c.weightx = 0;
		c.weighty = 0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.NONE;
		c.insets = RmaInsets.INSETS5505;
		_panel.add(l, c);

		_endTimeFld = new RmaJ24HourTimeField();
		l.setLabelFor(_endTimeFld);
		c = new GridBagConstraints();
		c.gridx = 3;
		c.gridy = 2;
		c.weightx = 1;
		c.weighty = 0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.INSETS5505;
		_panel.add(_endTimeFld, c);

		// DSS Input File line
		l = new JLabel("DSS Input File:");
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 3;
		c.weightx = 0;
		c.weighty = 0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.NONE;
		c.insets = RmaInsets.INSETS5505;
		_panel.add(l, c);

		_dssInFld = new FileChooserFld();
		l.setLabelFor(_dssInFld);
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 3;
		c.weightx = 1;
		c.weighty = 0;
		c.gridwidth = 3;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.INSETS5505;
		_panel.add(_dssInFld, c);

		// Debug Level
		l = new JLabel("Debug:");
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 4;
		c.weightx = 0;
		c.weighty = 0;
		c.gridwidth = 3;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.NONE;
		c.insets = RmaInsets.INSETS5505;
		_panel.add(l, c);
		
		_debugCombo = new RmaJComboBox(_debugValues);
		l.setLabelFor(_debugCombo);
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 4;
		c.weightx = 1;
		c.weighty = 0;
		c.gridwidth = 3;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.INSETS5505;
		_panel.add(_debugCombo, c);

		// DSS Output options
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createTitledBorder("DSS Output"));
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 5;
		c.weightx = 1;
		// This is the only nonzero row weight inside _panel, so the DSS Output box receives all of
		// the panel's extra height however small the value is.
		c.weighty = 0.0001;
		c.gridwidth = 4;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		c.insets = RmaInsets.INSETS5505;
		_panel.add(panel, c);

		// Created selected, so the outputRadioAction call at the end of buildControls starts with
		// both output path fields read-only.
		_noDssOutRadio = new RmaJRadioButton("None", true);
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1;
		c.weighty = 0;
		c.gridwidth = 1;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.INSETS5505;
		panel.add(_noDssOutRadio, c);

		_dssOutRadio = new RmaJRadioButton("Override OutFile Record");
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 1;
		c.weightx = 1;
		c.weighty = 0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.INSETS5505;
		panel.add(_dssOutRadio, c);

		_dssOutFld = new FileChooserFld();
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 1;
		c.weightx = 1;
		c.weighty = 0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.INSETS5505;
		panel.add(_dssOutFld, c);

		_cwmsFilenamesRadio = new RmaJRadioButton("Generate CWMS Filenames");
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 2;
		c.weightx = 1;
		c.weighty = 0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.INSETS5505;
		panel.add(_cwmsFilenamesRadio, c);
		
		_cwmsDirFld = new FileChooserFld();
		_cwmsDirFld.setOpenDirectory();
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 2;
		c.weightx = 1;
		c.weighty = 0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.INSETS5505;
		panel.add(_cwmsDirFld, c);

		_btnCmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
		c = new GridBagConstraints();
		c.gridx = 0;
		// Row 10 only needs to sit below row 1; the empty rows between them take no space in a
		// GridBagLayout.
		c.gridy = 10;
		c.weightx = 1;
		c.weighty = 0;
		c.gridwidth = 4;
		c.anchor = GridBagConstraints.SOUTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.INSETS5505;
		this.getContentPane().add(_btnCmdPanel, c);

		// The group keeps exactly one output mode selected. outputRadioAction is called directly
		// here because no listener is attached yet.
		ButtonGroup g = new ButtonGroup();
		g.add(_noDssOutRadio);
		g.add(_dssOutRadio);
		g.add(_cwmsFilenamesRadio);
		outputRadioAction();
		// Matches the default debug level of a new GIRunOptions.
		_debugCombo.setSelectedItem("2");
	}

	protected void addListeners()
	{
		_btnCmdPanel.addCmdPanelListener(new RunOptionsButtonListener(this));
		// One listener instance is shared by all three radio buttons.
		OutputRadioListener l = new OutputRadioListener(this);
		_noDssOutRadio.addActionListener(l);
		_dssOutRadio.addActionListener(l);
		_cwmsFilenamesRadio.addActionListener(l);
	}

	/**
	 * Text in the field of a mode that is not chosen is kept, not cleared; saveForm reads only the
	 * field of the selected mode. If no radio were selected, neither field would change.
	 */
	protected void outputRadioAction()
	{
		if(_noDssOutRadio.isSelected())
		{
			_dssOutFld.setEditable(false);
			_cwmsDirFld.setEditable(false);
		}
		else if(_dssOutRadio.isSelected())
		{
			_dssOutFld.setEditable(true);
			_cwmsDirFld.setEditable(false);
		}
		else if(_cwmsFilenamesRadio.isSelected())
		{
			_dssOutFld.setEditable(false);
			_cwmsDirFld.setEditable(true);
		}
	}

	/**
	 * Empties the form's fields.
	 */
	public void clearForm()
	{
		// Radio selection and debug level are left as they are.
		_giExeFld.setText("");
		_startDateFld.setText("");
		_startTimeFld.setText("");
		_endDateFld.setText("");
		_endTimeFld.setText("");
		_dssInFld.setText("");
		_dssOutFld.setText("");
		_cwmsDirFld.setText("");
	}

	public void fillForm( GIRunOptions opts )
	{
		_opts = opts;
		// The node is keyed by the package of the parent's runtime class, so frames whose classes
		// sit in different packages keep separate executable paths.
		Preferences pref = Preferences.userNodeForPackage(((Object) _parent).getClass());
		if(_opts == null)
		{
			// With no options to edit, the fields are blanked, the saved executable path is
			// restored, and _panel is disabled so only the executable can be changed.
			clearForm();
			_giExeFld.setText(pref.get("GageInterpExe", ""));
			_panel.setEnabled(false);
			return;
		}
		_giExeFld.setText(pref.get("GageInterpExe", ""));
		_panel.setEnabled(true);
		_startDateFld.setText(_opts.getStartDate());
		_startTimeFld.setText(_opts.getStartTime());
		_endDateFld.setText(_opts.getEndDate());
		_endTimeFld.setText(_opts.getEndTime());
		_dssInFld.setText(_opts.getDssInFile());
		// doClick fires the radio's action listeners as a real click would, so the listener
		// registered in addListeners sees the mode change. An output type other than the three
		// constants leaves the previous radio selection and its path fields untouched.
		if(_opts.getOutDssType() == GIRunOptions.NO_DSS_OUT)
		{
			_noDssOutRadio.doClick(0);
		}
		else if(_opts.getOutDssType() == GIRunOptions.DSS_OUT_SET)
		{
			// The path is set after the click, while the field for this mode is the one being made
			// editable.
			_dssOutRadio.doClick();
			_dssOutFld.setText(_opts.getDssOutFile());
		}
		else if(_opts.getOutDssType() == GIRunOptions.CWMS_DSS_OUTPUT)
		{
			_cwmsFilenamesRadio.doClick(0);
			_cwmsDirFld.setText(_opts.getCwmsDirectory());
		}
		// The level is turned into a string to match an entry of _debugValues.
		_debugCombo.setSelectedItem(String.valueOf(_opts.getDebugLevel()));
	}

	protected void saveForm()
	{
		Preferences pref = Preferences.userNodeForPackage(((Object) _parent).getClass());
		// Saved before the null check, so the executable path persists even when there are no run
		// options to save.
		pref.put("GageInterpExe", _giExeFld.getPath());
		if(_opts == null)
			return;
		_opts.setStartDate(_startDateFld.getText());
		_opts.setStartTime(_startTimeFld.getText());
		_opts.setEndDate(_endDateFld.getText());
		_opts.setEndTime(_endTimeFld.getText());
		_opts.setDssInFile(_dssInFld.getText());
		// Only the path for the selected mode is written; the other path stored in _opts keeps its
		// earlier value.
		if(_noDssOutRadio.isSelected())
		{
			_opts.setOutDssType(GIRunOptions.NO_DSS_OUT);
		}
		else if(_dssOutRadio.isSelected())
		{
			_opts.setOutDssType(GIRunOptions.DSS_OUT_SET);
			_opts.setDssOutFile(_dssOutFld.getText());
		}
		else if(_cwmsFilenamesRadio.isSelected())
		{
			_opts.setOutDssType(GIRunOptions.CWMS_DSS_OUTPUT);
			_opts.setCwmsDirectory(_cwmsDirFld.getText());
		}
		// The combo only offers "0" to "5", so the parse normally succeeds; 2 is passed as the
		// default, matching the initial selection.
		_opts.setDebugLevel(RMAIO.parseInt((String)_debugCombo.getSelectedItem(), 2));
	}
}
