/*
 * Dialog that edits an RMI app's directory settings through an OptionsDirectoryPanel with OK and
 * Cancel buttons. fillForm passes the app to the panel and keeps it. OK then calls saveForm, which
 * shows an error and fails when no app was given; otherwise it returns the panel's save result.
 * The command listener uses setCanceled to record whether the dialog closed by Cancel.
 */
package hec.admin;

import hec.client.OptionsDirectoryPanel;
import hec.csinterface.RmiApp;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.event.ReflectMultiListener;

public class WatershedLocationDialog extends RmaJDialog {
    private ButtonCmdPanel _cmdPanel;
    private OptionsDirectoryPanel _dirPanel;
    /**
     * Set true by Cancel and false by a successful OK.
     */
    private boolean _canceled;
    private RmiApp _app;
    ReflectMultiListener _listener;

    public WatershedLocationDialog(java.awt.Dialog parent, boolean modal) {
	super(parent, modal);
	buildControls();
    }

    private void buildControls() {
	_listener = new ReflectMultiListener();
	setTitle( "Watershed Locations");
	getContentPane().setLayout(new java.awt.GridBagLayout());

	_dirPanel = new OptionsDirectoryPanel();

	java.awt.GridBagConstraints gbc;

	gbc = new java.awt.GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.gridwidth = 1;
	gbc.weightx = 1;
	gbc.weighty = 1;
	gbc.anchor = java.awt.GridBagConstraints.NORTHWEST;
	gbc.fill = java.awt.GridBagConstraints.BOTH;
	gbc.insets = RmaInsets.insets(0, 0, 0, 0);	
	getContentPane().add(_dirPanel, gbc);

	// 12 = OK (8) and Cancel (4) buttons
	_cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
	gbc = new java.awt.GridBagConstraints();
	gbc.gridx = 0;
	// Row 2 puts the buttons below the directory panel at row 0, and weighty 0 gives all extra
	// height to the panel.
	gbc.gridy = 2;
	gbc.gridwidth =  1;
	gbc.weightx = 1;
	gbc.weighty = 0;
	gbc.anchor = java.awt.GridBagConstraints.SOUTHWEST;
	gbc.fill = java.awt.GridBagConstraints.HORIZONTAL;
	gbc.insets = RmaInsets.insets(5, 5, 5, 5);	
	getContentPane().add(_cmdPanel, gbc);
	
	_cmdPanel.addCmdPanelListener(new hec.admin.WatershedLocationCmdListener(this));	

	pack();
	setLocation();
	
    }

     /*
      * Fills the directory panel from the given app.
      */
    public void fillForm(RmiApp ra) {
	_app = ra;
	_dirPanel.fillForm(ra);
	if(_app == null)
	    return;
    }

     /**
      * A false result keeps the dialog open, since the OK handler hides it only on true.
      */
     protected boolean saveForm() {
	if(_app == null) {
		javax.swing.JOptionPane.showMessageDialog(this, "No Rmi App",
			"Save Failed", javax.swing.JOptionPane.ERROR_MESSAGE);
	    return false;
	}
	return _dirPanel.savePanel();
    }

    // Lets the command listener record whether the dialog was canceled.
    static boolean setCanceled(WatershedLocationDialog dialog, boolean canceled) {
	// Returns the value it stores.
	dialog._canceled = canceled;
	return canceled;
    }

  }
