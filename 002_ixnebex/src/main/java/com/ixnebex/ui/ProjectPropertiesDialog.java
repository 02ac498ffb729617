/*
 * Shows a modal dialog that displays a project's properties and lets the user edit them when the
 * project lock can be taken. The constructor calls buildControls, then addListeners, then
 * fillForm, then sizes and places the window. Every editable field and every tab page shares one
 * command manager, whose modified flag is the dialog's dirty state and whose history drives undo
 * and redo. Apply and OK call saveForm, which copies changes back into the project. Hiding the
 * dialog saves its size and location and releases the project lock.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import rma.util.ConfigurationManager;
import com.ixnebex.client.MapSchematic;
import com.ixnebex.client.PropertiesPage;
import com.ixnebex.commands.CommandManager;
import com.ixnebex.commands.RedoCommand;
import com.ixnebex.commands.UndoCommand;
import com.ixnebex.factories.ProjectPropertiesPageFactory;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;
import com.ixnebex.swing.RmaUndoDescriptionField;
import com.ixnebex.swing.RmaUndoJTextField;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTextField;

/**
 * Dialog for changing the properties of a project.
 *
 */
public class ProjectPropertiesDialog extends RmaJDialog
{

	private RmaUndoJTextField 	_projectNameTxt;// the project name
	private RmaUndoDescriptionField 	_projectDescriptionTxt;// the project description
	private RmaJTextField 	_projectFileTxt;// the file name of the project
	/**
	 * Created only on Windows and null on other systems, so any code using it must check for null
	 * first.
	 */
	private JButton 		 	_exploreBtn;
	private RmaJTextField 		_projectUnitsTxt;// the unit system used in the project
	private RmaJTextField 		_projectCreatedByTxt; // who created the project
	private RmaJTextField 		_projectCreatedOnTxt; // when the project was created
	/**
	 * The lock label and field rows are shown only when fillForm fails to lock the project;
	 * otherwise they are hidden.
	 */
	private JLabel 			_lockedAtLabel;
	private JLabel 			_lockedByLabel;
	private RmaJTextField 		_lockedByTxt;
	private RmaJTextField 		_lockedAtTxt;
	private JTabbedPane 		_tabbedPane; // the tabs of the notebook
	private ButtonCmdPanel   	_cmdPanel; // the panel containing the Ok, Apply and Cancel buttons
	private SystemPropertiesPanel _sysPropsPanel;
	/**
	 * The project being shown, which saveForm writes into. It may be null; then the form stays
	 * empty, saveForm does nothing and the dialog is never shown.
	 */
	private Project			_project;
	/**
	 * Shared by the name and description fields and by every tab page, so one undo stack and one
	 * modified flag cover the whole dialog.
	 */
	private CommandManager   	_cmdManager;

	/**
	 * Its enabled state follows setEditable, and saveForm reads that state to decide whether to
	 * store the choice.
	 */
	private JCheckBox 		  	_syncMapWindowsCheck;


	/**
	 * Constructor.
	 */
	public ProjectPropertiesDialog(
		Frame parent,
		Project project)
	{
		// The second argument makes the dialog modal, so the setVisible(true) call below blocks
		// until the dialog is hidden.
		super(parent, true);
		
		_project = project;

		// Controls must exist before addListeners attaches handlers to the button panel and tab
		// pane, and before fillForm writes into them.
		buildControls();

		addListeners();
		
		// Filling after the listeners are added is safe because fillForm clears the undo history
		// and the modified flag at its end.
		fillForm(project);

		pack();
		// The packed size becomes the minimum, so the user cannot shrink the dialog below its
		// first layout.
		setMinimumSize(getPreferredSize());
		setLocationRelativeTo(getParent());
		
		// Applies any stored size and location under this key after the default centring, so a
		// remembered placement wins.
		Browser.getBrowserFrame().getPreferences().setWindowSizeLocation(
			this,
			"ProjectPropertiesDialog");
		
		// the dialog is only shown when there is a project to display
		if (project != null)
			setVisible(true);
	}


	/**
	 * Build the dialog.
	 */
	protected void buildControls()
	{
		// Created first because every undoable field and tab page built below is attached to this
		// manager.
		_cmdManager = CommandManager.getInstance(this);
		getContentPane().setLayout(new GridBagLayout());
		String projectType = Browser.getBrowser().getProjectLabel();	
		Object[] projectTypeArgs = { projectType }; 

		// A configured title takes precedence, and the localized title with the project label is
		// used only when none is set.
		String title = ConfigurationManager.getString("ProjectPropertiesDialogTitle");
		if (title == null) 
			title = BrowserI18n.getI18n("ProjectPropDialog.Title").format(projectType);
	
		setTitle( title );
		

		// add the project name controls to the dialog
		JLabel l = BrowserI18n.getI18n("ProjectPropDialog.NameLabel")
			.createJLabel(projectTypeArgs);
		// A single constraints object is reused for every row. Each row increments gridy, puts its
		// label in column 0 with weight 0 and its field in column 1 with weight 1, so only the
		// fields stretch.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.insets  = RmaInsets.INSETS5505;
		getContentPane().add(l, gbc);

		_projectNameTxt = new RmaUndoJTextField();
		_projectNameTxt.setCommandManager(_cmdManager);
		gbc.gridx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		getContentPane().add(_projectNameTxt, gbc);

		// add the project description controls to the dialog
		l = BrowserI18n.getI18n("ProjectPropDialog.DescLabel")
			.createJLabel(projectTypeArgs);
		gbc.gridy++;
		gbc.gridx = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		getContentPane().add(l, gbc);

		_projectDescriptionTxt = new RmaUndoDescriptionField();
		_projectDescriptionTxt.setCommandManager(_cmdManager);
		gbc.gridx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		getContentPane().add(_projectDescriptionTxt, gbc);

		// add the project filename controls to the dialog
		l = BrowserI18n.getI18n("ProjectPropDialog.FileLabel")
			.createJLabel(projectTypeArgs);
		gbc.gridy++;
		gbc.gridx = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		getContentPane().add(l, gbc);

		// Using a panel for the filename row to handle variable requirement
		// for an explore button on Windows machines.
		JPanel fileRowPanel = new JPanel(new GridBagLayout());
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.gridx = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill   = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS0000;
		getContentPane().add( fileRowPanel, gbc );

		_projectFileTxt = new RmaJTextField();
		_projectFileTxt.setEditable(false);
		_projectFileTxt.setModifiable(false);
		_projectFileTxt.setColumns(30);

		gbc.gridx = 1;
		gbc.fill  = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.insets = RmaInsets.INSETS5505;

		fileRowPanel.add( _projectFileTxt, gbc );

		// add a button to invoke the explorer if running on Windows

		if ( System.getProperty("os.name").toLowerCase().contains("windows") ) {

			_exploreBtn = new JButton("...");
			
			gbc.gridx = 2;
			gbc.weightx = 0.0;
			gbc.weighty = 0.0;
			gbc.anchor  = GridBagConstraints.NORTHWEST;
			gbc.fill    = GridBagConstraints.NONE;
			gbc.insets  = RmaInsets.INSETS5505;
	
			fileRowPanel.add( _exploreBtn, gbc );
			
		}

		// add the project units controls to the dialog
		l = BrowserI18n.getI18n("ProjectDialog.UnitsLabel").createJLabel();
		gbc.gridy++;
		gbc.gridx = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		getContentPane().add(l, gbc);

		_projectUnitsTxt = new RmaJTextField();
		_projectUnitsTxt.setEditable(false);
		_projectUnitsTxt.setModifiable(false);
		gbc.gridx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		getContentPane().add(_projectUnitsTxt, gbc);

		// add the created by controls to the dialog
		Object[] args = { Browser.getBrowser().getProjectLabel() };
		l = BrowserI18n.getI18n("ProjectDialog.CreatedByLabel").createJLabel(args);
		gbc.gridy++;
		gbc.gridx = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		getContentPane().add(l, gbc);

		_projectCreatedByTxt = new RmaJTextField();
		_projectCreatedByTxt.setEditable(false);
		_projectCreatedByTxt.setModifiable(false);
		gbc.gridx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		getContentPane().add(_projectCreatedByTxt, gbc);

		// add the created on controls to the dialog
		l =
			BrowserI18n.getI18n("ProjectDialog.CreatedAtLabel").createJLabel(args);
		gbc.gridy++;
		gbc.gridx = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		getContentPane().add(l, gbc);

		_projectCreatedOnTxt = new RmaJTextField();
		_projectCreatedOnTxt.setEditable(false);
		_projectCreatedOnTxt.setModifiable(false);
		gbc.gridx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		getContentPane().add(_projectCreatedOnTxt, gbc);

		// add the synchronize map window controls

		_syncMapWindowsCheck = BrowserI18n.getI18n("ProjectDialog.SyncMapsCheck").createJCheckBox();

		gbc.gridy++;
		gbc.gridx = 0;
		gbc.fill = GridBagConstraints.NONE;
		// The checkbox spans both columns; gridwidth is set back to 1 on the next row.
		gbc.gridwidth = 2;
		getContentPane().add(_syncMapWindowsCheck, gbc);

		// locked by
		_lockedByLabel = BrowserI18n.getI18n("ProjectDialog.LockedByLabel").createJLabel();

		gbc.gridy++;
		gbc.gridx = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		gbc.gridwidth = 1;
		getContentPane().add(_lockedByLabel, gbc);

		_lockedByTxt = new RmaJTextField();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.gridx = 1;
		getContentPane().add(_lockedByTxt, gbc);

		// locked at
		_lockedAtLabel = BrowserI18n.getI18n("ProjectDialog.LockedAtLabel").createJLabel();

		gbc.gridy++;
		gbc.gridx = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		getContentPane().add(_lockedAtLabel, gbc);

		_lockedAtTxt = new RmaJTextField();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.gridx = 1;
		getContentPane().add(_lockedAtTxt, gbc);

		// create the notebook with all of it's tabs
		_tabbedPane = new JTabbedPane();

		// Each page from the factory becomes one tab, so the tab order follows the list order. The
		// pages are cast to PropertiesPage here and in every later loop over the tabs.
		List pages = ProjectPropertiesPageFactory.getPages(_cmdManager);
		for (int i = 0; i < pages.size(); i++)
		{
			PropertiesPage page = (PropertiesPage)pages.get(i);
			page.setCommandManager(_cmdManager);
			_tabbedPane.addTab(page.getTabName(), page);
		}

		// if there is at least one tab add the tabpane to the dialog
		if (_tabbedPane.getTabCount() > 0)
		{
			gbc.gridy++;
			gbc.gridx = 0;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.gridwidth = 2;
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
			getContentPane().add(_tabbedPane, gbc);
		}

		// create the Ok/Apply/Cancel button panel and add it to the dialog
		_cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.APPLY_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
		gbc.gridy++;
		gbc.anchor = GridBagConstraints.SOUTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;

		// if there are no tabs then give the button panel some vertical weight
		if (_tabbedPane.getTabCount() > 0)
			gbc.weighty = 0.0;
		else
			gbc.weighty = 0.1;
		gbc.insets = RmaInsets.INSETS5555;
		getContentPane().add(_cmdPanel, gbc);
	}


	/**
	 * Add event listeners to the components.
	 */
	protected void addListeners()
	{
		_cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
		{
			public void buttonCmdActionPerformed(ActionEvent event)
			{
				switch (event.getID())
				{
					// Apply saves and keeps the dialog open. OK saves and then hides the dialog.
					// Cancel only hides it, so unsaved edits are dropped, although the lock is
					// still released in setVisible.
					case ButtonCmdPanel.APPLY_CMD :
						saveForm();
						break;

					case ButtonCmdPanel.CANCEL_CMD :
						setVisible(false);
						break;

					case ButtonCmdPanel.OK_CMD :
						saveForm();
						setVisible(false);
						break;
				}
			}
		});

		// Undo and redo are bound only when a keystroke is configured. Each press creates a new
		// command on the shared manager and does not keep the object.
		KeyStroke key = BrowserI18n.getI18n("UndoKey").getKeyStroke();
		if (key != null)
		{
			Action undoAction = new AbstractAction()
			{
				public void actionPerformed(ActionEvent e)
				{
					new UndoCommand(_cmdManager);
				}
			};
			JComponent contentPanel = (JComponent) getContentPane();
			contentPanel.getActionMap().put("undo", undoAction);
			// WHEN_IN_FOCUSED_WINDOW lets the keystroke work from any component in the dialog, not
			// only from the content pane itself.
			contentPanel.getInputMap(
				JComponent.WHEN_IN_FOCUSED_WINDOW).put(key, "undo");
		}
		key = BrowserI18n.getI18n("RedoKey").getKeyStroke();
		if (key != null)
		{
			Action redoAction = new AbstractAction()
			{
				public void actionPerformed(ActionEvent e)
				{
					new RedoCommand(_cmdManager);
				}
			};
			JComponent contentPanel = (JComponent) getContentPane();
			contentPanel.getActionMap().put("redo", redoAction);
			contentPanel.getInputMap(
				 JComponent.WHEN_IN_FOCUSED_WINDOW).put(key, "redo");
		}

		// Listener to manage setting the appropriate tab into view
		_tabbedPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent event) {
				PropertiesPage pp = (PropertiesPage) _tabbedPane.getSelectedComponent();
				pp.tabOpened();
			}
		});
		
		if ( _exploreBtn != null ) {
			_exploreBtn.addActionListener( new ActionListener() {
				public void actionPerformed( ActionEvent e ) {
					exploreProjectDirAction();
				}
			});
		}
		
	}


	protected void exploreProjectDirAction() {
		
		// Opens the folder that contains the project file, not the file itself. The path is passed
		// as a separate array element, so spaces in it need no quoting.
		File f = _project.getProjectFile().getParentFile();
		
		try {
			Runtime.getRuntime().exec( new String[] { "explorer.exe", f.getAbsolutePath() } );
		}
		catch (IOException e) {
			System.out.println("exportProjectDirAction:Exception " + e);
		}
		
	}


	/**
	 * Save the form and fill the project.
	 */
	protected void saveForm()
	{
		// Returns early when the command manager has recorded no change since the last fill or
		// save, so pressing Apply twice without new edits writes nothing.
		if (!isModified())
			return;

		if (_project == null)
			return;

		// Pages save first, then the dialog's own fields are copied into the project.
		for (int i = 0; i < _tabbedPane.getTabCount(); i++)
		{
			PropertiesPage page = (PropertiesPage)_tabbedPane.getComponent(i);
			page.savePanel(_project);
		}

		// copy the description into the project
		_project.setDescription( _projectDescriptionTxt.getText() );

		// The sync flag is stored, and every open map is re-synchronized, only when the checkbox
		// is enabled, which happens only when the form is editable.
		if ( _syncMapWindowsCheck.isEnabled() ) {
			_project.setSyncMapWindows( _syncMapWindowsCheck.isSelected() );
			List<MapSchematic> maps = Browser.getBrowserFrame().getMapSchematicList();
			for( int i = 0; i < maps.size(); i++ )
				maps.get( i ).synchronizeMapWindows();
		}
				

		// The name is written only while its field is editable, which fillForm allows only for a
		// project that has no name yet.
		if (_projectNameTxt.isEditable())
			_project.setName( _projectNameTxt.getText() );

		// Clears the dirty flag so the saved state becomes the new baseline for isModified.
		setModified(false);
	}


	/**
	 * Fill the form.
	 */
	protected void fillForm(Project project)
	{
		// if we don't have a valid project just return
		if (project == null)
			return;

		// Trying to take the project lock decides whether the form is editable. If the lock fails,
		// the dialog is read-only and shows who holds the lock and when.
		boolean editable = Browser.getBrowserFrame().lockProject();
		if (!editable) {

			setEditable(false);

			// The lock time shown is the lock file's last-modified time, in the default Date
			// format.
			long lastModifiedTime    = project.getLockFile().lastModified();
			Date lastModifiedDT      = new Date(lastModifiedTime);
			RmaFile lockedFile       = project.getLockFile();
			String lockedFileOwner   = lockedFile.getOwner();

			if (lockedFileOwner == null) {
				lockedFileOwner = null;
			}

			_lockedByTxt.setText(lockedFileOwner);
			_lockedAtTxt.setText( lastModifiedDT.toString() );

			// Packs again because the lock rows stay visible in this branch and need space.
			pack();
		}
		else {

			setEditable(true);
			_lockedAtLabel.setVisible(false);
			_lockedAtTxt.setVisible(false);
			_lockedByLabel.setVisible(false);
			_lockedByTxt.setVisible(false);
		}

		// An existing name is shown but never editable. Only an unnamed project lets the user type
		// a name, and then only when the lock was taken.
		String name = project.getName();
		if (name != null) {
			_projectNameTxt.setText(name);
			_projectNameTxt.setEditable(false);
		}
		else
			_projectNameTxt.setEditable(editable);

		String desc = project.getDescription();
		if (desc != null)
			_projectDescriptionTxt.setText(desc);

		String creator = project.getCreator();
		if (creator != null)
			_projectCreatedByTxt.setText(creator);
		else
			_projectCreatedByTxt.setText("");

		Date createdOn = project.getCreationDate();
		if (createdOn != null)
			_projectCreatedOnTxt.setText(createdOn.toString());
		else
			_projectCreatedOnTxt.setText("");

		// Unit codes are mapped by hand: 1 gives "English", 2 gives "SI", and any other value,
		// such as 0, gives "undef".
		int unitSys = project.getUnitSystem();
		if (unitSys == 1)
			_projectUnitsTxt.setText("English");
		else if (unitSys == 2)
			_projectUnitsTxt.setText("SI");
		else
			_projectUnitsTxt.setText("undef");

		boolean sync = project.shouldSyncMapWindows();
		_syncMapWindowsCheck.setSelected( sync );
		
		// Assumes the project has a project file; the explore action also uses its parent
		// directory.
		_projectFileTxt.setText( project.getProjectFile().getAbsolutePath() );

        for (int i = 0; i < _tabbedPane.getTabCount(); i++)
		{
			PropertiesPage page = (PropertiesPage)_tabbedPane.getComponent(i);
			// Each page is filled on its own, so one page that throws is logged and the remaining
			// pages are still filled.
			try
			{
				page.fillPanel(project);
			}
			catch (Exception ex)
			{
				System.out.println("fillForm:Error filling tab " + page.getTabName() + " Error:" + ex);
			}
		}

		// Set after setEditable, so a read-only project keeps its description locked even when the
		// lock was taken.
		_projectDescriptionTxt.setEditable(editable && !project.isReadOnly());

		// Clearing history and the dirty flag makes the filled values the baseline, so they cannot
		// be undone and do not count as edits.
		_cmdManager.clear();
		setModified(false);
	}

	public void setVisible(boolean vis)
	{
		super.setVisible(vis);
		// Hiding, whether from OK, Cancel or elsewhere, always saves the window placement. When
		// file locking is in use, it also releases the project lock taken by fillForm.
		if (!vis)
		{
			Browser.getBrowserFrame().getPreferences().saveWindowSizeLocation(
			this,
			"ProjectPropertiesDialog");
			if (Browser.getBrowser().useFileLocking())
			{
				if (_project.isLocked())
					_project.unlockFile();
			}
		}
	}

	/**
	 * Returns the first tab page that is an instance of the given class, including subclasses, or
	 * null when no tab matches.
	 */
	public PropertiesPage getPage(Class pageClass)
	{
		for (int i = 0; i < _tabbedPane.getTabCount(); i++)
		{
			PropertiesPage page = (PropertiesPage)_tabbedPane.getComponent(i);
			if (pageClass.isInstance(page))
			{
				return page;
			}
		}
		return null;
	}

	/** @return true when a field changed since the form was last filled or saved */
	public boolean isModified()
	{
		return _cmdManager.isModified();
	}

	/**
	 * Sets the shared command manager's flag directly, so it affects whether saveForm skips its
	 * work on the next call.
	 */
	public void setModified(boolean modified)
	{
		_cmdManager.setModified(modified);
	}

	/** Lets the user change the project's fields and pages, or only look at them. */
	public void setEditable(boolean editable)
	{
		_projectNameTxt.setEditable(editable);
		_projectDescriptionTxt.setEditable(editable);
		_syncMapWindowsCheck.setEnabled(editable);
		for (int i = 0; i < _tabbedPane.getTabCount(); i++) {
			_tabbedPane.getComponentAt(i).setEnabled(editable);
		}
	}
}
