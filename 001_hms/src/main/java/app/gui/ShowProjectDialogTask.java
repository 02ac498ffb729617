/*
 * Builds the whole content of a ProjectManagerDialog and shows it. The components are stored in
 * the dialog's fields, and each button gets its own ProjectManagerDialogListener, which tells the
 * clicks apart by action command. The dialog is then packed, centred over its parent and made
 * visible, and a second run replaces the earlier content rather than adding to it.
 */
package app.gui;

import hms.ResourceLoader;
import hms.gui.components.ZoneTextField;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Lays out the project manager dialog on the event thread and shows it: the project's name and
 * description with the button that views the description, the display options (none, the first,
 * both) and the OK and Cancel buttons.
 */
class ShowProjectDialogTask implements Runnable
  {
  final ProjectManagerDialog dialog;

  ShowProjectDialogTask( ProjectManagerDialog dialog )
    {
    this.dialog = dialog;
    }

  public void run()
    {
    dialog.setTitle( ResourceLoader.getString( "PrjMgr_Title" ) );
    // project() must return a project here, since calling name() on null throws
    // NullPointerException.
    dialog.nameField = new ZoneTextField( dialog.projectManager.project().name() );
    dialog.descriptionField = new ZoneTextField( dialog.projectManager.project().description() );
    // The dialog deletes the open project: its name and description are shown, not typed.
    dialog.nameField.setEditable( false );
    dialog.descriptionField.setEditable( false );
    dialog.deleteButton = new JButton( ResourceLoader.getString( "PrjMgr_Description" ) );
    // The shared listener type tells this button from OK and Cancel only by its "description"
    // command.
    dialog.deleteButton.setActionCommand( "description" );
    dialog.deleteButton.addActionListener( new ProjectManagerDialogListener( dialog ) );

    // Zero rows and two columns put labels on the left and fields on the right, adding rows as
    // needed, so the description field and its button share one cell.
    JPanel fieldPanel = new JPanel( new GridLayout( 0, 2, 5, 5 ) );
    fieldPanel.add( new JLabel( ResourceLoader.getString( "PrjMgr_Name" ) ) );
    fieldPanel.add( dialog.nameField );
    fieldPanel.add( new JLabel( ResourceLoader.getString( "DelPrj_PrjDesc" ) ) );
    JPanel descriptionPanel = new JPanel( new BorderLayout() );
    descriptionPanel.add( dialog.descriptionField, BorderLayout.CENTER );
    descriptionPanel.add( dialog.deleteButton, BorderLayout.EAST );
    fieldPanel.add( descriptionPanel );

    // None starts selected, and the group lets at most one of the three options be selected at a
    // time.
    dialog.optionNoneRadio = new JRadioButton( ResourceLoader.getString( "PrjMgr_OptionNone" ), true );
    dialog.optionFirstRadio = new JRadioButton( ResourceLoader.getString( "PrjMgr_OptionFirst" ) );
    dialog.optionBothRadio = new JRadioButton( ResourceLoader.getString( "PrjMgr_OptionBoth" ) );
    dialog.optionGroup = new ButtonGroup();
    dialog.optionGroup.add( dialog.optionNoneRadio );
    dialog.optionGroup.add( dialog.optionFirstRadio );
    dialog.optionGroup.add( dialog.optionBothRadio );
    JPanel optionPanel = new JPanel( new GridLayout( 0, 1 ) );
    optionPanel.setBorder( BorderFactory.createTitledBorder( ResourceLoader.getString( "PrjMgr_Options" ) ) );
    optionPanel.add( dialog.optionNoneRadio );
    optionPanel.add( dialog.optionFirstRadio );
    optionPanel.add( dialog.optionBothRadio );

    dialog.okButton = new JButton( ResourceLoader.getString( "PrjMgr_OK" ) );
    dialog.okButton.setActionCommand( "ok" );
    dialog.okButton.addActionListener( new ProjectManagerDialogListener( dialog ) );
    dialog.cancelButton = new JButton( ResourceLoader.getString( "PrjMgr_Cancel" ) );
    dialog.cancelButton.setActionCommand( "cancel" );
    dialog.cancelButton.addActionListener( new ProjectManagerDialogListener( dialog ) );
    // TRAILING puts OK and Cancel at the end edge of the row, which is the right in left-to-right
    // locales.
    JPanel buttonPanel = new JPanel( new FlowLayout( FlowLayout.TRAILING ) );
    buttonPanel.add( dialog.okButton );
    buttonPanel.add( dialog.cancelButton );

    // Fields go on top, options in the middle and buttons at the bottom, with a 5-pixel vertical
    // gap and a 10-pixel margin all round.
    JPanel mainPanel = new JPanel( new BorderLayout( 0, 5 ) );
    mainPanel.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
    mainPanel.add( fieldPanel, BorderLayout.NORTH );
    mainPanel.add( optionPanel, BorderLayout.CENTER );
    mainPanel.add( buttonPanel, BorderLayout.SOUTH );
    // Clears content from an earlier run so a second main panel is not stacked on top.
    dialog.getContentPane().removeAll();
    dialog.getContentPane().add( mainPanel );
    // Pressing Enter in the dialog triggers OK.
    dialog.getRootPane().setDefaultButton( dialog.okButton );
    // Packing first gives the dialog its final size, which setLocationRelativeTo then uses to
    // centre it.
    dialog.pack();
    dialog.setLocationRelativeTo( dialog.getParent() );
    dialog.setVisible( true );
    }
  }
