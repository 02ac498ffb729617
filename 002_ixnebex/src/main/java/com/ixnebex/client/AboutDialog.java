package com.ixnebex.client;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;

/**
 * Modal About box: the splash panel, a button that opens TcuDialog, and a command panel that
 * closes the box.
 */
public class AboutDialog extends RmaJDialog
{
	private SplashPanel _panel;
	private ButtonCmdPanel _cmdPanel;
	private JButton _tcuButton;
   /*
   * Creates a new about dialog using the
   * Browser splash information
   */
   public AboutDialog(Frame parent) 
   {
      super(parent,true); 

      // A SplashInformation of null is passed to SplashPanel as-is. buildControls then falls back
      // to pack().
      SplashInformation preferences = Browser.getBrowser().getSplashInformation();
      buildControls(new SplashPanel(preferences));
   }
   /*
   * Creates a new about dialog using the
   * panel passed in
   */
   public AboutDialog(Frame parent, SplashPanel panel)
   {
      super(parent, true);
      buildControls(panel); 
   }

   /*
   * Builds the about dialog
   */
   protected void buildControls(SplashPanel panel)
   {
      // Now add message from preferences as well as startup image
      getContentPane().setLayout( new GridBagLayout() );
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.gridheight = 1;
      gbc.gridwidth = 2;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill=GridBagConstraints.BOTH;
      gbc.weightx = 1;
      gbc.weighty = 1;
      gbc.insets = RmaInsets.insets(0,0,0,0);
      getContentPane().add(panel, gbc);
      
      // The button shares row 1 with the command panel, which is placed in column 1.
      _tcuButton = new JButton (Browser.getBrowser().getTCUButtonText());
      gbc.gridy = 1;
      gbc.gridwidth = 1;
      gbc.fill = GridBagConstraints.NONE;
      gbc.weighty = 0;
      getContentPane().add(_tcuButton, gbc);
      
      // The command panel shows only a Close button.
      _cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.CLOSE_BUTTON);
      gbc.gridy = 1;
      gbc.gridx = 1;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.weighty = 0;
      getContentPane().add(_cmdPanel, gbc);

      
      _cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
      {
          public void buttonCmdActionPerformed(ActionEvent event)
         {
             // Any command-panel button closes the dialog.
             setVisible(false);
         }});
      
      _tcuButton.addActionListener(new ActionListener()
      {
    	  @Override
    	  public void actionPerformed(ActionEvent e)
    	  {
    		  displayTcuAction();
    	  }
      });


      SplashInformation preferences = Browser.getBrowser().getSplashInformation();
      // Without splash information the dialog sizes to its contents. Otherwise it uses the splash
      // size plus the command panel's preferred height, because the panel has no size
      // until layout.
      if(preferences==null){
    	  this.pack();
      } else {
    	  setSize(preferences.width, preferences.height+_cmdPanel.getPreferredSize().height);
      }

      // centers the about dialog
      setLocationRelativeTo(getParent());
      
      // The dialog is modal, so the constructors block here until the dialog is closed.
      setVisible(true);
   }
   
   public void displayTcuAction(){
	   new TcuDialog(this);
   }
}
