/*
 * Runnable that posts a fixed time-series extract error message through the application.
 * SimulationCreationTask runs it with invokeAndWait, so the message is shown on the event thread
 * before creation continues.
 */
package hec.client;

class ExtractErrorNotifier2 implements Runnable {
  
  final SimulationCreationTask creationTask;
  
  ExtractErrorNotifier2( SimulationCreationTask task )
  {
    creationTask = task;
  }
  
  public void run()
  {
    ClientApp.app().postError("Errors Occured in the Time Series Extract. Check Log File For Details.", "Extract Error");
  }
  
}
