/*
 * Shows a modal error dialog over the container's frame, with the throwable's string appended to
 * the message. It is queued from SimulationCreationTask's outer catch.
 */
package hec.client;

import javax.swing.JOptionPane;

class SimulationErrorDialogRunner implements Runnable {
  
  final SimulationCreationTask creationTask;
  final Throwable              error;
  
  SimulationErrorDialogRunner( SimulationCreationTask task, Throwable throwable )
  {
    creationTask = task;
    error        = throwable;
  }
  
  public void run()
  {
    JOptionPane.showMessageDialog(creationTask.manager._frame,
      "Error creating Simulation " + error,
      "Error", JOptionPane.ERROR_MESSAGE);
  }
	
}
