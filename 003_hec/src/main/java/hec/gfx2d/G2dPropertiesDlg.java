/*
 * Builds a dialog that shows one or more DefaultJPanel editors with OK, Apply and Cancel buttons.
 * initPanels places a single panel directly or several in tabs, calls fillPanel on each, then
 * sizes the dialog to its preferred size. Apply and OK call savePanel on every panel and, if all
 * succeed, notify the OK listeners. OK then hides and disposes the dialog, while Cancel and
 * closing the window only mark it canceled. Hiding the dialog removes every registered OK
 * listener, so listeners must be added again before each showing.
 */
package hec.gfx2d;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.event.EventListenerList;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.DefaultJPanel;
import rma.swing.RmaJDialog;
import rma.util.RMAIO;

public class G2dPropertiesDlg extends RmaJDialog implements ButtonCmdPanelListener
{
	/**
	 * Stays null when no panels were given, which makes Apply and OK do nothing.
	 */
	private DefaultJPanel[] _panels = null;
	private boolean _canceled = false;

	EventListenerList listenerList = new EventListenerList();
	private JTabbedPane _tabPane;

	/**
	 * Set after the first addNotify so the inset adjustment is applied only once.
	 */
	boolean fComponentsAdjusted = false;

	public G2dPropertiesDlg( Frame frame, 
	                         boolean isModal, 
	                         DefaultJPanel[] panels
														)
	{
		super ( frame, isModal);
		initPanels( panels);
	}
	
	public G2dPropertiesDlg( Frame frame, 
	                         boolean isModal, 
	                         String title, 
	                         DefaultJPanel[] panels
														)
	{
		this( frame, isModal, panels);
		setTitle( title);		
	}

	public G2dPropertiesDlg( Dialog dialog, 
	                         boolean isModal, 
	                         DefaultJPanel[] panels
														)
	{
		super ( dialog, isModal);
		initPanels( panels);
	}
	
	public G2dPropertiesDlg( Dialog dialog, 
	                         boolean isModal, 
	                         String title, 
	                         DefaultJPanel[] panels
														)
	{
		this( dialog, isModal, panels);
		setTitle( title);		
	}


	private void initPanels( DefaultJPanel[] panels)
	{
		getContentPane().setLayout(new GridBagLayout());

		// This starting size is replaced at the end of initPanels by the preferred size of the
		// finished layout.
		setSize(410,395);
		if ( panels != null && panels.length > 0)
		{

			if( panels.length == 1)
			{
				getContentPane().add( panels[0], new GridBagConstraints(0, 0,
				                                                        1, 1,
				                                                        1.0, 1.0,
				                                                        GridBagConstraints.NORTHWEST,
				                                                        GridBagConstraints.BOTH,
				                                                        new Insets(0, 0, 0, 0),
		                                                            0, 0));
		}
			else // panels.length > 1
		{
				_tabPane = new JTabbedPane();
				getContentPane().add( _tabPane, new GridBagConstraints(0, 0,
		                                                           1, 1,
		                                                           1.0, 1.0,
		                                                           GridBagConstraints.NORTHWEST,
		                                                           GridBagConstraints.BOTH,
		                                                           new Insets(5, 5, 5, 5),
		                                                           0, 0));
				// Each tab takes its title from the panel's getName, so panels should have a name
				// set before they are passed in.
				for ( int i = 0; i < panels.length; i++)
					_tabPane.addTab( panels[i].getName(), panels[i]);
			}

			_panels = panels;
			// fillPanel runs only after the panels are in the dialog, once for each panel, so the
			// editors start from the current values.
			for ( int i = 0; i < panels.length; i++)
				panels[i].fillPanel();
		}
		else
		{
			// With no panels the dialog is still built with its buttons, but _panels stays null
			// and _tabPane is not created.
			RMAIO.postWarning ( this, "There are no panels to display");
			System.out.println("There are no panels to display");
		}

		ButtonCmdPanel cmdPanel = 
			new ButtonCmdPanel( ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.APPLY_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
		getContentPane().add( cmdPanel, new GridBagConstraints(0, 1,
		                                                       1, 1,
		                                                       1.0, 0.0,
		                                                       GridBagConstraints.SOUTHWEST,
		                                                       GridBagConstraints.HORIZONTAL,
		                                                       new Insets(0, 0, 5, 5),
		                                                       0, 0));

		cmdPanel.setApplyEnabled( true);
		cmdPanel.addCmdPanelListener( this);
		SymWindow aSymWindow = new SymWindow ();
		this.addWindowListener(aSymWindow);
		// The modified flag starts false, so a newly built dialog reports no unsaved changes.
		setModified(false);
		
		Dimension pn = getPreferredSize();
		setSize( pn.width, pn.height);
		setDefaultSize( pn.width, pn.height);
	}

	/*
	*  The glassPane of the dialog resizes to size of the dialog but
	*  the components of the dialog aren't adjusted to account for
	*  the inset of the dialog.  Here we work around that messedupness.
	*/
	public void addNotify()
	{
		// The size is read before super.addNotify, while no native peer exists yet, and is then
		// grown by the frame insets so the content keeps that size.
		Dimension size = getSize();
		super.addNotify();
		if (fComponentsAdjusted)
			return;
		// Try to adjust the size so that it accomodates its internals
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
		Component[] children = getContentPane().getComponents();
		for(int i = 0; i < children.length; i++)
		{
			Point p = children[i].getLocation();
			p.translate(insets.left, insets.top);
			children[i].setLocation(p);
		}
		fComponentsAdjusted = true;
	}


	public G2dPropertiesDlg(String title) {
		this();
		setTitle(title);
	}

	public G2dPropertiesDlg() {
		// With no owner, the dialog is non-modal and shows a single line-properties panel.
		this( (Frame) null, false, new DefaultJPanel[] {new G2dLinePropertiesPanel()}	);
	}

	public static void main(String[] args)
	{
		try
			{
				// A failure to set this look and feel is ignored, and the dialog opens with the
				// default one.
				javax.swing.UIManager.
					setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
			}
		catch (Exception e)
			{
			}

		G2dPatternPropertiesPanel p1 = new G2dPatternPropertiesPanel();
		G2dGridPropertiesPanel p6 = new G2dGridPropertiesPanel();
		G2dPropertiesDlg dlg = new G2dPropertiesDlg( (Frame) null, true, "Test Properties Dialog", new DefaultJPanel[] {p1, p6});
		dlg.setVisible(true);
	}

	public void setVisible(boolean visible) 
	{
		if( visible)
		{
			// center the dialog over its owner
			setLocationRelativeTo( this.getParent());
		}
		else
		{
			// The listener list holds class and listener in pairs, so stepping back by 2 from the
			// end removes every listener without skipping any as the array shrinks.
			Object[] list = listenerList.getListenerList();
			for (int i=list.length-2; i>=0; i-=2) 
			{
				listenerList.remove((Class)list[i], (ActionListener)list[i+1]);
			}						
		}
		super.setVisible(visible);
	}
		
	class SymWindow extends WindowAdapter
	{
		public void windowClosing(WindowEvent event)
		{
			Object object = event.getSource();
			if (object == G2dPropertiesDlg.this)
				handleWindowClosing(event);
		}
	}

	void handleWindowClosing(WindowEvent event)
	{
		// Closing the window counts as a cancel and saves no panel.
		_canceled = true;
		dispose();
	}
		
	public void buttonCmdActionPerformed(java.awt.event.ActionEvent event)
	{
		// An event ID of 8 leads to saveAndClose, 4 to cancelDialog and 2 to applyPanels; any
		// other ID is ignored.
		if (event.getID() == 8)
			saveAndClose();
		else if( event.getID() == 4)
			cancelDialog();
		else if ( event.getID() == 2)
			applyPanels();
	}

	private void applyPanels()
	{
		if ( _panels == null)
			return;

		boolean saved = true;
		for (int i = 0; i < _panels.length; i++)
			saved = saved & _panels[i].savePanel();

		// When a panel fails to save, the modified flag stays set and no listener is told.
		if (!saved)
			return;
		else
		{
			setModified(false);
			fireActionPerformed();
		}
	}
	private void saveAndClose()
	{
		if ( _panels == null)
			return;

		boolean saved = true;
		for ( int i = 0; i < _panels.length; i ++)
			saved = saved & _panels[i].savePanel();

		if (! saved) return;
	
		_canceled = false;
		// Listeners are notified before setVisible(false), because hiding the dialog removes them
		// all.
		fireActionPerformed();
		this.setVisible(false);
		this.dispose();
	}

	private void cancelDialog()
	{
		_canceled = true;
		this.setVisible(false);
		this.dispose();
	}

	public boolean isCanceled()
	{
		return _canceled;
	}

	private boolean _modified = false;

	/** True once a panel's values were changed and not yet saved. */
	public boolean isModified()
	{
		return _modified;
	}

	public void setModified(boolean modified)
	{
		_modified = modified;
	}

	public synchronized void addOKListener(ActionListener l) 
	{
		listenerList.add(ActionListener.class, l);
	}

	public synchronized void removeOKListener(ActionListener l) 
	{
		listenerList.remove(ActionListener.class, l);
	}

	protected void fireActionPerformed() 
	{
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		// Process the listeners first to last, notifying
		// those that are interested in this event
		ActionEvent event = null;
		// One ActionEvent is created on the first matching listener and passed to every listener
		// after it; listeners are called in the order they were added.
		for (int i = 0; i < listeners.length; i += 2) 
		{
			if (listeners[i]==ActionListener.class) 
			{
				if (event == null) 
				{
					event = new ActionEvent(this, 0,
					                        "Button OK/Apply Pressed");
				}
				((ActionListener)listeners[i+1]).actionPerformed(event);
			}
		}
	}

	public void setSelectedTabIndex( int index)
	{
		if( index < 0)
			return;

		// _tabPane exists only when two or more panels were given, so with one panel this call has
		// no effect.
		if ( _tabPane == null)
			return;

		if( index >= _tabPane.getTabCount())
			return;

		_tabPane.setSelectedIndex( index);
	}

	/**
	 * Needs a dialog built with two or more panels, since only then is _tabPane created; the index
	 * must also be a valid tab index.
	 */
	public void setTabEnabled( int index, boolean enable)
	{
		_tabPane.setEnabledAt( index, enable);
	}
}
