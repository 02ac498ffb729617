package hec.util;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

import rma.util.RMAIO;

/**
 * A watershed of a compute test configuration: the path of its workspace file (kept relative to
 * the base directory in the file) and the simulations to compute in it.
 */
public class WatershedEntry
{
	private final String _baseDirectory;
	private String _path = "";
	private final List<SimulationEntry> _simulations = new ArrayList<SimulationEntry>();

	public WatershedEntry(String baseDirectory)
	{
		_baseDirectory = baseDirectory;
	}

	public String getPath()
	{
		return _path;
	}

	public void setPath(String path)
	{
		_path = path == null ? "" : path;
	}

	/** The live list of simulations. */
	public List<SimulationEntry> getSimulations()
	{
		return _simulations;
	}

	public void addSimulation(SimulationEntry simulation)
	{
		_simulations.add(simulation);
	}

	public void removeSimulation(SimulationEntry simulation)
	{
		_simulations.remove(simulation);
	}

	/**
	 * Reads a Watershed element: its WorkspacePath attribute and the Simulation elements under
	 * its Simulations child. @return false when it names no workspace
	 */
	public boolean parse(Element watershedTag)
	{
		String path = watershedTag.getAttributeValue("WorkspacePath");
		if (path == null || path.length() == 0) {
			return false;
		}
		setPath(RMAIO.makeAbsolutePath(_baseDirectory, path));
		_simulations.clear();
		Element simTag = watershedTag.getChild("Simulations");
		List children = simTag == null ? new ArrayList() : simTag.getChildren();
		for (int i = 0; i < children.size(); i++) {
			SimulationEntry entry = new SimulationEntry(this);
			if (entry.parse((Element)children.get(i))) {
				_simulations.add(entry);
			}
		}
		return true;
	}

	public String toString()
	{
		return RMAIO.getFileFromPath(_path);
	}
}
