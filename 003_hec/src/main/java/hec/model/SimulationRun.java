package hec.model;

import hec.io.HecAsciiDeserializer;
import hec.io.HecAsciiSerializer;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.lang.ModelReference;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Vector;

/**
 * A run of a simulation: the model alternative of each program (an AltItem each), the
 * configuration it runs with and whether it is the simulation's active run. Its model
 * alternatives are managers of the simulation's proxy list.
 */
public class SimulationRun extends Manager
{
	public static String FILE_EXT = ".srun";

	private Vector _altList = new Vector();
	private long _configurationId = -1;
	private boolean _activeRun;
	/** whether the run's node is shown expanded in the run tree (kept with the run) */
	private boolean _expanded;
	private String _userName;
	private transient Simulation _simulation;

	public SimulationRun()
	{
		super();
	}

	public SimulationRun(String name)
	{
		super(name);
	}

	@Override
	public void init()
	{
		if (_altList == null)
			_altList = new Vector();
	}

	/** the AltItems of the run, one a program */
	public Vector getAltList()
	{
		return _altList;
	}

	public void setAltList(Vector altList)
	{
		_altList = altList == null ? new Vector() : altList;
		setModified(true);
	}

	/** the id of the configuration (a hec.watershed.model.Condition) the run uses; -1 for none */
	public long getConfigurationId()
	{
		return _configurationId;
	}

	public void setConfigurationId(long id)
	{
		_configurationId = id;
		setModified(true);
	}

	public boolean isActiveRun()
	{
		return _activeRun;
	}

	public void setActiveRun(boolean active)
	{
		_activeRun = active;
		setModified(true);
	}

	public boolean isExpanded()
	{
		return _expanded;
	}

	public void setExpanded(boolean expanded)
	{
		_expanded = expanded;
	}

	/** the name the user gave the run; the run's name when none was given */
	public String getUserName()
	{
		return _userName != null && _userName.length() > 0 ? _userName : getName();
	}

	public void setUserName(String userName)
	{
		_userName = userName;
	}

	public Simulation getSimulation()
	{
		return _simulation;
	}

	public void setSimulation(Simulation simulation)
	{
		_simulation = simulation;
		if (simulation != null && _proxyList == null)
			_proxyList = simulation.getProxyList();
	}

	/** the key that names the run's alternatives: its name */
	public String getKey()
	{
		return getName();
	}

	/** the AltItem of a program, or null */
	public AltItem getAltItem(String program)
	{
		if (program == null || _altList == null)
			return null;
		for (int i = 0; i < _altList.size(); i++)
		{
			AltItem item = (AltItem)_altList.elementAt(i);
			if (item != null && program.equalsIgnoreCase(item.getProgram()))
				return item;
		}
		return null;
	}

	/** the model alternative the run uses for a program, opened through the simulation's list */
	public ModelAlt getModelAlt(String program)
	{
		AltItem item = getAltItem(program);
		if (item == null || item.getAltIndex() == AltItem.NO_ALT_INDEX)
			return null;
		ManagerProxyList list = _proxyList;
		if (list == null && _simulation != null)
			list = _simulation.getProxyList();
		if (list == null)
			return null;
		Manager m = list.openManager(ModelAlt.class.getName(), item.getAltIndex());
		return m instanceof ModelAlt ? (ModelAlt)m : null;
	}

	/** the workspace the run's model alternatives are kept in: the simulation's */
	public String getModelAltWorkspaceName()
	{
		return _simulation != null ? _simulation.getName() : "";
	}

	/** the name of the model the run uses for a program, or null */
	public String getModel(String runtimeName)
	{
		ModelAlt alt = getModelAlt(runtimeName);
		if (alt == null)
			return null;
		ModelReference ref = alt.getModelRef();
		if (ref == null || _proxyList == null)
			return null;
		String wksp = ref.wkspName == null ? null : ref.wkspName.toLowerCase();
		ManagerProxy proxy = _proxyList.getManagerProxy(wksp, ref.className, ref.newId);
		return proxy != null ? proxy.getName() : null;
	}

	/** a run is no trial: its trial class name is empty */
	public String getTrialRunClassName()
	{
		return "";
	}

	public String getFileExtension()
	{
		return FILE_EXT;
	}

	@Override
	public boolean readFile(Identifier id)
	{
		if (id == null)
			return false;
		HecFile file = id.getFile();
		if (file == null)
			return false;
		try
		{
			BufferedReader bf = file.getBufferedReader();
			boolean ok;
			try
			{
				ok = new HecAsciiDeserializer(bf).deserializeObject(this);
			}
			finally
			{
				bf.close();
			}
			super.readFile(id);
			return ok;
		}
		catch (IOException e)
		{
			System.out.println("readFile: IOException reading " + file.getPath() + " Error " + e);
			return false;
		}
	}

	@Override
	public boolean writeFile(Identifier id)
	{
		if (id == null)
			return false;
		HecFile file = id.getFile();
		if (file == null)
			return false;
		try
		{
			BufferedWriter bf = file.getBufferedWriter();
			if (bf == null)
				return false;
			try
			{
				super.writeFile(id);
				new HecAsciiSerializer(bf).serializeObject(this);
			}
			finally
			{
				bf.close();
			}
			setModified(false);
			return true;
		}
		catch (IOException e)
		{
			System.out.println("writeFile: IOException writing " + file.getPath() + " Error " + e);
			return false;
		}
	}

	@Override
	public Object getFieldObject(Field f)
	{
		try
		{
			return f.get(this);
		}
		catch (IllegalAccessException e)
		{
			return super.getFieldObject(f);
		}
	}

	@Override
	public boolean setFieldObject(Field f, Object value)
	{
		try
		{
			f.set(this, value);
			return true;
		}
		catch (IllegalAccessException e)
		{
			return super.setFieldObject(f, value);
		}
		catch (IllegalArgumentException e)
		{
			return super.setFieldObject(f, value);
		}
	}
}
