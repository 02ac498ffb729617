package hec.model;

import hec.io.AsciiSerializable;
import hec.io.HecAsciiDeserializer;
import hec.io.HecAsciiSerializer;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.lang.ModelReference;
import hec.lang.WorkspaceNameFactory;
import hec.supplemental.model.ProgramOrderItem;
import hec.watershed.model.Condition;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Vector;

import rma.util.LongVector;

/**
 * Alternative stored as an ASCII file (FILE_EXT) through reflective field serialization. It points
 * at its model's Manager through a ModelReference and at Condition objects by id.
 */
public class ModelAlt extends Manager implements Serializable, AsciiSerializable
{
	public ModelAlt()
	{
		super();
	}
	/**
	 * @see hec.model.Manager#init()
	 */
	public void init()
	{

	}
		
	/**
	 * Get the list of configurations for this alternative defined as a list of Configuration (DataObject)
	 * @return A vector of ordered Condition (DataObject)
	 */
	public Vector getConfigurations()
	{
		// Walks backward so that removing stale ids does not shift entries not yet visited. Ids
		// with no matching Condition are pruned from the stored list. The result comes out
		// last-to-first: ids [10, 20, 30] yield the Conditions for 30, 20, 10.
		int s = _configurationIds.size();
		Vector vec = new Vector(s);
		CommonDataList dl = _proxyList.getContainer().getCommonDataList("hec.watershed.model.Condition","");
		for (int i = s-1; i >= 0; i--)
		{
			long id = _configurationIds.get(i);
			DataObject obj = dl.findObjectById(id, "hec.watershed.model.Condition");
			if (obj == null)
			{
				_configurationIds.remove(i);
			}
			else
			{
				vec.add(obj);
			}
		}
		vec.trimToSize();
		return vec;
	}
	
	/**
	 * Get the set of unique configurations used in this alternative
	 * @return list of configuration IDs
	 */
	public LongVector getConfigurationIds()
	{
		// Returns a clone, so callers cannot change the stored list.
		return (LongVector)_configurationIds.clone();
	}
	
	/**
	 * Place Condition (config) at front of configuration vector if not already there
	 * @param condition DataObject for Condition, ordered first to apply
	 */
	public void insertConfiguration(Condition condition)
	{
		if (condition == null)
		{
			return;
		}
		long cid = condition.getId();
		// Duplicates are ignored, and the alternative is marked modified only when an id is
		// actually added.
		if (_configurationIds.contains(cid))
		{
			return;
		}
		_configurationIds.insertElementAt(cid,0);
		setModified(true);
	}
	
	/**
	 * Place Condition (config) at end of configuration vector if not already there
	 * @param condition DataObject for Condition, configuration to set first
	 */
	public void addConfiguration(Condition condition)
	{
		if (condition == null)
		{
			return;
		}
		long cid = condition.getId();
		if (_configurationIds.contains(cid))
		{
			return;
		}
		_configurationIds.add(cid);
		setModified(true);
	}
	
/**
 * Set Configurations (DataObjects)
 * @param configurations A vector of ordered Condition (DataObject)
 */
	public void setConfigurations(Vector configurations)
	{
		// Always marks modified, even when a null argument just empties the list. Entries that are
		// not Condition objects are skipped.
		_configurationIds.clear();
		setModified(true);
		if (configurations == null)
		{
			return;
		}
		int s = configurations.size();
		_configurationIds.ensureCapacity(s);
		long cid;
		for (int i = 0; i < s; i++)
		{
			Object obj = configurations.get(i);
			if (obj instanceof Condition)
			{
				cid = ((Condition)obj).getId();
				_configurationIds.add(cid);
			}
		}
		_configurationIds.trimToSize();
	}

	/**
	 * Set the index of the ProgramOrderItem associated with this alternative
	 * @param programOrderItem ProgramOrderItem whose index in ProgramOrder is stored
	 */
	public void setProgramIndex(ProgramOrderItem programOrderItem)
	{
		if (programOrderItem == null)
		{
			_programIndex = -1;
		}
		else
		{
			_programIndex = programOrderItem.getIndex();
		}
	}

	/**
	 * Get the index of the ProgramOrderItem associated with this alternative
	 * @return index in ProgramOrder of ProgramOrderItem
	 */
	public int getProgramIndex()
	{
		return _programIndex;
	}

	/**
	 * Set the model reference as a copy of the given one
	 * @param modelRef new ModelRef to set
	 */
	public void setModelRef(ModelReference modelRef)
	{
		// Stores a copy, so later changes to the argument do not reach this alternative.
		_modelRef = new ModelReference(modelRef);
	}
	
	/**
	 * @return Returns the model reference.
	 */
	public ModelReference getModelRef()
	{
		return _modelRef;
	}
	
	/**
	 * Set the name of this alternative
	 * @param altId
	 */
	public void setAltId(String altId)
	{
		_altId = altId;
	}
	
	/**
	 * @return Returns the name of this alternative
	 */
	public String getAltId()
	{
		return _altId;
	}
	
	/**
	 * Returns false when there is no id or no file, or when an IOException occurs.
	 */
	public boolean readFile(Identifier id)
	{
		if (id == null)
		{
			return false;
		}
		HecFile file = id.getFile();
		if (file == null)
		{
			return false;
		}

		System.out.println("opening "+ file.getPath());
		try
		{
			BufferedReader bf = file.getBufferedReader();
			try
			{
				HecAsciiDeserializer deserializer = new HecAsciiDeserializer(bf);
				deserializer.deserializeObject(this);
			}
			finally
			{
				bf.close();
			}
		}
		catch(IOException e)
		{
			System.out.println("readFile: IOException reading "+ file.getPath()+" Error "+ e);
			return false;
		}
		return true;
	}
	
	public boolean writeFile(Identifier id)
	{
		if (id == null)
		{
			return false;
		}
		HecFile file = id.getFile();
		if (file == null)
		{
			return false;
		}

		try
		{
			// Reloading is disabled while writing. The finally block turns it back on for every
			// exit, including the early return when no writer is available.
			setReloadOk(false);
			BufferedWriter bf = file.getBufferedWriter();
			if (bf == null)
			{
				return false;
			}
			System.out.println("writing "+ file.getPath());
			try
			{
				super.writeFile(id);
				HecAsciiSerializer serializer = new HecAsciiSerializer(bf);
				serializer.serializeObject(this);
			}
			finally
			{
				bf.close();
			}
			// The modified flag is cleared only after the whole write succeeds.
			setModified(false);
		}
		catch(IOException e)
		{
			System.out.println("writeFile: IOException writing "+ file.getPath() + " Error "+ e);
			return false;
		}
		finally
		{
			setReloadOk(true);
		}
		return true;
	}
	
	public boolean isManagerModified()
	{
		if (openedManager == null)
		{
			return false;
		}
		return openedManager.isModified();
	}
	
	/**
	 * recursively save alternative's manager and all it's child managers
	 * @return true if no manager is open or the save succeeds
	 */
	public boolean saveModelManager()
	{
		if (openedManager == null)
		{
			return true;
		}
		return openedManager.saveChildManagers();
	}
	
	/**
	 * recursively reload alternative's manager and all it's child managers
	 * @return true if no manager is open or the reload succeeds
	 */
	public boolean reloadModelManager()
	{
		if (openedManager == null)
		{
			return true;
		}
		return openedManager.reLoadChildManagers();
	}
			
	public String toString()
	{
		return getName();
	}
	
	/**
	 * Loads the proxy's Manager, saves a copy into dssFile under this alternative's _altId, then
	 * unloads, which balances the load's count. Returns the copy, or null on any failure.
	 */
	public Manager createDataFiles(String dssFile, ManagerProxy proxy, ManagerProxyListContainer managerProxyListContainer)
	{
		String programName = _altId;
		Manager m = null;
		if (proxy == null)
		{
			return null;
		}
		m = proxy.loadManager(proxy.getClassName(), proxy.getId());
		if (m == null)
		{
			return null;
		}
		
		
		m = m.saveManagerAs(dssFile, programName, managerProxyListContainer);
		proxy.unloadManager();
		if (m == null)
		{
			return null;
		}
		return m;
	}
	
	/**
	 * Opens the original model through ModelReference.id rather than newId. Unsaved changes to the
	 * original are written first so the refresh sees them. After opening, the original is unloaded
	 * on every path.
	 */
	public boolean refreshDataFile(ManagerProxyListContainer container)
	{
		ModelReference ref = getModelRef();
		String wkspName = WorkspaceNameFactory.getWorkspaceName(ref.wkspName, true);
		if (wkspName == null)
		{
			wkspName = "supplemental";
		}
		// open the original model
		Manager original = container.openManager(wkspName, ref.className, ref.id);
		if (original == null)
		{
			System.out.println("refreshDataFiles: failed to find original manager for  "+ ref);
			return false;
		}
		
		Manager refreshmanager = getManager();
		if (refreshmanager == null)
		{
			System.out.println("refreshDataFiles: failed to find my manager for "+ ref);
			container.unloadManager(wkspName, original.getIdentifier());
			return false;
		}
		if (original.isModified())
		{
			original.writeFile(original.getIdentifier());
		}
		boolean result = refreshmanager.refreshData(original);
		container.unloadManager(wkspName, original.getIdentifier());
		return result;
	}
	
	/**
	 * Transient cache of the opened Manager. It is not persisted and is reopened on demand.
	 */
	private transient Manager openedManager;
	private String  _altId;
	private ModelReference _modelRef;
	private int _programIndex;
	private LongVector _configurationIds = new LongVector();
	public static final String FILE_EXT = ".malt";
	private transient Condition cachedCondition;
	private static boolean _showId = false;
	
	public static void showId(boolean doShow)
	{
		_showId = doShow;
	}
	
	/**
	 * The result is cached once opened. A failed open leaves the cache null, so the next call
	 * tries again.
	 */
	public Manager getManager()
	{
		if (openedManager != null)
		{
			return openedManager;
		}
		ModelReference modelRef = getModelRef();
		ManagerProxyListContainer proxyListContainer = _proxyList.getContainer();
		String wkspName = WorkspaceNameFactory.getWorkspaceName(modelRef.wkspName, true);
		if (wkspName == null)
		{
			// A workspace name that cannot be resolved falls back to "supplemental"; the same rule
			// applies wherever a ModelReference is resolved.
			wkspName = "supplemental";
		}
		
		openedManager = proxyListContainer.openManager(wkspName, modelRef.className, modelRef.newId);
		if (openedManager == null)
		{
			System.out.println("getManager:failed to open "+ wkspName+" Manager class "+ modelRef.className+" id="+ modelRef.newId);
		}
		return openedManager;
	}
	
	public ManagerProxy getManagerProxy()
	{
		ManagerProxy p = null;
		ModelReference modelRef = getModelRef();
		if (modelRef == null)
		{
			return null;
		}
		ManagerProxyListContainer proxyListContainer = _proxyList.getContainer();
		String wkspName = WorkspaceNameFactory.getWorkspaceName(modelRef.wkspName, true);
		if (wkspName == null)
		{
			wkspName = "supplemental";
		}
		
		p = proxyListContainer.getManagerProxy(wkspName, modelRef.className, modelRef.newId);
		return p;
	}
	
	/**
	 * Hands the opened Manager back to its container. There is nothing to do if it was never
	 * opened.
	 */
	public void unloading( )
	{
		if (openedManager == null)
		{
			return;
		}
		ModelReference modelRef = getModelRef();
		ManagerProxyListContainer proxyListContainer = _proxyList.getContainer();
		String wkspName = WorkspaceNameFactory.getWorkspaceName(modelRef.wkspName, true);
		if (wkspName == null)
		{
			wkspName = "supplemental";
		}
		proxyListContainer.unloadManager(wkspName, openedManager.getIdentifier());
	}
	
	public Object getFieldObject(Field field)
	{
		try
		{
			return field.get(this);
		}
		catch (IllegalAccessException e)
		{
			return super.getFieldObject(field);
		}
	}
	
	/**
	 * Falls back to the superclass when the field is not accessible here or the value's type does
	 * not fit the field.
	 */
	public boolean setFieldObject(Field field, Object value)
	{
		try
		{
			field.set(this, value);
			return true;
		}
		catch (IllegalAccessException e)
		{
			return super.setFieldObject(field, value);
		}
		catch( IllegalArgumentException e)
		{
			return super.setFieldObject(field, value);
		}
	}
}
