/*
 * Keeps an IconSink supplied with an icon for the project's current simulation. The constructor
 * attaches a ModelObserver and a ProjectObserver to the DataManager model and project. pushIcon
 * computes the icon and hands it to the sink, while scheduleIconRefresh queues a
 * SimulationRunAction on the Swing event thread. dispose detaches both observers.
 */
package app.gui;

import hms.IconResources;
import hms.model.ModelObject;
import hms.model.data.DataManager;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

/**
 * Provides and refreshes the icon of the current simulation.
 *
 */

public class SimulationIconManager{

    private IconSink iconSink;
    private ModelObserver scenarioWatcher;
    private ProjectObserver simulationWatcher;

   
    public SimulationIconManager(IconSink i) {
        iconSink = i;
        scenarioWatcher = new ModelObserver(this,this,DataManager.getModel());
        simulationWatcher = new ProjectObserver(this,this,DataManager.getProject());
    }


    /**
     * Each detach has its own try, so a watcher already nulled by an earlier dispose does not stop
     * the other being detached.
     */
    public void dispose(){
        try{
            simulationWatcher.detach();
            simulationWatcher = null;
        } catch (NullPointerException npe) {
           
        }
        try{
            scenarioWatcher.detach();
            scenarioWatcher= null;
        } catch (NullPointerException npe){
          
        }
    }


    final void pushIcon(){
        Icon i = computeIcon();
        iconSink.setIcon(i);
    }


    
    public Icon computeIcon(){
    	ImageIcon result=null;
        
    	if(!DataManager.getModel().isReady()){
    		return result;
    	}
        ModelObject mo = DataManager.getProject().getCurrentSimulation();

        // The index picks the icon: 1 gives EX_Run and 4 gives EX_ForecastAlternative. Any other
        // index, no simulation, or a model that is not ready gives null.
        if (mo != null) {
        	if(mo.getIndex()==1){
        		//run
        		result=IconResources.getIcon("EX_Run");
        	}
        	else if(mo.getIndex()==2){
        		//optimize
        		result=IconResources.getIcon("EX_Optimize");
        	}
        	else if(mo.getIndex()==3){
        		result=IconResources.getIcon("EX_Analysis");
        	}
        	else if(mo.getIndex()==4){
        		result=IconResources.getIcon("EX_ForecastAlternative");
        	}
        }
            
        
        return result;
    }
    

   
    public void scheduleIconRefresh(){
    	// Nothing is queued while the model is not ready.
    	if(!DataManager.getModel().isReady()){
    		return;
    	}
    	SwingUtilities.invokeLater(new SimulationRunAction(this));
    	
    }
    
}
