/*
 * Builds the form for creating a new project: a name and description panel, a units choice and a
 * coordinate-system field with an Edit button, all laid out in rows of the inherited _namePanel.
 * The target path in _fileTxt is always the chosen directory followed by a file-name form of the
 * project name. setDirectory joins the two and also saves the directory under the "NewProject"
 * preference node. getStartDirectory reads it back from there when the field is empty, so the next
 * dialog opens where the last one pointed. The coordinate system is kept in _coordSys and shown as
 * text in a read-only field, with "X-Y" standing for none.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.BrowserPreferences;
import com.ixnebex.io.RmaFile;

import hec.map.crs.CoordinateReferenceSystem;
import hec.map.crs.ui.DialogDisplayer;
import hec.map.crs.ui.DialogListener;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileSystemView;

import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJTextField;
import rma.util.RMAIO;

public class NewProjectPanel extends GenericNewObjectPanel 
{

	/**
	 * Condition variable for show units dialog.
	 */
	public static boolean SHOW_UNITS_SELECTION = true;

	/**
	 * combo for selecting English, SI, or ? units
	 */
	private RmaJComboBox _unitsCombo;

	private JButton _mapPropertiesButton;
	private RmaJTextField _CoordSystemFld;
	private JButton _coordSystemBtn;
	/**
	 * Null means no coordinate system, which the field shows as "X-Y".
	 */
	CoordinateReferenceSystem _coordSys = null;


	public NewProjectPanel()
	{
		// _coordSystemBtn must already exist from createControls here, or this call fails on null.
		addListeners();
		
		//set default to xy
		setCoordinateReferenceSystem(_coordSys);
	}

	@Override
	protected void createControls()
	{
		super.createControls();
		setAppendNameToStartDirectory(true);
		setSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		// When the field is empty this is the saved "LastDirectory" preference, so it is null only
		// on first use.
		String dir = getStartDirectory();
		String appSubDir = Browser.getBrowser().getDefaultProjectSubDirectory();
		if (dir == null)
		{
			// Fallback order when nothing was saved: the platform's default directory, then the
			// user's home (plus My Documents on Windows), then a trailing separator and the
			// application's project sub-directory are added.
			File f = FileSystemView.getFileSystemView().getDefaultDirectory();
			if (f != null)
			{
				dir = f.getAbsolutePath();
			}
			else
			{
				if (System.getProperty("os.name").startsWith("Windows"))
					dir = System.getProperty("user.home") + "\\My Documents\\";
				else
					dir = System.getProperty("user.home") + RmaFile.separator;
			}

			if (!dir.endsWith("\\") && !dir.endsWith("/"))
				dir = dir.concat(File.separator);

			// For example a default of C:\Users\a\Documents becomes C:\Users\a\Documents\ plus the
			// sub-directory name, and setDirectory then appends the project file name to that.
			if (appSubDir != null)
			{
				dir += appSubDir;
				setDirectory(dir);
			}
			else
			{
				setDirectory(dir);
			}
		}
		else
		{
			setDirectory(dir);
		}

		_namePanel.setNameLabel(BrowserI18n.getI18n("ProjectDialog.NameLabel").format(Browser.getBrowser().getProjectLabel()));
		_namePanel.setDescriptionLabel(BrowserI18n.getI18n("ProjectDialog.DescriptionLabel").getText());

		// units combo
		Object[] units = { BrowserI18n.getI18n("BrowserFrame.EnglishUnitSystemMenu").getText(),
				BrowserI18n.getI18n("BrowserFrame.SIUnitSystemMenu").getText() };
		// The combo is always built, even when hidden, so getSelectedUnitSystem and
		// setUnitsComboEnabled work either way; it starts on English.
		_unitsCombo = new RmaJComboBox(units);
		_unitsCombo.setSelectedItem(BrowserI18n.getI18n("BrowserFrame.EnglishUnitSystemMenu").getText());

		if (SHOW_UNITS_SELECTION)
		{
			// create label
			JLabel label = BrowserI18n.getI18n("ProjectDialog.UnitsLabel").createJLabel();
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0;
			// Row 4 of _namePanel, below the name and description rows; the coordinate row below
			// uses row 5.
			gbc.gridy = 4;
			gbc.weightx = 0.0;
			gbc.weighty = 0.0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets =RmaInsets.INSETS5505;
			_namePanel.add(label, gbc);
			label.setLabelFor(_unitsCombo);

			gbc.gridx = 1;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.weightx = 1.0;
			gbc.insets = RmaInsets.INSETS5500;
			_namePanel.add(_unitsCombo, gbc);
		}

		

		JLabel label = new JLabel("Coordinate System:");
		label.setDisplayedMnemonic('C');
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 5;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(5, 5, 0, 5);
		_namePanel.add(label, gbc);

		// The text field and Edit button share one grid cell through this nested panel, so the
		// field stretches and the button keeps its size.
		JPanel panel1 = new JPanel(new GridBagLayout());

		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 5;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(0, 0, 0, 0);
		_namePanel.add(panel1, gbc);

		_CoordSystemFld = new RmaJTextField(" ");
		_CoordSystemFld.setEditable(false);
		label.setLabelFor(_CoordSystemFld);

		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 5, 0, 5);
		gbc.ipadx = 120;
		panel1.add(_CoordSystemFld, gbc);

		_coordSystemBtn = new JButton("Edit...");
		_coordSystemBtn.setMnemonic('E');
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(7, 0, 0,2);
		panel1.add(_coordSystemBtn, gbc);

	}

	private void addListeners()
	{
		_coordSystemBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				editCoordInfoAction();
			}
		});
	}
	
	protected void editCoordInfoAction() 
	{
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// The cast needs the panel to sit inside a JDialog; in any other window it throws
		// ClassCastException.
		Window w = SwingUtilities.windowForComponent(this);
		
		DialogDisplayer.displayDialog(((JDialog)w), null, true, _coordSys, new DialogListener() 
		{
			@Override
			public void dialogActionPerformed(int dialogStatus, CoordinateReferenceSystem crs) 
			{
				// 0 is the dialog's OK status
				if(dialogStatus == 0)
				{
					// Any other status, such as a cancel, leaves the current system and field text
					// unchanged.
					setCoordinateReferenceSystem(crs);
				}
			}
		});
		
		// The wait cursor is shown only for as long as displayDialog takes to return.
		this.setCursor(Cursor.getDefaultCursor());
	}

	public void setCoordinateReferenceSystem(CoordinateReferenceSystem coordSys)
	{
		_coordSys = coordSys;
		_CoordSystemFld.setText(_coordSys != null ? _coordSys.getName() : "X-Y");
	}

	@Override
	public void setSelectedName(String name)
	{
		// Null is shown as an empty name, never as the text "null"; the same holds for the
		// description below.
		if (name != null) 
		{
			_namePanel.setName(name);
		} 
		else 
		{
			_namePanel.setName("");
		}
	}

	@Override
	public void setSelectedDescription(String description) 
	{
		if (description != null) 
		{
			_namePanel.setDescription(description);
		} 
		else 
		{
			_namePanel.setDescription("");
		}
	}

	public void setSelectedFile(File file)
	{
		if (file == null) return;
		// Only the parent folder is used; the file's own name is dropped, because the project name
		// comes from the name field. For example /home/u/p/x.prj gives /home/u/p/. A file with no
		// parent gives null, which clears the path field.
		String parent = file.getParent();
		if (parent != null && !parent.endsWith(File.separator))
			parent += File.separator;
		setDirectory(parent);
	}

	/**
	 * @return 2 for SI, 1 for English, 0 if unknown
	 */
	public int getSelectedUnitSystem() 
	{
		// Comparison is against the localized menu texts, so it tracks the current language rather
		// than fixed strings.
		String unitsStr = _unitsCombo.getSelectedItem().toString();
		if (BrowserI18n.getI18n("BrowserFrame.SIUnitSystemMenu").getText().equals(unitsStr))
			return 2;
		else if (BrowserI18n.getI18n("BrowserFrame.EnglishUnitSystemMenu").getText().equals(unitsStr))
			return 1;
		else
			return 0;
	}

	@Override
	protected String getStartDirectory() 
	{
		String txt = _fileTxt.getText();
		if (txt.length() == 0) 
		{
			BrowserPreferences bprefs = Browser.getBrowserFrame().getPreferences();
			Preferences prefs = bprefs.getNode("NewProject");
			return prefs.get("LastDirectory", null);
		}
		return txt;
	}

	public CoordinateReferenceSystem getCoordinateReferenceSystem() 
	{
		return _coordSys;
	}

	@Override
	public void setDirectory(String directory) 
	{
		if (directory != null) 
		{
			// The name is converted by RMAIO.userNameToFileName before joining, and the directory
			// is expected to end in a separator already.
			String prjDir = directory + RMAIO.userNameToFileName(_namePanel.getName());
			_fileTxt.setText(prjDir);
			BrowserPreferences bprefs = Browser.getBrowserFrame().getPreferences();
			Preferences prefs = bprefs.getNode("NewProject");
			// Saved on every call, so the last directory set here becomes the next dialog's start
			// directory.
			prefs.put("LastDirectory", directory);	
		}
		else
		{
			_fileTxt.setText("");	
		}
	}

	@Override
	protected boolean allowsSpacesInNames()
	{
		return false;
	}

	public void setUnitsComboEnabled(boolean enabled) 
	{
		_unitsCombo.setEnabled(enabled);
	}

	@Override
	public void setVisible(boolean value)
	{
		super.setVisible(value);
		// Deferred so the focus request runs after the dialog has been shown, when the name field
		// can take focus.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				_namePanel.getNameField().requestFocus();
			}
		});
	}

}
