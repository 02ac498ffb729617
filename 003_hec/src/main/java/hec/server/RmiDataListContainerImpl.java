package hec.server;

import hec.csinterface.RmiDataList;
import hec.csinterface.RmiDataListContainer;
import hec.csinterface.RmiWorkspace;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.CommonDataList;
import hec.model.CommonDataListContainer;
import hec.model.DataObject;
import hec.model.ManagerProxyListContainer;

import java.util.Enumeration;
import java.util.Vector;

/**
  <p>This class can be used as a container of RmiDataList implementations.
  </p>
  @see RmiDataList
*/

public class RmiDataListContainerImpl extends PortableRmiObject implements RmiDataListContainer, CommonDataListContainer
{
  Vector _dataLists = new Vector();
  RmiWorkspaceImpl _workspace = null;

  public RmiDataListContainerImpl(RmiWorkspaceImpl ws) throws java.rmi.RemoteException
  {
    _workspace = ws;
    this.name = "RmiDataListContainer";
  }
  /**
   * Provided so that DataList implementations can be wrapped by RemoteWrapper's.
   * don't use this unless you know what you are doing.
   * @param dataList RmiDataList
   * @return boolean
   */
  public boolean addDataList(RmiDataList dataList)
  {
    RemoteWrapper wrapper = new RemoteWrapper((PortableRmiObject)dataList);
    ((PortableRmiObject) dataList).setBindPort(getBindPort());
    if (networked)
    {
      ((PortableRmiObject) dataList).exportServer();
      wrapper.setExported(true);
    }
    wrapper.setRemote(dataList);
    _dataLists.addElement(dataList);
    return true;
  }  
  
	public int getUnitSystem()
	{ return _workspace.getUnitSystem(); }
	
	public int getGmtOffset()
	{ return _workspace.getGmtOffset(); }
  
  public StreamAlignmentIfc getStreamAlignment()
  { throw new RuntimeException("Method not implemented yet!");}
  
  /**
   * 
   * @param dataListType the type of data list wanted
   * @return the matching data list or null
   */
	public CommonDataList getCommonDataList(String dataListType)
	{
		if(dataListType == null)
			return null;
		int dataListCount =_dataLists.size();
		for(int i=0; i<dataListCount; i++)
		{
			try
			{
				if(((RmiDataList)_dataLists.elementAt(i)).getDataListType().equals(dataListType))
					return (CommonDataList)_dataLists.elementAt(i);
			}
			catch(Exception e)
			{
				System.out.println("Error getting data list type. "+e.toString());
			}
		}
		return null;
	}
    
	/**
	 * get a data list for a particular domain; the domain name is currently ignored.
	 *
	 * @param dataListType
	 * @param domainName domain name
	 */
	public CommonDataList getCommonDataList(String dataListType, String domainName)
	{
    return getCommonDataList(dataListType);
	}
  /** 
   * search for the requested data list type
   * @param dataListType the type of data list wanted
   * @return RmiDataList or null
   * @throws RemoteException
   */
  public RmiDataList getDataList(String dataListType) throws java.rmi.RemoteException
  {
    if (dataListType == null)
    {
      return null;
    }
    int dataListCount =_dataLists.size();
    for (int i=0; i<dataListCount; i++)
    {
      try
      {
        if (((RmiDataList)_dataLists.elementAt(i)).getDataListType().equals(dataListType))
          return (RmiDataList)_dataLists.elementAt(i);
      } catch(java.rmi.RemoteException re)
      {
        throw re;
      }
    }
    return null;
  }
  
  /**
   * finds the data list whose class has the given name
   * @param className
   * @return RmiDataList or null
   */
  public RmiDataList getDataListByClass(String className)
  {
    Enumeration enumer = _dataLists.elements();
    Class clazz;
    try
    {
      clazz = Class.forName(className);
    } catch (ClassNotFoundException cnfe)
    {
      System.out.println("getDataListByClass: class "+className+" not found "+cnfe);
      return null;
    }
    while (enumer.hasMoreElements())
    {
      RmiDataList dl = (RmiDataList)enumer.nextElement();
      if (dl.getClass().equals(clazz))
      {
        return dl;
      }
    }
    return null;
  }

  /**
   *
   * @return RmiDataList[]
   * @throws RemoteException
   */  
  public RmiDataList[] getDataLists() throws java.rmi.RemoteException
  {
    RmiDataList[] dataLists = new RmiDataList[_dataLists.size()];
    _dataLists.copyInto(dataLists);
    return dataLists;
  }
  
  public boolean checkUser(String aUser) throws java.rmi.RemoteException
  {
    return true;
  }

  public RmiWorkspace getWorkspace() throws java.rmi.RemoteException
  {
    return _workspace;
  }
  /**
   * <p>Tells each data list that the workspace is closing.</p>
   * @throws java.rmi.RemoteException
   */
  public void workspaceClosing() throws java.rmi.RemoteException
  {
    int dataListCount =_dataLists.size();
    for (int i=0; i<dataListCount; i++)
    {
      try
      {
        ((RmiDataList)_dataLists.elementAt(i)).workspaceClosing();
      } catch(java.rmi.RemoteException re)
      {
        throw re;
      }
    }
  }
  
  /**
   * Looks up an object by id in the data list of the given type.
   */
  public DataObject findObjectById(long id, String datalistType)
  {
    Enumeration enumer = _dataLists.elements();
    while (enumer.hasMoreElements())
    {
      RmiDataList dl = (RmiDataList)enumer.nextElement();
      try
      {
        String type = dl.getDataListType();
        if (type.equals(datalistType))
        {
            DataObject dobj = dl.getObject(id);
            return dobj;
        }
      } catch (Exception ex)
      {
        System.out.println("Error in RmiDataListContainerImpl:findObjectById");
        System.out.println(ex);
      }

    }
    return null;
  }
  
  /**
   * the workspace implementation also serves as the proxy list container.
   * @see hec.model.ManagerProxyListContainer 
   * 
   */
  public ManagerProxyListContainer getProxyListContainer()
  {
    return _workspace;
  }
}
