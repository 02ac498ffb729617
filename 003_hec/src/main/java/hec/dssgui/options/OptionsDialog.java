/*
 * Options dialog with a General tab and a SHEF tab, which is built from the Preferences and the
 * application directory. The panels are created and loaded in the constructor, but the window
 * contents are built only the first time the dialog is shown. OK asks each tab to save and hides
 * the dialog only if every tab succeeds; Cancel reloads the SHEF panel through load. Observers
 * added here are also passed to the General panel.
 */
package hec.dssgui.options;

import hec.util.ObservableClass;
import hec.gui.HelpDialog;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.WindowEvent;
import java.util.Observer;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import rma.swing.ButtonCmdPanel;
import rma.swing.DefaultJPanel;

/**
 * The program options dialog
 */
public class OptionsDialog extends HelpDialog
{
	/**
	 * Set at the end of buildGui; setVisible checks it so that the layout and listeners are
	 * created only once.
	 */
	private boolean _guiBuilt = false;
	private java.awt.Frame _owner;
    protected Preferences _preferences;
	protected String _appDirectory;
	private ButtonCmdPanel cmdPanel;
	private JPanel jPanel1;
	private JTabbedPane optionsTabPane;

	protected ObservableClass _observer;
	
	protected GeneralPanel _generalPanel;
    protected ShefPanel _shefPanel;
	
	/**
	 * Loading here lets the SHEF file getters return values before the dialog has ever been shown.
	 */
	public OptionsDialog(Frame parent, Preferences preferences, String appDirectory, boolean modal)
	{
		super(parent, modal);
		_owner = parent;
		_preferences = preferences;
		_appDirectory = appDirectory;
		_observer = new ObservableClass();
		_generalPanel = new GeneralPanel(this);
		_shefPanel = new ShefPanel(_preferences, _appDirectory);
		
		load();
		
	}
	
	protected void load()
	{
		_shefPanel.load();
	}
	

	
	public String getShefParmFile()
	{
		return _shefPanel.getShefParmFile();
	}

	public String getShefSensorFile()
	{
		return _shefPanel.getShefSensorFile();
	}
	
	public String getShefParameterFile()
	{
		return _shefPanel.getShefParameterFile();
	}
	
	private void buildGui()
	{
		load();	
		
		setTitle("Options");
		GridBagLayout gridBag = new GridBagLayout();
		GridBagConstraints gbc;
		getContentPane().setLayout(gridBag);
		// Kept hidden while the layout is built. The 620 by 200 size is the one addNotify later
		// enlarges by the frame insets.
		setVisible(false);
		setSize(620, 200);
		setDefaultSize(620, 200);
		jPanel1 = new JPanel();
		GridBagLayout gridBag1 = new GridBagLayout();
		jPanel1.setLayout(gridBag1);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill  = GridBagConstraints.BOTH;
		gbc.insets = new Insets(0,0,0,0);
		gbc.ipady = 0;
		getContentPane().add(jPanel1, gbc);
		optionsTabPane = new JTabbedPane(JTabbedPane.TOP);
		// Both tabs share one icon loaded from a relative file path, which resolves against the
		// working directory.
		ImageIcon icon = new ImageIcon("images/middle.gif");
		optionsTabPane.addTab("General", icon, _generalPanel, "General program options");
		optionsTabPane.addTab("SHEF", icon, _shefPanel, "Set SHEF import parameter files");
		
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill  = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(0,5,0,5);
		jPanel1.add(optionsTabPane, gbc);
		
		cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.SOUTH;
		gbc.fill  = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 5, 5, 5);
		getContentPane().add( cmdPanel, gbc);
		setHelpSetLabel("HEC-DSSVue - Help");
		setHelpSetName("HEC-DSSVue");
		buildHelpSet("ListSelection.HelpOverviewMenu", "programOptionsHelp");

		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);
		// OK and Cancel are told apart by the button tag string.
		cmdPanel.addCmdPanelListener(
			new ButtonCmdPanel.CmdPanelListener() 
			{
				public void buttonPressed(ButtonCmdPanel.CmdPanelEvent e) 
				{
					if (e.getButtonTagString().equals(cmdPanel.OK_TAG))
					{
						applyAndClose();
					}
					else if (e.getButtonTagString().equals(cmdPanel.CANCEL_TAG))
					{
						cancelAndClose();
					}
				}
			}
		);
		
		registerEnterKey(true);
		registerEscapeKey(true);
		_guiBuilt = true;
	}
	
	/**
	 * Guards addNotify so that the inset adjustment runs only once.
	 */
	boolean fComponentsAdjusted = false;

	public void addNotify()
	{
		// Size is read before super.addNotify because the insets are known only after the native
		// peer exists. Example: with side insets of 8, a top inset of 30 and a bottom inset of 8,
		// the 620 by 200 size becomes 636 by 238, and each child moves 8 right and 30 down.
		Dimension size = getSize();
		super.addNotify();
		if (fComponentsAdjusted)
			return;
		// Adjust components according to the insets
		setSize(getInsets().left + getInsets().right + size.width, getInsets().top
			+ getInsets().bottom + size.height);
		Component components[] = getContentPane().getComponents();
		for (int i = 0; i < components.length; i++)
		{
			Point p = components[i].getLocation();
			p.translate(getInsets().left, getInsets().top);
			components[i].setLocation(p);
		}
		fComponentsAdjusted = true;
	}
	
	class SymWindow extends java.awt.event.WindowAdapter 
	{
	    public void windowClosing(java.awt.event.WindowEvent event) 
		{
	        Object object = event.getSource();
	        if (object == OptionsDialog.this)
			{
				onWindowClosing(event);
			}
	    }
	}
	
	/**
	 * Called when the window is closing
	 */
	void onWindowClosing(WindowEvent event) 
	{
		// Closing the window only hides it, calling neither savePanel nor load.
		this.setVisible(false);
	}
	
	
	private void applyAndClose()
	{
		
		// Every tab must be a DefaultJPanel. The first tab whose savePanel returns false stops the
		// loop and leaves the dialog open, after the tabs before it have already saved.
		int cnt = optionsTabPane.getTabCount();
		
		for (int i=0; i<cnt; i++)
		{
			DefaultJPanel pnl = (DefaultJPanel) optionsTabPane.getComponentAt(i);
			if (!pnl.savePanel())
				return;
		}

		this.setVisible(false);

	}
	
	private void cancelAndClose()
	{
		load();
		this.setVisible(false);
	}
	
	private void clickDefaultButton()
	{
		// Clicks the root pane's default button, but only when one has been set.
		JButton jButton = getRootPane().getDefaultButton();
		if (jButton != null)
		{
			jButton.doClick();
		}
	}	
	
	
	// Builds the GUI on first display and centers the dialog over its parent.
	public void setVisible(boolean b)
	{
		if (b)
		{
			if (!_guiBuilt)
			{
				buildGui();
			}
			
			Rectangle bounds = getParent().getBounds();
			Rectangle abounds = getBounds();

			// Example: a parent at x 100 that is 800 wide, with the dialog 620 wide, puts the
			// dialog at x 190; the same formula centers it vertically.
			setLocation(bounds.x + (bounds.width - abounds.width)/ 2,
				bounds.y + (bounds.height - abounds.height)/2);
		
			// Now refresh all of the panels.
			int cnt = optionsTabPane.getTabCount();
			// Skip the General tab.
			for (int i=1; i<cnt; i++)
			{
				DefaultJPanel pnl = (DefaultJPanel) optionsTabPane.getComponentAt(i);
				pnl.fillPanel();
			}
		}
		super.setVisible(b);
	}
	
	/**
	 * The observer is registered on both the dialog's observable and the General panel, and only
	 * while _observer is non-null.
	 */
	public void addObserver(Observer o)
	{
		if (_observer != null)
		{
			_observer.addObserver(o);
			_generalPanel.addObserver(o);
		}
	}

	public void removeObserver(Observer o)
	{
		if (_observer != null)
		{
			_observer.deleteObserver(o);
		}
	}

	public void done()
	{
		if (_observer != null)
		{
			_observer.deleteObservers();
		}
	}	

	/**
	 * Static package-level entry points that run the private OK and Cancel actions, including the
	 * hiding of the dialog.
	 */
	static void invokeApply(OptionsDialog gui) {
		gui.applyAndClose();
	}

	static void invokeCancel(OptionsDialog gui) {
		gui.cancelAndClose();
	}
	
	
	
	
}
