package hms.model.basin;

import hms.model.data.DataSettings;
import hms.model.project.ComponentType;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A named zone configuration of a basin: zones that group elements of one type. It is written
 * in the basin file as a block
 * <pre>
 * Zone Configuration: name
 *      Description: text
 *      Element Type: Subbasin
 *      Zone: zone name
 *      Zone Description: text
 *      Element: element name
 * End:
 * </pre>
 */
public class ZoneSet implements Comparable {
	private String name;
	private String description = "";
	private ComponentType type;
	private Basin basin;
	private List zones = new ZoneList();
	private List listeners = new ArrayList();

	/** The zones; a zone taken out of the list is reported to the listeners. */
	private class ZoneList extends ArrayList {
		@Override
		public boolean remove(Object zone) {
			boolean removed = super.remove(zone);
			if (removed)
				fireZoneRemoved((Zone) zone);
			return removed;
		}
	}

	public ZoneSet(String name, ComponentType type, Basin basin) {
		this.name = name;
		this.type = type;
		this.basin = basin;
	}

	public ZoneSet(ZoneSet source, Basin basin) {
		this(source.name, source.type, basin);
		this.description = source.description;
		for (Iterator i = source.zones.iterator(); i.hasNext();)
			zones.add(new Zone((Zone) i.next()));
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		String oldName = this.name;
		this.name = name;
		for (Iterator i = listenerCopy().iterator(); i.hasNext();)
			((ZoneListenerAdapter) i.next()).onNameChanged(name, oldName);
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public ComponentType getComponentType() {
		return type;
	}

	public ComponentType getElementType() {
		return type;
	}

	public Basin getBasin() {
		return basin;
	}

	public List getZones() {
		return zones;
	}

	/** The zone of that name, or null. */
	public Zone findZone(String zoneName) {
		for (Iterator i = zones.iterator(); i.hasNext();) {
			Zone zone = (Zone) i.next();
			if (DataSettings.getNameMatcher().equals(zoneName, zone.getName()))
				return zone;
		}
		return null;
	}

	public Zone getZone(String zoneName) {
		return findZone(zoneName);
	}

	/** Creates a zone, or returns the one of that name already present. */
	public Zone createZone(String zoneName, String zoneDescription) {
		Zone zone = findZone(zoneName);
		if (zone == null) {
			zone = new Zone(zoneName, zoneDescription);
			zones.add(zone);
			for (Iterator i = listenerCopy().iterator(); i.hasNext();)
				((ZoneListenerAdapter) i.next()).onZoneAdded(zone);
		}
		return zone;
	}

	public void renameZone(String oldName, String newName) {
		Zone zone = findZone(oldName);
		if (zone != null) {
			zone.setName(newName);
			for (Iterator i = listenerCopy().iterator(); i.hasNext();)
				((ZoneListenerAdapter) i.next()).onZoneChanged(zone);
		}
	}

	public void addListener(ZoneListenerAdapter listener) {
		synchronized (listeners) {
			if (!listeners.contains(listener))
				listeners.add(listener);
		}
	}

	public void removeListener(ZoneListenerAdapter listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	/** The listeners are told from a copy, so one may leave while it is told. */
	private List listenerCopy() {
		synchronized (listeners) {
			return new ArrayList(listeners);
		}
	}

	private void fireZoneRemoved(Zone zone) {
		for (Iterator i = listenerCopy().iterator(); i.hasNext();)
			((ZoneListenerAdapter) i.next()).onZoneRemoved(zone);
	}

	/** The zone that holds the element, or null. */
	public Zone findZoneForElement(String elementName) {
		for (Iterator i = zones.iterator(); i.hasNext();) {
			Zone zone = (Zone) i.next();
			if (zone.contains(elementName))
				return zone;
		}
		return null;
	}

	/**
	 * The zone that holds the element of that name, when the element type is the type of this
	 * configuration; otherwise null.
	 */
	public Zone findElement(String elementName, String elementType) {
		if (!type.equals(ComponentType.fromString(elementType)) && !type.name().equalsIgnoreCase(elementType))
			return null;
		return findZoneForElement(elementName);
	}

	public int compareTo(ZoneSet other) {
		return DataSettings.getStringComparator().compare(name, other.name);
	}

	public int compareTo(Object other) {
		return compareTo((ZoneSet) other);
	}

	/** Drops the zones and the basin. */
	public void release() {
		zones.clear();
		basin = null;
	}

	/** Reads the block that follows the configuration's name, up to its End record. */
	public void readProperties(List records) {
		Zone zone = null;
		for (int idx = 0; idx < records.size(); ++idx) {
			ParameterRecord record = (ParameterRecord) records.get(idx);
			if (record.processed)
				continue;
			String key = record.key.replaceAll(" ", "");
			if (key.equalsIgnoreCase("End")) {
				record.processed = true;
				break;
			} else if (key.equalsIgnoreCase("Description")) {
				description = record.value;
			} else if (key.equalsIgnoreCase("ElementType")) {
				type = ComponentType.fromString(record.value);
			} else if (key.equalsIgnoreCase("Zone")) {
				zone = createZone(record.value, "");
			} else if (key.equalsIgnoreCase("ZoneDescription") && zone != null) {
				zone.setDescription(record.value);
			} else if (key.equalsIgnoreCase("Element") && zone != null) {
				zone.addElement(record.value);
			} else {
				continue;
			}
			record.processed = true;
		}
	}

	public void writeTo(PrintWriter writer) {
		writer.println();
		writer.println("Zone Configuration: " + name);
		if (description != null && description.length() > 0)
			writer.println("     Description: " + description);
		writer.println("     Element Type: " + type.toString());
		for (Iterator i = zones.iterator(); i.hasNext();) {
			Zone zone = (Zone) i.next();
			writer.println("     Zone: " + zone.getName());
			if (zone.getDescription() != null && zone.getDescription().length() > 0)
				writer.println("     Zone Description: " + zone.getDescription());
			for (Iterator e = zone.getElements().iterator(); e.hasNext();)
				writer.println("     Element: " + e.next());
		}
		writer.println("End:");
	}
}
