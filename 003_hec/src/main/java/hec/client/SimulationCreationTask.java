/*
 * Background job that fills a simulation period from the user's entries and loads its workspace.
 * It then assigns the run alternatives, writes the period to file, registers it with the run-tree
 * container and can run a time-series extract. Progress moves through 5, 10, 50, 75 and 100. Error
 * dialogs go to the event thread: extract errors through invokeAndWait, other throwables through
 * invokeLater. computeComplete is called on success, on an alternatives failure and in the outer
 * catch.
 */
package hec.client;

import hec.model.SimulationPeriod;

import java.awt.EventQueue;
import java.rmi.RemoteException;

import javax.swing.SwingUtilities;

import rma.swing.ProgressIndicator;

class SimulationCreationTask implements java.lang.Runnable {
  
  final ProgressIndicator progressIndicator;
  final SimulationPeriod  simulationPeriod;
  final String            description;
  final String            startDate;
  final String            endDate;
  final String            lookbackDate;
  final int               timeStepAmount;
  final int               timeStepUnit;
  final String[]          alternatives;
  final boolean           extractRequested;
  /**
   * The container supplies the run class, extract model, frame and simulation type name, and it
   * receives the finished simulation.
   */
  final RunTreeContainer manager;
  
  SimulationCreationTask( RunTreeContainer container, ProgressIndicator indicator, SimulationPeriod period, String desc, String start, String end, String lookback, int stepAmount, int stepUnit, String[] runNames, boolean runExtract )
  {
    manager           = container;
    progressIndicator = indicator;
    simulationPeriod  = period;
    description       = desc;
    startDate         = start;
    endDate           = end;
    lookbackDate      = lookback;
    timeStepAmount    = stepAmount;
    timeStepUnit      = stepUnit;
    alternatives      = runNames;
    extractRequested  = runExtract;
  }
  
  public void run()
  {
    try
    {
      String[] bindingSites = null;
      // A RemoteException from the binding-site lookup is rethrown only in networked mode. In
      // standalone mode the task continues with bindingSites still null.
      try {bindingSites = ClientApp.app().getAppServer().getBindingSites();}
      catch(RemoteException re) {if(ClientApp.app().networked) throw re;}
      
      progressIndicator.printMessage("Setting " + RunTreeContainer.getSimulationTypeName(manager) + " Information...");
      
      progressIndicator.setProgress(5);
      
      simulationPeriod.setDescription(description);
      simulationPeriod.getIdentifier().setDescription(description);
      simulationPeriod.setStartDate(startDate);
      simulationPeriod.setEndDate(endDate);
      simulationPeriod.setLookbackDate(lookbackDate);
      
      progressIndicator.setProgress(10);
      progressIndicator.printMessage("Loading " + RunTreeContainer.getSimulationTypeName(manager) + " Workapce to Copy");
      
      simulationPeriod.setModified(true);
      simulationPeriod.setTimeStep(timeStepAmount, timeStepUnit);
      
      // Networked mode passes the first binding site to loadWorkspace, and standalone mode passes
      // null.
      simulationPeriod.loadWorkspace(ClientApp.app().networked ? bindingSites[0] : null, ClientApp.app().getAppStartDir());
      
      // The alternative names are only logged here. A null array is still passed on to
      // setAlternatives below.
      if(alternatives != null) {
    	  for (int i = 0; i < alternatives.length; i++) {
    		  System.out.println("adding " + RunTreeContainer.getSimulationTypeName(manager) + " run " + alternatives[i]);
    	  }
      }
      else {
    	  System.out.println("run:no SimulationRuns to add to " + simulationPeriod.getName());
      }
      // If assigning alternatives fails, the error is posted, the cursor is reset and the
      // indicator is completed before returning. The period is then never written to file or
      // handed to the container.
      try
      {
        simulationPeriod.setSimulationRunClass(manager.getSimulationRunClass());
        simulationPeriod.setAlternatives(alternatives);
      }
      catch(Exception e)
      {
       
    	System.out.println("Error setting alternatives in new Simulation " + e);
        ClientApp.app().postError("Error occurred during creation of " + RunTreeContainer.getSimulationTypeName(manager), "Error");
        e.printStackTrace();
        manager._frame.setDefaultCursor();
        progressIndicator.computeComplete();
        return;
      }
      progressIndicator.setProgress(50);
      
      simulationPeriod.setSimulationRunClass(manager.getSimulationRunClass());
      simulationPeriod.writeFile(simulationPeriod.getIdentifier());
      simulationPeriod.setReloadOk(false);
      simulationPeriod.setUserInterface(manager._frame);
      // The container receives the period only after it has been written to file.
      manager.setSimulation(simulationPeriod);
      progressIndicator.setProgress(75);
      
      if(extractRequested)
      {
        progressIndicator.printMessage("Running Time Series Extract");
        
        // A failed extract shows its error on the event thread and waits for that call to return.
        // Creation then continues and still builds the model run files.
        if(!simulationPeriod.runExtract(manager.getExtractModel()))
        {
          try
          {
          	SwingUtilities.invokeAndWait( new ExtractErrorNotifier2(this) );
          }
          catch(Exception e) {}
        }
      }
      
      manager.createModelRunFiles(simulationPeriod);
      progressIndicator.setProgress(100);
      manager._frame.setDefaultCursor();
      progressIndicator.computeComplete();
      System.out.println("finishCreatingSimulation:*** new Simulation Created ***");
    }
    catch(Throwable t) {
      System.out.println("finishCreatingSimulation: error creating simulation " + t);
      progressIndicator.computeComplete();
      EventQueue.invokeLater( new SimulationErrorDialogRunner(this, t) );
    }
  }
  
}
