/*
 * Builds the top-level data-entry window: the constructor builds the controls, loads properties
 * and then builds the menu bar, which hands m_desktopPane to the window menu. The menu items and
 * toolbar buttons each attach a small listener object that is given this frame and calls back into
 * it. The row actions go to the desktop pane, which applies them to the selected form. main sets
 * the look and feel, makes component panels editable by default, turns off exception display, and
 * shows a 900x600 window.
 */
package hec.webedit.client;

import hec.rmi.proxy.NotifyUserProxy;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

import rma.swing.FlatPanelButton;
import rma.swing.RmaImage;
import rma.swing.RmaInsets;
import rma.swing.WindowMenu;

/**
 * WebEditFrame is the top-level frame containing menu items
 * and the desktop pane.  If running stand alone, use <code>main</code>.
 */
public class WebEditFrame extends WebEditBaseFrame
                          implements IWebEditNodeActions
{
	private static final String RECENT_FILE = "WebEditFile";
	
	/** Creates a new instance of WebEDIT Frame */
	public WebEditFrame()
	{
		// The menu bar is built last, after the controls and the properties.
		buildControls();
		loadProperties();
		buildMenuBar();
		setTitle("Data Entry, Display, and Editing ");
		this.setIconImage(RmaImage.getImageIcon("Images/DeDe.png").getImage());
	}
	/**
	 * build the menu bar
	 */
	private void buildMenuBar()
	{
		// One variable is reused for each plain menu item as it is created and wired.
		javax.swing.JMenuItem mi;
		JMenuBar mb = new JMenuBar();
		this.setJMenuBar(mb);
		m_fileMenu = new JMenu("File");
		m_fileMenu.setMnemonic('f');
		mb.add(m_fileMenu);
		mi = m_fileMenu.add(new JMenuItem("Open File...",'o'));
		mi.setIcon(RmaImage.getImageIcon("Images/Open.gif"));
		mi.addActionListener(new WebEditOpenFileListener(this));

		m_fileMenu.addSeparator();
		mi = m_fileMenu.add(new JMenuItem("Close File",'c'));
		mi.setIcon(RmaImage.getImageIcon("Images/Close.gif"));
		mi.addActionListener(new WebEditCloseFileMenuListener(this));

		m_fileMenu.addSeparator();
		JMenuItem save = new JMenuItem("Save", 's');
		save.setIcon(RmaImage.getImageIcon("Images/Save.gif"));
		save.setAccelerator( KeyStroke.getKeyStroke(
		        KeyEvent.VK_S, ActionEvent.CTRL_MASK));
		m_fileMenu.add(save);
		save.addActionListener(new WebEditSaveMenuListener(this));

		JMenuItem mi2 = new JMenuItem("Save All", 'A');
		mi2.setIcon(RmaImage.getImageIcon("Images/SaveAll.gif"));
		m_fileMenu.add(mi2);
		mi2.addActionListener(new WebEditFrameSaveAllListener(this));

		m_fileMenu.addSeparator();
		// The same ExitAction object is both the window listener and the Exit item's action, so
		// closing the window and choosing Exit share one handler.
		ExitAction ea = new ExitAction(this);
		addWindowListener(ea);
		mi = new JMenuItem(ea);
		m_fileMenu.add(mi);
        
		//
		// mark current position for inserting actions for managing recently
		// opened files
		//
		m_quickFileOpenStartPos = m_fileMenu.getPopupMenu().getComponentCount();
		buildQuickFileOpenActions();

		JMenu editMenu = new JMenu("Edit");
		editMenu.setMnemonic('e');
		mb.add(editMenu);
		mi = new JMenuItem("Reload Data", 'r');
		// Ctrl+R reloads the data; F2 and F4 below insert and delete rows.
		mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R,ActionEvent.CTRL_MASK));
		mi.addActionListener(new WebEditFrameReloadListener(this));
		editMenu.add(mi);
		// This adds a separator to the Edit menu being built here.
		editMenu.addSeparator();
		mi = new JMenuItem("Insert Row...", 'i');
        mi.setAccelerator(KeyStroke.getKeyStroke("F2"));
        editMenu.add(mi);
		mi.addActionListener(new  WebEditFrameInsertRowListener(this));

		mi = new JMenuItem("Delete Row", 'D');
        mi.setAccelerator(KeyStroke.getKeyStroke("F4"));
        editMenu.add(mi);
		mi.addActionListener(new WebEditFrameDeleteRowListener(this));

		JMenu viewMenu = new JMenu("View");
		viewMenu.setMnemonic('v');
		mb.add(viewMenu);
		m_timeWindowMenuItem = new JCheckBoxMenuItem("Time Window");
		// The time window check box starts selected.
		m_timeWindowMenuItem.setSelected(true);
		m_timeWindowMenuItem.addActionListener(new WebEditFrameTimeWindowListener(this));
		m_timeWindowMenuItem.setMnemonic('w');
		viewMenu.add(m_timeWindowMenuItem);

        //
        // Options Menu
        //
        JMenu mnuOptions = new JMenu("Options");
        mnuOptions.setMnemonic('O');
        mb.add(mnuOptions);
        mi = new JMenuItem("Change DBI Host:Port");
        mi.addActionListener(new WebEditFrameActionListener(this));
        mnuOptions.add(mi);

		JMenu windowMenu = new WindowMenu(m_desktopPane);
		windowMenu.setMnemonic('W');
		mb.add(windowMenu);
		JMenu helpMenu = new JMenu("Help");
		// Help is added to the menu bar but disabled.
		helpMenu.setEnabled(false);
		helpMenu.setMnemonic('h');
		mb.add(helpMenu);
	}

	/**
	 * @return build the toolbar for quick access
	 */
	protected JToolBar buildToolbar()
	{
		javax.swing.JButton button;

		JToolBar toolbar = new JToolBar();
		// file buttons
		button = new FlatPanelButton(
		                            RmaImage.getImageIcon("Images/Open.gif"));
		// Toolbar buttons use their own listener classes, separate from those of the matching menu
		// items.
		button.addActionListener(new WebEditOpenFileMenuListener(this));
		button.setToolTipText("Open File...");
		// Zero margins with top alignment keep the flat icon buttons compact in the toolbar.
		button.setMargin(RmaInsets.INSETS0000);
		button.setVerticalAlignment(javax.swing.SwingConstants.TOP);
		toolbar.add(button);
		button = new FlatPanelButton(
		                            RmaImage.getImageIcon("Images/Close.gif"));
		button.addActionListener(new WebEditCloseFileListener(this));
		button.setToolTipText("Close File");
		button.setMargin(RmaInsets.INSETS0000);
		button.setVerticalAlignment(javax.swing.SwingConstants.TOP);
		toolbar.add(button);
		toolbar.addSeparator();
		button = new FlatPanelButton(
		                            RmaImage.getImageIcon("Images/Save.gif"));
		button.addActionListener(new WebEditSaveListener(this));
		button.setToolTipText("Save");
		button.setMargin(RmaInsets.INSETS0000);
		button.setVerticalAlignment(javax.swing.SwingConstants.TOP);
		toolbar.add(button);
		button = new FlatPanelButton(
		                            RmaImage.getImageIcon("Images/SaveAll.gif"));
		button.addActionListener(new WebEditSaveAllListener(this));
		button.setToolTipText("Save All");
		button.setMargin(RmaInsets.INSETS0000);
		button.setVerticalAlignment(javax.swing.SwingConstants.TOP);
		toolbar.add(button);
		toolbar.addSeparator();
        
		return toolbar;
	}

    /**
     * Display the DbiUrlEditor.
     */
    private void showDbiEditor()
    {
        DbiUrlEditor editor = new DbiUrlEditor(false);
        // The editor is shown in a PropertyDialog placed over this frame, and browseDbi is called
        // only after setVisible returns.
        PropertyDialog dlg = new PropertyDialog(this, editor, 0, 0);
        dlg.setLocationRelativeTo(this);
        dlg.pack();
        dlg.setVisible(true);
        editor.browseDbi();
    }

	public void actionInsertRow()
	{
		m_desktopPane.insertRowIntoCurrent();
	}


	public void actionDeletetRow()
	{
		m_desktopPane.deleteRowFromCurrent();
	}


	public static void main(String args[])
	{
		try
		{
			// Any failure to set the system look and feel is ignored; LookAndFeelSetter is applied
			// right after it.
			javax.swing.UIManager.setLookAndFeel(javax.swing.UIManager.getSystemLookAndFeelClassName());
		}
		catch(Exception e){}

		hec.client.LookAndFeelSetter.setLookAndFeel();
		
		// Set before the frame is built, so component panels made afterwards start editable.
		WebEditComponentPanel.EDITABLE_DEFAULT 	= true;
		NotifyUserProxy.setDisplayExceptions(false);
		WebEditFrame wfrm = new WebEditFrame();
		//
		// set start location and size
		//
		wfrm.setLocation(50,50);
		wfrm.setSize(900, 600);
		wfrm.setVisible(true);
	}


	/** Shows the DBI editor, for the frame's listeners. */
	static void openDbiEditor(WebEditFrame o)
	{
		// A package-level static entry point, so the Options menu listener can open the private
		// DBI editor.
		o.showDbiEditor();
	}
}
