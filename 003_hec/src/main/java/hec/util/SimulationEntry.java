package hec.util;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

/**
 * A simulation of a watershed in a compute test configuration: the path of its simulation
 * period file, relative to the watershed's folder, and the alternatives to compute.
 */
public class SimulationEntry
{
	private final WatershedEntry _watershed;
	private String _path = "";
	private final List<AlternativeEntry> _alternatives = new ArrayList<AlternativeEntry>();

	public SimulationEntry(WatershedEntry watershed)
	{
		_watershed = watershed;
	}

	public WatershedEntry getWatershed()
	{
		return _watershed;
	}

	public String getPath()
	{
		return _path;
	}

	public void setPath(String path)
	{
		_path = path == null ? "" : path;
	}

	/** The live list of alternatives. */
	public List<AlternativeEntry> getAlternatives()
	{
		return _alternatives;
	}

	public void addAlternative(AlternativeEntry alternative)
	{
		_alternatives.add(alternative);
	}

	public void removeAlternative(AlternativeEntry alternative)
	{
		_alternatives.remove(alternative);
	}

	/** Adds a Simulation element, with an Alternative element for each alternative, to the parent. */
	public void save(Element parent)
	{
		Element simTag = new Element("Simulation");
		simTag.setAttribute("Path", _path);
		for (int i = 0; i < _alternatives.size(); i++) {
			Element altTag = new Element("Alternative");
			altTag.setAttribute("Name", _alternatives.get(i).getName());
			simTag.addContent(altTag);
		}
		parent.addContent(simTag);
	}

	/** Reads a Simulation element as save writes it. @return false when it names no path */
	public boolean parse(Element simTag)
	{
		String path = simTag.getAttributeValue("Path");
		if (path == null || path.length() == 0) {
			return false;
		}
		setPath(path);
		_alternatives.clear();
		List children = simTag.getChildren("Alternative");
		for (int i = 0; i < children.size(); i++) {
			AlternativeEntry alt = new AlternativeEntry(this);
			alt.setName(((Element)children.get(i)).getAttributeValue("Name"));
			_alternatives.add(alt);
		}
		return true;
	}

	public String toString()
	{
		return _path;
	}
}
