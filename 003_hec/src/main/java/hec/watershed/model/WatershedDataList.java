/*
 * Keeps a client-side list of watershed model objects in step with a server list reached over RMI,
 * reloading it for one study at a time. init(Study) replaces the contents with that study's
 * objects, and a null study empties the list and marks it uninitialised so the next call reloads.
 * Removing an object may ask the user about its computation points. Both removal paths mark the
 * open study modified when something was removed.
 */
package hec.watershed.model;

import hec.appInterface.AppDaddy;
import hec.csinterface.RmiDataList;
import hec.map.appInterface.MapApplicationFrame;
import hec.model.DataListContainer;
import hec.model.DataObject;
import hec.model.DataObjectProxy;
import hec.model.DefaultDataList;
import hec.watershed.WatershedRmiDataList;

import java.rmi.RemoteException;

import javax.swing.JOptionPane;

public class WatershedDataList extends DefaultDataList {

	public WatershedDataList(RmiDataList rmiDataList, DataListContainer dataListContainer, String objName) {
		super(rmiDataList, dataListContainer, objName);
	}
	
	/**
	 * On the first call this only registers and returns true without loading objects or setting
	 * _initd; it returns true on every path.
	 */
	public boolean init() {
		if(_initd)
			return true;
		else
			register();
  		
  		return true;
	}
	
	public boolean init(Study study) {
		if(study == null) {
			_objects.clear();
			_initd = false;
			return true;
		}
		
		// Without a remote list nothing can be fetched, so the call reports failure and the
		// current contents stay as they are.
		if(_rmiDataList == null)
			return false;

        Object[] objs;
        try {
        	// The cast requires the remote list to be a WatershedRmiDataList; the objects are
        	// chosen by the study id.
        	objs = ((WatershedRmiDataList) _rmiDataList).getObjects(study.getId()); // send studyId over rmi
        	_shown = _rmiDataList.isShown();
        } catch(RemoteException e) {
        	System.out.println("WatershedDataList.init(" + study + "): remoteException getting my list of objects " + e);
        	return false;
        }
        
        // Clearing happens only after the remote fetch succeeds, so a failed fetch keeps the
        // previous contents.
        _objects.clear();
        
        if ( objs != null ) {
			int length = objs.length;
			long serverId = 0;
			for ( int i = 0; i < length; ++i ) {
				// A proxy carries only the server id, so the full object is fetched by that id; a
				// failure for one id is logged and skipped while the rest still load.
				if ( objs[i] instanceof DataObjectProxy ) {
					try {
						serverId = ((DataObjectProxy) objs[i]).id;
						addDataObject(_rmiDataList.getObject(serverId));
					}
					catch ( RemoteException e ) {
						System.out.println(_objClass + ".init: rmi error getting id " + serverId );
					}
				} else {
					// must be actual data object, cast it
					addDataObject((DataObject) objs[i]);
				}
			}
		}
        
        _initd = true;
        return true;
	}
	
    public boolean removeObject( long objectId ) {
    	DataObject dObj = getObject( objectId );
    	if ( dObj != null ) {
    		if (dObj instanceof ComputationPointHolder) {
    			ComputationPointHolder cpHolder = (ComputationPointHolder)dObj;
	    		if ( cpHolder.hasComputationPoint()) {
		    		MapApplicationFrame frame = (MapApplicationFrame)AppDaddy.getFrame();
		    		int answer = JOptionPane.showConfirmDialog(frame.getMapPanel(), "<html>Remove Project <b>"+dObj+"</b>'s Computation Points?</html>", "Confirm Removal", JOptionPane.YES_NO_OPTION);
		    		// Yes detaches the holder from its computation points; No passes the project
		    		// to the computation point list's projectRemoved, if that list exists.
		    		if (answer == JOptionPane.YES_OPTION) {
			    		cpHolder.removeFromComputationPoint();
		    		} else {
						ComputationPointDataList cpList = (ComputationPointDataList)getDataListContainer().getDataList("hec.watershed.model.ComputationPoint");
						if (cpList != null)
							cpList.projectRemoved(dObj);
		    		}
	    		}
    		}
	        // The open study is marked modified before the object is handed to the superclass for
	        // removal.
	        StudyContainer studyContainer = (StudyContainer)getDataListContainer().getDataList("hec.watershed.model.Study");
      	   	StudyIfc study = studyContainer.getOpenStudy();
      	   	if (study != null)
      	   		study.setModified(true);
	        return super.removeObject(objectId);
    	}
    	// No object with that id: nothing is removed and nothing is marked modified.
    	return false;     
    }
    
    public int removeAll() {
    	StudyContainer studyContainer = (StudyContainer)getDataListContainer().getDataList("hec.watershed.model.Study");
   	   	// The open study is looked up before removal, and its modified flag is set only when at
   	   	// least one object was removed.
   	   	StudyIfc study = studyContainer.getOpenStudy();
    	int removed = super.removeAll();
   	   	if (study != null && removed > 0)
   	   		study.setModified(true);
    	return removed;
    }
}
