/*
 * Dialog with an inundation-layer rendering panel above an OK/Apply/Cancel command panel. A caller
 * passes an InundationGroupSelection to fillForm, which fills the panel and keeps the selection.
 * OK and Apply call saveForm, which asks the panel to save and clears the modified flag only if
 * that save succeeds. OK hides the dialog only once nothing is left unsaved. Apply refills the
 * panel from the kept selection, and Cancel hides the dialog and records the cancel. On window
 * close, checkSave offers to save pending edits.
 */
package hec.map.inundation;

import hec.map.MapPanel;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JOptionPane;

import rma.swing.ButtonCmdPanel;
import rma.swing.CmdPanelAdapter;
import rma.swing.RmaInsets;

public class InundationGroupRenderingDialog extends InundationGroupDialog
	{
	public static final boolean DEBUG = true;
	/**
	 * Set true only by cancelPressed and reset by OK and Apply, so it tells whether the last close
	 * was a cancel.
	 */
	boolean _canceled = false;
	MapPanel _mapPanel;

	/**
	 * Null until fillForm receives a selection; Apply refills from it.
	 */
	InundationGroupSelection _selection;
	
	public InundationGroupRenderingDialog(Frame parent, boolean modal, MapPanel mapPanel)
		{
		super("Inundation Group Rendering Control",parent,modal);
		_mapPanel = mapPanel;
		long t1 = System.currentTimeMillis();
		buildControls();
		long t2 = System.currentTimeMillis();
		// Whole-second integer division: 1500 ms prints 1, anything under 1000 ms prints 0.
		System.out.println("BuildControls() - " + ((t2-t1)/1000) + " seconds.");
		}

	private void buildControls() 
		{
		setTitle("Inundation Group Rendering Control");
		
		initExtras();

		// layout main panel
		getContentPane().setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();

		// inundation group section
		_inundationGroupPanel = new RenderingInundationGroupPanel("Inundation Layers");
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.insets(5,5,5,5);
		// Weights of 1 give all extra space to the panel; the button row below has zero weights
		// and fills only horizontally, so resizing grows only the panel.
		gbc.weightx = 1;
		gbc.weighty = 1;
		getContentPane().add(_inundationGroupPanel,gbc);

		// build buttons panel (OK, Apply and Cancel buttons)
		ButtonCmdPanel _cmdPanel = new  ButtonCmdPanel(14);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(5,5,5,5);
		getContentPane().add(_cmdPanel,gbc);


		// finish building gui
		_cmdPanel.addCmdPanelListener( new CmdPanelAdapter()
			{
			public	void okPressed()
				{
				InundationGroupRenderingDialog.this.okPressed();
				}
			public void applyPressed()
				{
				InundationGroupRenderingDialog.this.applyPressed();
				}
			public	void cancelPressed()
				{
				InundationGroupRenderingDialog.this.cancelPressed();
				}
			});

		// Packing first lays out the components so the preferred size read next reflects them;
		// that size becomes the default size.
		pack();
		Dimension ps = getPreferredSize();
		setDefaultSize( ps.width, ps.height);
		}
		
		private void initExtras()
			{
			}

	public void okPressed()
		{
		// Resets any earlier cancel so the caller sees this close as accepted.
		_canceled = false;
		if (isModified())
			{
			saveForm();
			if (isModified())
				return;
			setModified(false);
			}
		setVisible(false);
		}
		
		
		public void applyPressed() 
			{
			_canceled = false;
			if (isModified())
				{
				saveForm();
				// Apply clears the flag whether or not the save succeeded, then refills the panel
				// from the stored selection.
				setModified(false);
				}
			fillForm(_selection);
			}
			
			public void cancelPressed()
				{
				_canceled = true;
				setVisible(false);
				}
				
				public static void runStaticTest()
					{
					Frame f  = new Frame();
					f.setLocation(50,50);
					InundationGroupEditor popup = new InundationGroupEditor(f,true);
					popup.fillForm(null);
					popup.pack();
					popup.setVisible(true);
					}
					
					public void fillForm(Object oSelection) 
						{
						// Null or any other type leaves both the panel and the stored selection
						// unchanged; an Apply before any fill therefore does nothing here.
						if (!(oSelection instanceof InundationGroupSelection))
							return;
					
						_selection = (InundationGroupSelection)oSelection;
					
						_inundationGroupPanel.fillPanel( _selection);
						}

		protected void windowClosing() 
			{
			// The result of checkSave is ignored; the close goes ahead either way.
			checkSave();
			}
		
		public boolean checkSave() {
			// True only when data is modified, the dialog is visible and the user answers yes;
			// saveForm's outcome is not checked.
			if (isModified()) 
				if (isVisible())
					if (JOptionPane.showConfirmDialog(this, "Data has changed. Save Changes?", "Confirm Changes",JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) 
						{
						saveForm();
						return true;
						}
			
				return false;
				}

				public void saveForm() 
					{
					// A failed panel save leaves the modified flag set, so okPressed keeps
					// the dialog open with the unsaved edits.
					if (_inundationGroupPanel.savePanel()== false) 
						return;
				
					setModified(false);
					}
	}
