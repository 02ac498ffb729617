package hec.watershed.model;

import hec.appInterface.AppDaddy;
import hec.client.ClientApp;
import hec.csinterface.RmiDataList;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.DataListContainer;
import hec.model.DataObject;
import hec.model.DataObjectProxy;
import hec.model.DefaultDataList;
import hec.model.StreamAlignment;

import java.rmi.RemoteException;

/**
 * This DataList should be set up to've been through the init() stage.
 */
public class StudyDataList extends DefaultDataList implements StudyContainer
{
	Study _currentStudy = null;
	
	StreamAlignmentIfc _alignment;

	public StudyDataList(RmiDataList list, DataListContainer container, String container2)
	{
		super(list, container, container2);
	}
	
	/**
	 * Loads every study from the remote list. Proxies are fetched by id one at a time, and a
	 * remote failure stops the init. It then ensures a study named after the workspace
	 * exists before registering.
	 */
	public boolean init()
	{
		Object[] objs = null;
		
		try
		{
			objs = _rmiDataList.getObjects();
			_shown = _rmiDataList.isShown();
		}
		catch(RemoteException re)
		{
			System.out.println("StudyDataList.init(): remoteException getting my list of objects " + re);
			return false;
		}
		
		// A null result from the remote list is treated as an empty list and does not fail, and no
		// default study is created in that case.
		if(objs == null)
		{
			register();
			_initd = true;
			return true;
		}
		
		for(int i = 0; i < objs.length; i++)
		{
			if(objs[i] instanceof DataObjectProxy)
			{
				long id = 0;
				try
				{
					id = ((DataObjectProxy)objs[i]).id;
					addDataObject(_rmiDataList.getObject(id));
				}
				catch(RemoteException re)
				{
					System.out.println(_objClass+".init: rmi error getting id " + id);
					return false;
				}
			}
			else
				addDataObject((DataObject)objs[i]);
		}
		
		// the studies are read: looking one up below must not read them again
		_initd = true;
		// create a default study if the open one is not in the list
		String openStudy = ClientApp.Workspace().getTitleName();
		// This goes through the overridden getObject(String), so finding the study also runs
		// initDataLists for it.
		if (getObject(openStudy) == null)
			createDefaultStudy();
		
		register();
		_initd = true;
		return true;
	}
	
	
	/**
	 * Re-initialises every per-study data list for the given study. Each list is skipped if not
	 * registered. _currentStudy is set last, so lookups of the same study later do not re-init.
	 */
	private void initDataLists(Study study)
	{
		// reset all of the datalists
		DataListContainer dlc = getDataListContainer();
		
		WatershedDataList dl;
		dl = (WatershedDataList)dlc.getDataList("hec.watershed.model.Reservoir");
		if(dl != null)
			dl.init(study);
		dl = (WatershedDataList)dlc.getDataList("hec.watershed.model.Levee");
		if(dl != null)
			dl.init(study);
		dl = (WatershedDataList)dlc.getDataList("hec.watershed.model.ChannelMod");
		if(dl != null)
			dl.init(study);
		
		dl = (WatershedDataList)dlc.getDataList("hec.watershed.model.OtherProject");
		if(dl != null)
			dl.init(study);
		dl = (WatershedDataList)dlc.getDataList("hec.watershed.model.StoragePool");
		if(dl != null)
			dl.init(study);
		dl = (WatershedDataList)dlc.getDataList("hec.watershed.model.ImpactArea");
		if(dl != null)
			dl.init(study);
		dl = (WatershedDataList)dlc.getDataList("hec.watershed.model.ComputationPoint");
		if(dl != null)
			dl.init(study);
		dl = (WatershedDataList)dlc.getDataList("hec.watershed.model.Diversion");
		if(dl != null)
			dl.init(study);
		
		ConditionDataList cdl;
		cdl = (ConditionDataList)dlc.getDataList("hec.watershed.model.Condition");
		if(cdl != null)
			cdl.init(study);
		
		_currentStudy = study;
	}
	
	public DataObject getObject(long id)
	{
		Study study = (Study)super.getObject(id);
		// Fetching a study other than the current one switches the whole model to it. A null
		// result from super also passes through here and triggers initDataLists(null) when a study
		// is current.
		if(study != _currentStudy)
			initDataLists(study);
		
		return study;
	}
	
    /**
     * get a object given its name.
     */
	public DataObject getObject(String name)
	{
		Study study = (Study)super.getObject(name);
		if(study != _currentStudy)
			initDataLists(study);
		
		return study;
	}
	
	
    public StudyIfc getOpenStudy()
    {
		// With no current study, the workspace title is used for the lookup, which also makes that
		// study current through getObject.
		if(_currentStudy == null)
		{
			String openStudy = AppDaddy.getWorkspace().getTitleName();
			return (StudyIfc)getObject(openStudy);
		}
		
		return _currentStudy;
    }
	
	private void createDefaultStudy()
	{
		String openStudy = AppDaddy.getWorkspace().getTitleName();
		String desc = ClientApp.Workspace().getDescription();
		System.out.println("creating default study " + openStudy);
		Study study = (Study)newDataObject(openStudy, desc);
		addNewObject(study);
	}
    
    	/**
     * @see hec.watershed.model.StudyContainer#getAlignment()
     */
    public StreamAlignmentIfc getAlignment()
    {
		if( _alignment == null )
			_alignment = (StreamAlignment)ClientApp.Workspace().openManager("stream.align");
		
		return _alignment;
    }
}
