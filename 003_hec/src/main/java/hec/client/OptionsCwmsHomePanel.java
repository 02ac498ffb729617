/*
 * Lets the user override the CWMS_HOME directory, keeping the value both in the application's
 * Preferences and in the JVM system property of the same name. fillPanel loads the stored
 * preference, falling back to the system property, and sets the check box, text field and Browse
 * button from it. Checking the box opens a directory chooser, unchecking it resets the override,
 * and editing the text field offers the typed path. A change that gets past these steps is
 * committed through setCwmsHomeLocal, which asks whether to exit now, later, or cancel, and writes
 * nothing on cancel.
 */
package hec.client;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import rma.swing.DefaultJPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJTextField;

public class OptionsCwmsHomePanel extends DefaultJPanel {

	/**
	 * Holds the check box and the directory row; it is the only component added directly to this
	 * panel.
	 */
	EnablablePanel _tabPanel;
	JCheckBox _setCwmsHomeLocal;
	RmaJTextField _cwmsHomeLocal;
	JButton _browseCwmsHome;

	public OptionsCwmsHomePanel() {
		setLayout(new GridBagLayout());
		_tabPanel = new EnablablePanel(this);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.;
		gbc.weighty = 1.;
		add(_tabPanel, gbc);

		_setCwmsHomeLocal = new JCheckBox(
				"Override local CWMS_HOME directory environment setting");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.weightx = 1.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(15, 5, 0, 0);
		_tabPanel.add(_setCwmsHomeLocal, gbc);

		JPanel cwmsHomePanel = new JPanel(new GridBagLayout());
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 5;
		gbc.gridwidth = 1;
		gbc.weightx = 1.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 7, 0, 0);
		_tabPanel.add(cwmsHomePanel, gbc);

		JLabel cwmsHomePrompt = new JLabel("Local CWMS_HOME:");

		gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		cwmsHomePanel.add(cwmsHomePrompt, gbc);

		_cwmsHomeLocal = new RmaJTextField();
		cwmsHomePrompt.setLabelFor(_cwmsHomeLocal);
		gbc = new GridBagConstraints();
		gbc.weightx = 1.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS0505;
		cwmsHomePanel.add(_cwmsHomeLocal, gbc);

		_browseCwmsHome = new JButton("Browse...");
		gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.INSETS0505;
		cwmsHomePanel.add(_browseCwmsHome, gbc);

		_cwmsHomeLocal.addFocusListener(new CwmsHomeFocusListener(this));
		_setCwmsHomeLocal.addActionListener(new CwmsHomeOverrideListener(this));
		_browseCwmsHome.addActionListener(new CwmsHomeBrowseListener(this));
	}

	/**
	 * When _cwmsHomeLocal loses focus, this method is called
	 */
	protected void cwmsHomeChanged() {
		String prevCwmsHome = ClientApp.app().getAppPreferences()
				.get("CWMS_HOME", null);
		// With no stored preference even unchanged text goes on to the confirm dialog, e.g. a
		// field showing the system property value still prompts.
		if (prevCwmsHome != null && _cwmsHomeLocal.getText().equals(prevCwmsHome)) {
			return;
		}
		if (!setCwmsHomeLocal(_cwmsHomeLocal.getText())) {
			// On cancel the field reverts to the stored preference value.
			_cwmsHomeLocal.setText(prevCwmsHome);
		}
	}

	/**
	 * Fills the panel from the stored preferences or the system property
	 */
	@Override
	public void fillPanel() {
		/*
		 * Fill CWMS_HOME
		 */
		String cwmsHome = ClientApp.app().getAppPreferences().get("CWMS_HOME", null);
		// An empty stored string counts as no override, so the field then shows the system
		// property instead.
		if (cwmsHome != null && cwmsHome.length() == 0) {
			cwmsHome = null;
		}
		if (cwmsHome == null) {
			_setCwmsHomeLocal.setSelected(false);
			_cwmsHomeLocal.setEnabled(false);
			cwmsHome = System.getProperty("CWMS_HOME");
		}
		else {
			_setCwmsHomeLocal.setSelected(true);
		}
		if (cwmsHome != null) {
			_cwmsHomeLocal.setText(cwmsHome);
		}
		// Browse is usable only while the override box is checked.
		_browseCwmsHome.setEnabled(_setCwmsHomeLocal.isSelected());
	}

	/**
	 * Sets the CWMS_HOME system property and stores it in Preferences
	 * 
	 * @param cwmsHomeProperty
	 *            if not null, this is the new CWMS_HOME property; otherwise the
	 *            CWMS_HOME system property is cleared
	 * @return false if the user cancelled, true otherwise
	 */
	protected boolean setCwmsHomeLocal(String cwmsHomeProperty) {
		// Holds the JOptionPane answer; closing the dialog yields CLOSED_OPTION, which is not
		// CANCEL_OPTION, so the value is still stored without exiting.
		int ans;
		if (cwmsHomeProperty == null) {
			ans = JOptionPane
					.showConfirmDialog(
							null,
							"Reset local CWMS_HOME directory set to default?\nProgram must exit to complete operation.\nDo you want to exit now?",
							"Set CWMS_HOME Directory",
							JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
		}
		else {
			ans = JOptionPane
					.showConfirmDialog(
							null,
							"Local CWMS_HOME directory set to "
									+ _cwmsHomeLocal.getText()
									+ "\nProgram must exit to complete operation.\nDo you want to exit now?",
							"Set CWMS_HOME Directory", JOptionPane.YES_NO_CANCEL_OPTION,
							JOptionPane.QUESTION_MESSAGE);
		}
		if (ans == JOptionPane.CANCEL_OPTION) {
			JOptionPane.showMessageDialog(null, "CWMS_HOME directory unchanged.");
			return false;
		}
		Preferences prefs = ClientApp.app().getAppPreferences();
		// Property and preference change together so the running JVM and fillPanel on a later
		// start agree.
		if (cwmsHomeProperty == null) {
			System.clearProperty("CWMS_HOME");
			prefs.remove("CWMS_HOME");
		}
		else {
			System.setProperty("CWMS_HOME", cwmsHomeProperty);
			prefs.put("CWMS_HOME", cwmsHomeProperty);
		}
		// NO keeps running with the new value stored; the dialog text says it takes full effect
		// only after exit.
		if (ans == JOptionPane.YES_OPTION) {
			ClientApp.frame().exitApplication();
		}
		return true;
	}

	/**
	 * Handles checking or unchecking the "use local CWMS_HOME directory override" check box
	 */
	protected void overrideCwmsHomeLocalAction() {
		if (_setCwmsHomeLocal.isSelected()) {
			_cwmsHomeLocal.setEnabled(true);
			// Checking opens the chooser at once; if the chooser is cancelled the box stays
			// checked with nothing stored.
			browseCwmsHome();
		}
		else {
			_cwmsHomeLocal.setEnabled(false);
			// Unchecking asks to reset; on cancel the box is re-checked and the field re-enabled
			// so the UI matches the unchanged setting.
			if (!setCwmsHomeLocal(null)) {
				_setCwmsHomeLocal.setSelected(true);
				_cwmsHomeLocal.setEnabled(true);
			}
		}
	}

	/**
	 * Browse for location of local CWMS_HOME
	 */
	protected void browseCwmsHome() {
		String initialDirectoryName = _cwmsHomeLocal.getText();
		JFileChooser chooser = new JFileChooser(initialDirectoryName);
		chooser.setDialogType(JFileChooser.OPEN_DIALOG);
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setApproveButtonText("OK");
		if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File selectedFile = chooser.getSelectedFile();
		if (selectedFile == null) {
			return;
		}
		// Backslashes become forward slashes, e.g. C:\cwms\home is stored as C:/cwms/home.
		String cwmsHomeProperty = selectedFile.getAbsolutePath().replace('\\', '/');
		File cwmsDir = new File(cwmsHomeProperty);
		// A chosen directory that does not exist yet is created.
		if (!cwmsDir.exists()) {
			cwmsDir.mkdirs();
		}
		// The field is updated before the dialog because setCwmsHomeLocal builds its message from
		// the field text; it is restored on cancel.
		_cwmsHomeLocal.setText(cwmsHomeProperty);
		if (!setCwmsHomeLocal(cwmsHomeProperty)) {
			_cwmsHomeLocal.setText(initialDirectoryName);
		}
	}

	/**
	 * Re-enables the panel and nothing else; the fields are not reloaded here.
	 */
	public void refresh() {
		setEnabled(true);
	}
}
