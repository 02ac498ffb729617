package com.ixnebex.animation.dialogs;

import com.ixnebex.client.BrowserI18n;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJIntegerField;

/**
 * Modal dialog for editing the play delay and fast-forward step size of a SliderDialog.
 */
public class DelayStepSizeDialog extends RmaJDialog {
	public DelayStepSizeDialog( SliderDialog dialog ){
		// The parent is cast to Dialog, so the SliderDialog passed in must also be a
		// java.awt.Dialog or a ClassCastException is thrown.
		super((Dialog) dialog, true );
		_parent = dialog;
		buildControls();
		fillForm();
		// The dialog is modal, so the constructor blocks here until the dialog is hidden. Callers
		// read isCanceled and the getters after the constructor returns.
		setVisible(true);
	}
	
	// User input fields
	protected RmaJIntegerField _playDelayFld;
	/**
	 * Both fields start with the parent's current values; see fillForm.
	 */
	protected RmaJIntegerField _ffStepSizeFld;
	
	// Bottom panel contains the command buttons
	private ButtonCmdPanel _cmdPanel;
	
	// the parent dialog
	protected SliderDialog _parent;
	
	// true if user hit cancel
	protected boolean _canceled;
	
	// Sets up the layout of controls & listeners.
	protected void buildControls(){
		getContentPane().setLayout( new GridBagLayout() );
		setTitle( BrowserI18n.getI18n("DelayDialog.Title").getText() );
		
		// PLAY Delay
		JLabel label = BrowserI18n.getI18n( "DelayDialog.PlayLabel" ).createJLabel();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add( label, gbc );

		_playDelayFld = new RmaJIntegerField();
		_playDelayFld.setColumns( 10 );
		label.setLabelFor( _playDelayFld );
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add( _playDelayFld, gbc );
		
		// Fast Forward Step Size
		label = BrowserI18n.getI18n( "DelayDialog.FfStepSizeLabel" ).createJLabel();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add( label, gbc );

		_ffStepSizeFld = new RmaJIntegerField();
		_ffStepSizeFld.setColumns( 10 );
		label.setLabelFor( _ffStepSizeFld );
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add( _ffStepSizeFld, gbc );
		
		// Cmd Panel
		_cmdPanel = new ButtonCmdPanel( ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON );
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 1;
		gbc.weighty = 0.1;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		// Spans both columns, so the buttons sit under the label and the field.
		gbc.gridwidth = 2;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add( _cmdPanel, gbc );
		
		// add listeners
		addListeners();
		
		// Pack runs before centering, so the final size is known when the dialog is placed.
		pack();

		// place self in center of parent
		setLocationRelativeTo( getParent() );
	}
	
	
	/** Add action listeners for buttons, etc. */
	protected void addListeners(){
		_cmdPanel.addCmdPanelListener( new ButtonCmdPanelListener(){
			public void buttonCmdActionPerformed(ActionEvent e ){
				switch( e.getID() ){
				// Only the panel's cancel and OK codes are handled. Any other
				// ID is ignored and leaves the dialog open.
				case ButtonCmdPanel.CANCEL_CMD:
					_canceled = true;
					setVisible( false );
					break;
				case ButtonCmdPanel.OK_CMD: // accept and save
					_canceled = false;
					setVisible( false );
					// Save runs after the dialog is hidden, so a save that overrides this runs
					// after the modal wait in the constructor has ended.
					save();
					break;
				}
			}
		});
	}
	
	/**
	 * Fill anything that can be changed in the dialog
	 */
	protected void fillForm(){
		int playD = _parent.getPlayDelay();
		_playDelayFld.setValue( playD );
		int ffD = _parent.getFastForwardStepSize();
		_ffStepSizeFld.setValue( ffD );
	}
	
	/**
	 * This is a no op in the base class. subclass may want to override to preserve dialog state.
	 */
	protected void save(){
		
	}
	
	/**
	 * @return true if user hit cancel 
	 */
	public boolean isCanceled(){
		return _canceled;
	}
	
	/**
	 * 
	 * @return the play delay entered in the dialog
	 */
	public int getPlayDelay(){
		return _playDelayFld.getValue();
	}
	
	public int getFastForwardStepSize(){
		int stepSize = _ffStepSizeFld.getValue();
		// Step sizes below 1, including zero and negative values, are raised to 1, so fast-forward
		// always moves forward. The play delay has no such limit.
		if( stepSize < 1 )
			stepSize = 1;
		
		return stepSize;
	}
}
