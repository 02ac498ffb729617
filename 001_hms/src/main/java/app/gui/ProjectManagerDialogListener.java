package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hands the project manager dialog's buttons to the dialog by their action command: the
 * description view, OK (apply the options) and Cancel.
 */
class ProjectManagerDialogListener implements ActionListener
  {
  final ProjectManagerDialog dialog;

  ProjectManagerDialogListener( ProjectManagerDialog dialog )
    {
    this.dialog = dialog;
    }

  public void actionPerformed( ActionEvent e )
    {
    if( "description".equals( e.getActionCommand() ) )
      {
      dialog.deleteProject( e );
      }
    else if( "ok".equals( e.getActionCommand() ) )
      {
      dialog.applyOptions( e );
      }
    else
      {
      dialog.cancel( e );
      }
    }
  }
