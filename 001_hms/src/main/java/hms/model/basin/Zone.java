package hms.model.basin;

import hms.model.data.DataSettings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A named zone of a zone configuration: the names of the elements that belong to it.
 */
public class Zone {
	private String name;
	private String description;
	private List elements = new ArrayList();
	private List listeners = new ArrayList();

	public Zone(String name, String description) {
		this.name = name;
		this.description = description;
	}

	public Zone(Zone source) {
		this(source.name, source.description);
		elements.addAll(source.elements);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/** The names of the member elements, in the order they were added. */
	public List getElements() {
		return elements;
	}

	public List getMemberNames() {
		return new ArrayList(elements);
	}

	public List getElementNames() {
		return getMemberNames();
	}

	public boolean contains(String elementName) {
		for (Iterator i = elements.iterator(); i.hasNext();) {
			if (DataSettings.getNameMatcher().equals(elementName, (String) i.next()))
				return true;
		}
		return false;
	}

	/** Adds an element by name; an element already a member is not added twice. */
	public void addElement(String elementName) {
		if (!contains(elementName)) {
			elements.add(elementName);
			for (Iterator i = listenerCopy().iterator(); i.hasNext();)
				((ZoneListObserver) i.next()).onNameAdded(elementName);
		}
	}

	public void assignZone(String elementName) {
		addElement(elementName);
	}

	public void removeFromZone(String elementName) {
		boolean removed = false;
		for (Iterator i = elements.iterator(); i.hasNext();) {
			if (DataSettings.getNameMatcher().equals(elementName, (String) i.next())) {
				i.remove();
				removed = true;
			}
		}
		if (removed) {
			for (Iterator i = listenerCopy().iterator(); i.hasNext();)
				((ZoneListObserver) i.next()).onNameRemoved(elementName);
		}
	}

	/** Renames a member element. */
	public void renameElement(String oldName, String newName) {
		for (int i = 0; i < elements.size(); i++) {
			if (DataSettings.getNameMatcher().equals(oldName, (String) elements.get(i)))
				elements.set(i, newName);
		}
		List names = new ArrayList(elements);
		for (Iterator i = listenerCopy().iterator(); i.hasNext();)
			((ZoneListObserver) i.next()).onListChanged(names);
	}

	public void addListener(ZoneListObserver listener) {
		synchronized (listeners) {
			if (!listeners.contains(listener))
				listeners.add(listener);
		}
	}

	public void removeListener(ZoneListObserver listener) {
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
}
