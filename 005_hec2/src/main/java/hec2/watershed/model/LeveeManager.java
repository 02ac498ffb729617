/*
 * Keeps a watershed study's levees in one list, in the order they were added, and writes them to
 * and reads them from an XML document. saveData turns each levee into a "levee" element: its
 * attributes, then a "stream-segment" child for each followed segment and a "point" child for each
 * vertex of its line. readData rebuilds the list from those elements in the file given by getFile,
 * so that file must be set before it is called. The manager's modified flag is set by
 * addNewObject2 and by removeAll, and cleared by a successful save.
 */
package hec2.watershed.model;

import com.ixnebex.io.RmaFile;
import com.ixnebex.model.AbstractManager;
import com.ixnebex.util.XMLUtilities;

import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.model.DataObject;
import hec.watershed.model.Levee;
import hec.watershed.model.StreamSegmentIdentifier;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;

/**
 * The levees of a watershed study, kept by name and saved to the manager's XML file (name,
 * description, whether the levee follows the stream, its offset and bank, the stream segments
 * it follows and its line).
 */
public class LeveeManager extends AbstractManager
{
	private static final long serialVersionUID = 1L;

	private static final String ROOT_NODE_NAME = "levees";
	private static final String LEVEE = "levee";
	private static final String SEGMENT = "stream-segment";
	private static final String POINT = "point";

	/**
	 * Names are unique only among levees added through addNewObject2; readData adds whatever the
	 * file holds without checking names.
	 */
	private final List<Levee> _levees = new ArrayList<Levee>();

	/** @return a new levee of the given name and description, not yet added */
	public DataObject newDataObject(String name, String description)
	{
		Levee levee = new Levee();
		levee.setName(name);
		levee.setDescription(description);
		return levee;
	}

	/**
	 * Adds the levee.
	 * @return the levee, or null when it is not a levee or its name is taken
	 */
	public DataObject addNewObject2(DataObject object)
	{
		// getObject(null) always returns null, so a levee with a null name passes this check each
		// time and may be added more than once.
		if (!(object instanceof Levee) || getObject(((Levee)object).getName()) != null) {
			return null;
		}
		_levees.add((Levee)object);
		setModified(true);
		return object;
	}

	/** @return the levee of the given name, or null */
	public DataObject getObject(String name)
	{
		for (Levee levee : _levees) {
			// Levees with a null name are skipped, and the name match is case-sensitive.
			if (levee.getName() != null && levee.getName().equals(name)) {
				return levee;
			}
		}
		return null;
	}

	/** @return the levees, in the order they were added */
	public List<Levee> getLevees()
	{
		// The list is a copy, so callers can't add or remove levees, but the Levee objects in it
		// are shared.
		return new ArrayList<Levee>(_levees);
	}

	/** Removes every levee. */
	public void removeAll()
	{
		// The manager is marked modified only when something was actually removed.
		if (!_levees.isEmpty()) {
			_levees.clear();
			setModified(true);
		}
	}

	@Override
	public boolean saveData(RmaFile file)
	{
		// A file that does not exist yet is allowed; only an existing file that can't be written
		// refuses the save.
		if (file == null || (file.exists() && !file.canWrite())) {
			return false;
		}
		Element root = new Element(ROOT_NODE_NAME);
		for (Levee levee : _levees) {
			Element element = new Element(LEVEE);
			XMLUtilities.saveNamedType(element, levee);
			element.setAttribute("follows-stream", String.valueOf(levee.getFollowsStream()));
			element.setAttribute("offset", String.valueOf(levee.getAveOffset()));
			element.setAttribute("bank", String.valueOf(levee.getBank()));
			List segments = levee.getStreamSegmentList();
			// A null segment list writes no segment elements, and readData then gives the levee an
			// empty list.
			for (int i = 0; segments != null && i < segments.size(); i++) {
				StreamSegmentIdentifier ssid = (StreamSegmentIdentifier)segments.get(i);
				Element seg = new Element(SEGMENT);
				// A null stream name is written as an empty string.
				seg.setAttribute("stream", ssid.getStreamName() == null ? "" : ssid.getStreamName());
				seg.setAttribute("index", String.valueOf(ssid.getStreamIndex()));
				XMLUtilities.setAttributeValueAsDouble(seg, "start-station", ssid.startStation);
				XMLUtilities.setAttributeValueAsDouble(seg, "end-station", ssid.endStation);
				element.addContent(seg);
			}
			WorldLine line = levee.getLine();
			// Points are written in line order; a null line writes none, and it is read back as an
			// empty WorldLine.
			for (int i = 0; line != null && i < line.pts.size(); i++) {
				WorldPt pt = (WorldPt)line.pts.get(i);
				Element p = new Element(POINT);
				XMLUtilities.setAttributeValueAsDouble(p, "easting", pt.e);
				XMLUtilities.setAttributeValueAsDouble(p, "northing", pt.n);
				element.addContent(p);
			}
			root.addContent(element);
		}
		// The modified flag stays set when the save fails, so the changes are still seen as
		// unsaved.
		boolean saved = XMLUtilities.saveDocument(new Document(root), file);
		if (saved) {
			setModified(false);
		}
		return saved;
	}

	@Override
	public boolean readData()
	{
		RmaFile file = getFile();
		// With no file or no loadable document, this returns false before the clear, so the levees
		// already held stay.
		Document document = file == null ? null : XMLUtilities.loadDocument(file);
		if (document == null) {
			return false;
		}
		_levees.clear();
		List children = document.getRootElement().getChildren(LEVEE);
		for (int i = 0; i < children.size(); i++) {
			Element element = (Element)children.get(i);
			Levee levee = new Levee();
			XMLUtilities.loadNamedType(element, levee);
			levee.setFollowsStream(XMLUtilities.getAttributeValueAsBoolean(element, "follows-stream", false));
			try {
				// Both numbers are parsed in one try block. If offset is "1.5", the exception
				// skips setBank as well, and both keep the Levee's defaults.
				levee.setAveOffset(Integer.parseInt(element.getAttributeValue("offset", "0")));
				levee.setBank(Integer.parseInt(element.getAttributeValue("bank", "0")));
			}
			catch (NumberFormatException e) {
				// a bad number leaves the default
			}
			List<StreamSegmentIdentifier> segments = new ArrayList<StreamSegmentIdentifier>();
			List segs = element.getChildren(SEGMENT);
			for (int j = 0; j < segs.size(); j++) {
				Element seg = (Element)segs.get(j);
				int index;
				try {
					// A missing or unparsable index becomes -1.
					index = Integer.parseInt(seg.getAttributeValue("index", "-1"));
				}
				catch (NumberFormatException e) {
					index = -1;
				}
				// A missing station is read as negative infinity.
				segments.add(new StreamSegmentIdentifier(seg.getAttributeValue("stream", ""), index,
						XMLUtilities.getAttributeValueAsDouble(seg, "start-station", Double.NEGATIVE_INFINITY),
						XMLUtilities.getAttributeValueAsDouble(seg, "end-station", Double.NEGATIVE_INFINITY)));
			}
			levee.setStreamSegmentList(segments);
			WorldLine line = new WorldLine();
			List pts = element.getChildren(POINT);
			for (int j = 0; j < pts.size(); j++) {
				Element p = (Element)pts.get(j);
				// A missing coordinate becomes WorldPt.UNDEFINED.
				line.pts.add(new WorldPt(XMLUtilities.getAttributeValueAsDouble(p, "easting", WorldPt.UNDEFINED),
						XMLUtilities.getAttributeValueAsDouble(p, "northing", WorldPt.UNDEFINED)));
			}
			levee.setLine(line);
			// This runs after all the setters, so a levee just read starts out unmodified.
			levee.setModified(false);
			_levees.add(levee);
		}
		// This returns true even when the file holds no levee elements. The manager's own modified
		// flag is not changed here.
		return true;
	}
}
