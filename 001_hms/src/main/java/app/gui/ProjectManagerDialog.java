package app.gui;

import hms.ResourceLoader;
import hms.model.ProjectManager;
import hms.gui.components.ZoneTextField;
import hms.util.TaskExecutor;
import hms.async.DisplayOptions;

import java.awt.AWTEvent;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

/**
 * Project manager dialog. It shows the description of a project
 * selected for deletion and applies the display options chosen
 * by the user.
 *
 */
public class ProjectManagerDialog extends JDialog
  {
  //========================================================================
  //--CONSTRUCTOR---------------------------------------------------------------

  /**
   * Creates the Project Manager Dialog.
   *
   * @param parentFrame The frame that owns this dialog.
   * @param aProjectManager The ProjectManager object used by this dialog
   */
  public ProjectManagerDialog( Frame parentFrame, ProjectManager aProjectManager )
    {
    // Modeless, so showing the dialog does not block its owner frame.
    super( parentFrame, false );
    projectManager = aProjectManager;
    
    //enable window events so that processWindowEvent receives them
    enableEvents( AWTEvent.WINDOW_EVENT_MASK );
    }

  //========================================================================
  // --Public methods-----------------------------------------------------------

  /**
   * Displays the ProjectManagerDialog.
   */
  public void display()
    {
    // Built and shown later on the event dispatch thread, so this returns before the dialog
    // appears.
    SwingUtilities.invokeLater( new ShowProjectDialogTask( this ) );
    }

  /**
   * Releases the project manager reference.
   */
  protected void clearProjectManager()
    {
    projectManager = null;
    }

  /**
   * Closes the Dialog.
   */
  protected void closeDialog()
    {
    // Hidden first, then the project manager reference is dropped before the dialog's resources
    // are released.
    setVisible( false );
    clearProjectManager();
    this.dispose();
    }
  
  //shows the description of the project to be deleted, read-only
  protected void deleteProject( ActionEvent e )
    {    
    // The description is shown under the project name typed in nameField.
    DescriptionEditorDialog descdialog = new DescriptionEditorDialog( this, descriptionField, nameField.getText(), ResourceLoader.getString( "DelPrj_PrjDesc" ) );
    try
      {
      descdialog.showEditor();
      // Made read-only only after the editor has been shown.
      descdialog.setEditable( false );
      }
    catch( NullPointerException ex )
      {
      
      }
    }
  
  /**
   * Submits the options selected by the user, then closes the dialog.
   *
   * @param e The Action Event that causes this method to be called
   */
  protected void applyOptions( ActionEvent e )
    {
    // If no option is selected, both settings stay false.
    boolean firstEnabled = false;
    boolean secondEnabled = false;
    
    if( optionNoneRadio.isSelected() )
      {
      firstEnabled = false;
      secondEnabled = false;
      }
    
    if( optionFirstRadio.isSelected() )
      {
      firstEnabled = true;
      secondEnabled = false;
      }
    
    // Checks run in order, so a later selected option overrides an earlier one.
    if( optionBothRadio.isSelected() )
      {
      firstEnabled = true;
      secondEnabled = true;
      }
    
    // Runs on a pool thread; the dialog closes without waiting for it.
    TaskExecutor.submitPooled( new DisplayOptions( firstEnabled, secondEnabled ) );
    
    closeDialog();
    }

  /**
   * Processes window events, causing the dialog to close if
   * the user clicks on the close button (X) in the window's
   * title bar.
   *
   * @param e The window event to be processed
   */
  public void processWindowEvent( WindowEvent e )
    {
    // The title-bar close goes through closeDialog instead of the default handling, so the manager
    // reference is released and the dialog disposed; all other window events pass through
    // unchanged.
    if( e.getID() == WindowEvent.WINDOW_CLOSING )  // Window is closing
      {
      closeDialog();
      }
    else  // Pass the event to the parent
      {
      super.processWindowEvent( e );
      }
    }

  /**
   * Closes the Project Manager dialog when the user presses
   * the Cancel button.
   *
   * @param e The ActionEvent that causes this method to be called
   */
  protected void cancel( ActionEvent e )
    {
    // Cancel submits no options.
    closeDialog();
    }

  //========================================================================
  // Instance Variables---------------------------------------------------------
  ProjectManager projectManager;

  // Project name and description - Variables
  ZoneTextField nameField;
  ZoneTextField descriptionField;
  JButton deleteButton;

  // Options Panel - Variables
  JRadioButton optionNoneRadio;
  JRadioButton optionFirstRadio;
  JRadioButton optionBothRadio;
  ButtonGroup optionGroup;

  // Bottom Panel - Variables
  JButton okButton;
  JButton cancelButton;
  }
