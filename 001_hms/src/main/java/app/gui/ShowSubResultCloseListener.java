/*
 * Closes the result window on a close-button click, reaching it through the ShowSubResultTask that
 * built the button.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Registered only by ShowSubResultTask.run, and only when printable is true.
 */
class ShowSubResultCloseListener implements ActionListener
  {
  //========================================================================
  //--CONSTRUCTOR---------------------------------------------------------------
  ShowSubResultCloseListener( ShowSubResultTask aTask )
    {
    this.task = aTask;
    }

  //========================================================================
  //--Public Methods------------------------------------------------------------
  public void actionPerformed( ActionEvent e )
    {
    // The window is read from the task each time, so it always targets the window that task
    // filled.
    task.window.closeWindow();
    }

  //========================================================================
  //--Final Instance Variables--------------------------------------------------
  final ShowSubResultTask task;
  }
