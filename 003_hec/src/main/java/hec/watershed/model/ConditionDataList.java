/*
 * Holds the conditions of one study at a time. The no-argument init only registers for changes;
 * init(Study) does the loading by study id and makes sure a condition named "Study" exists. A
 * current condition can be selected, and it falls back to the study condition when none is set.
 * Removal refuses the study condition and clears the current selection when that condition is
 * removed.
 */
package hec.watershed.model;

import hec.csinterface.RmiDataList;
import hec.model.DataListContainer;
import hec.model.DataObject;
import hec.model.DataObjectProxy;
import hec.model.DefaultDataList;
import hec.watershed.WatershedRmiDataList;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class ConditionDataList
   extends DefaultDataList
   implements ConditionContainer
{
    private Condition _currentCondition;

    public ConditionDataList(RmiDataList rdl,
                             DataListContainer dlc,
                             String type)
    {
        super(rdl, dlc, type);
    }// ctor

    // register for changes only
    @Override
    public boolean init() {
        // No objects are loaded here; the contents come from init(Study).
        register();
        return true;
    }

    /**
     * Initializes Condition DataList for given Study.
     * @param study is <CODE>Study</CODE> object whose conditions are loaded;
     *              a <CODE>null</CODE> study clears the list.
     */
    public boolean init(Study study) {

        // Passing null resets the list and clears _initd, so the next call with a study loads
        // again.
        if(study == null) {
           _objects.clear();
           _currentCondition = null;
           _initd = false;
           return true;
        }

        // Once loaded, a call with a different study returns true without reloading; the caller
        // must pass null first to switch studies.
        if(_initd) {
           return true;
        }

        Object[] objects = null;
        try{
            // Objects are requested by study id, so the remote list must be a
            // WatershedRmiDataList.
            objects = ((WatershedRmiDataList)_rmiDataList).getObjects(study.getId());
            _shown = _rmiDataList.isShown();
        }catch(RemoteException e){
            System.out.println("WatershedDataList.init(" + study + "): " +
                               "remoteException getting my list of objects " +
                               e);
            return false;//  can't init
        }
        if(objects != null){
            long id = 0;
            for(int i = 0; i < objects.length; i++) {
                if((objects[i] instanceof DataObjectProxy)) {
                    try{
                        id = ((DataObjectProxy)objects[i]).id;
                        DataObject dob = _rmiDataList.getObject(id);
                        addDataObject(dob);
                    }catch(RemoteException e){
                        System.out.println(_objClass +
                                           ".init: rmi error getting id " +
                                           id);
                        // Objects added before the failed fetch stay in the list, and _initd stays
                        // false.
                        return false;//  can't init
                    }
                } else {
                    addDataObject((DataObject)objects[i]);
                }
            }// for i
        }

        _initd = true;
        // _initd was just set, so the study condition is created whenever the list is empty or
        // nothing is found under the name "Study".
        if(_initd && (_objects.size() == 0 || getObject("Study") == null)){
            // we've been initialized and we don't have a study condition
            // create one
            createStudyCondition();
        }
        return _initd;
    }

    @Override
    public Condition getStudyCondition() {
        return (Condition)getObject("Study");
    }

    @Override
    public Condition getCurrentCondition() {
        // With no explicit selection, callers get the study condition, which may itself be null if
        // it was never created.
        if(_currentCondition == null) {
            return getStudyCondition();
        }
        return _currentCondition;
    }

    @Override
    public void setCurrentCondition(Condition condition) {
        _currentCondition = condition;
    }

    private void createStudyCondition()
    {
        Condition c = (Condition)newDataObject("Study",
                                               "Study Condition");
        addNewObject(c);
    }

    @Override
    public void deleteProject(Project project) {
        // The project is removed from every condition, the study condition included; null entries
        // are skipped.
        DataObject[] dobs = getObjects();
        for(int i = 0; i < dobs.length; i++) {
            Condition condition = (Condition)dobs[i];
            if(condition != null) {
               condition.removeProject(project);
            }
        }
    }

    @Override
    public List getConditionsForProject(Project project) {
        List list = new ArrayList();
        if(project == null) {
           return list;
        }
        DataObject[] dobs = getObjects();
        for(int i = 0; i < dobs.length; i++) {
            Condition condition = (Condition)dobs[i];
            if(condition != null) {
               // The study condition is left out even when it holds the project.
               if(!condition.isStudyCondition()) {
                  if(condition.hasProject(project)) {
                     list.add(condition);
                  }
               }
            }
        }
        return list;
    }

    @Override
    public boolean removeObject(long theId){
        // An unknown id returns false without calling the superclass.
        Condition condition = (Condition)getObject(theId);
        if(condition == null) {
           return false;
        }
        if(condition.isStudyCondition()) {
           System.out.println("Can't remove the Study Condition");
           return false;
        }
        boolean removed = super.removeObject(theId);
        // The selection is cleared only when the removal succeeded and it removed that same
        // object, so getCurrentCondition falls back to the study condition.
        if(removed && condition == _currentCondition) {
           _currentCondition = null;
        }
        return removed;
    }
}// class ConditionDataList
