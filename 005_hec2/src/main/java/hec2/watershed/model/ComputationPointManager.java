package hec2.watershed.model;

import com.ixnebex.io.RmaFile;
import com.ixnebex.model.AbstractManager;
import com.ixnebex.util.XMLUtilities;

import hec.map.WorldPt;
import hec.model.DataObject;
import hec.watershed.model.ComputationPoint;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;

/**
 * The computation points of a watershed study, kept by name and saved to the manager's XML file
 * (name, description, id, reference point, stream index, coordinate and station, snap to stream).
 * The study hands it out as its common data list for ComputationPoint.
 */
public class ComputationPointManager extends AbstractManager
{
	private static final long serialVersionUID = 1L;

	private static final String ROOT_NODE_NAME = "computation-points";
	private static final String POINT = "computation-point";

	private final List<ComputationPoint> _points = new ArrayList<ComputationPoint>();

	/**
	 * @param id the point's id, or an empty string for the manager to give it one when it is added
	 * @return a new computation point of the given name, not yet added
	 */
	public DataObject newDataObject(String name, String id)
	{
		ComputationPoint point = new ComputationPoint();
		point.setName(name);
		if (id != null && id.trim().length() > 0) {
			point.setId(Long.parseLong(id.trim()));
		}
		return point;
	}

	/**
	 * Adds the computation point; one without an id (0) gets the next free id.
	 * @return the point, or null when it is not a computation point or its name is taken
	 */
	public DataObject addNewObject2(DataObject object)
	{
		if (!(object instanceof ComputationPoint) || getObject(((ComputationPoint)object).getName()) != null) {
			return null;
		}
		ComputationPoint point = (ComputationPoint)object;
		if (point.getId() == 0) {
			long id = 0;
			for (ComputationPoint p : _points) {
				id = Math.max(id, p.getId());
			}
			point.setId(id + 1);
		}
		_points.add(point);
		setModified(true);
		return object;
	}

	/** @return the computation point of the given name, or null */
	public DataObject getObject(String name)
	{
		for (ComputationPoint point : _points) {
			if (point.getName() != null && point.getName().equals(name)) {
				return point;
			}
		}
		return null;
	}

	@Override
	public boolean saveData(RmaFile file)
	{
		if (file == null || (file.exists() && !file.canWrite())) {
			return false;
		}
		Element root = new Element(ROOT_NODE_NAME);
		for (ComputationPoint point : _points) {
			Element element = new Element(POINT);
			XMLUtilities.saveNamedType(element, point);
			element.setAttribute("id", String.valueOf(point.getId()));
			WorldPt pt = point.getReferencePt();
			if (pt != null) {
				XMLUtilities.setAttributeValueAsDouble(element, "easting", pt.e);
				XMLUtilities.setAttributeValueAsDouble(element, "northing", pt.n);
			}
			element.setAttribute("stream-index", String.valueOf(point.getStreamIndex()));
			XMLUtilities.setAttributeValueAsDouble(element, "stream-coord", point.getStreamCoord());
			XMLUtilities.setAttributeValueAsDouble(element, "stream-station", point.getStreamStation());
			element.setAttribute("snap-to-stream", String.valueOf(point.getSnapToStream()));
			root.addContent(element);
		}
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
		Document document = file == null ? null : XMLUtilities.loadDocument(file);
		if (document == null) {
			return false;
		}
		_points.clear();
		List children = document.getRootElement().getChildren(POINT);
		for (int i = 0; i < children.size(); i++) {
			Element element = (Element)children.get(i);
			ComputationPoint point = new ComputationPoint();
			XMLUtilities.loadNamedType(element, point);
			point.setReferencePt(new WorldPt(XMLUtilities.getAttributeValueAsDouble(element, "easting", WorldPt.UNDEFINED),
					XMLUtilities.getAttributeValueAsDouble(element, "northing", WorldPt.UNDEFINED)));
			try {
				point.setId(Long.parseLong(element.getAttributeValue("id", "0")));
				point.setStreamIndex(Integer.parseInt(element.getAttributeValue("stream-index", "-1")));
			}
			catch (NumberFormatException e) {
				point.setStreamIndex(-1);
			}
			point.setStreamCoord(XMLUtilities.getAttributeValueAsDouble(element, "stream-coord", 0.));
			point.setStreamStation(XMLUtilities.getAttributeValueAsDouble(element, "stream-station", 0.));
			point.setSnapToStream(XMLUtilities.getAttributeValueAsBoolean(element, "snap-to-stream", false));
			_points.add(point);
		}
		return true;
	}
}
