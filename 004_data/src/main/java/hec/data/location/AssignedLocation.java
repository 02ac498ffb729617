/*
 * Holds one location's place in a group: an alias, an optional integer order attribute, a location
 * reference and an associated location reference. It is read from an XML element or built from
 * values, and written back through buildElement, which toXmlString uses before serializing. The
 * name is never stored: setName ignores its argument, so the constructors' setName calls have no
 * effect, and getName reads the associated reference instead. Equality and hashing use only the
 * location reference.
 */
package hec.data.location;

import hec.lang.NamedType;
import hec.util.XMLUtilities;

import java.io.IOException;
import java.io.Serializable;
import java.util.Comparator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;

public class AssignedLocation extends NamedType {
	private static final Logger logger = Logger.getLogger(AssignedLocation.class.getName());
	private static final String LOC_REF = "loc_ref";
	private static final String ATTRIBUTE = "attribute";
	private static final String ALIAS_ID = "alias_id";
	private static final String ELEMENT = "assigned_location";
	private static final String ASSOCIATED_LOC_REF = "associated_loc_ref";
	/**
	 * Written as the "version" attribute, so it appears as "1.0".
	 */
	private double version = 1.0;
	private String aliasId;
	private Integer attribute = null;
	private LocationTemplate locRef;
	private LocationTemplate _associatedLocRef;

	public static final Comparator<AssignedLocation> AttributeComparator = new AttributeOrder();

	/**
	 * Orders entries by attribute alone, ascending.
	 */
	private static class AttributeOrder implements Comparator<AssignedLocation>, Serializable {
		/*
		 * (non-Javadoc)
		 * 
		 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
		 */
		@Override
		public int compare(AssignedLocation location1, AssignedLocation location2) {
			// Both attributes must be non-null, since unboxing a null throws NullPointerException.
			// Equal values such as 3 and 3 return 0, so a sorted set built on this comparator
			// treats the two entries as the same element.
			int a0 = location1.getAttribute().intValue();
			int a1 = location2.getAttribute().intValue();
			if (a0 < a1)
				return -1;
			if (a0 == a1)
				return 0;
			return 1;
		}
	}

	public AssignedLocation(LocationTemplate loc, String alias, Integer attr, LocationTemplate assocLoc) {
		if (loc != null) {
			setName(loc.getName());
		}
		this.aliasId = alias;
		this.attribute = attr;
		this.locRef = loc;
		this._associatedLocRef = assocLoc;
	}

	public AssignedLocation(Element xmlElement) {

		if (xmlElement != null) {
			this.aliasId = xmlElement.getAttributeValue(ALIAS_ID);
			String attrib = xmlElement.getAttributeValue(ATTRIBUTE);
			// A missing or empty attribute leaves the order unset (null). Non-numeric text makes
			// Integer.valueOf throw NumberFormatException.
			if (attrib != null && !attrib.isEmpty()) {
				this.attribute = Integer.valueOf(attrib);
			} else {
				this.attribute = null;
			}
			this.locRef = LocationTemplate.parse(xmlElement.getChild(LOC_REF));
			Element e = xmlElement.getChild(ASSOCIATED_LOC_REF);
			if (e != null) {
				this._associatedLocRef = LocationTemplate.parse(e);
			}
		}
		if (locRef != null) {
			setName(locRef.getName());
		} else {
			logger.fine("Constructing an AssignedLocation with a null LocationTemplate");
		}
	}

	@Override
	public void setName(String newName) { // name is derived
	}

	/**
	 * Returns the location ID of the associated reference, not of locRef. With no associated
	 * reference set, the name and toString are null.
	 */
	@Override
	public String getName() { // name is derived from the associated location reference
		LocationTemplate loc = getAssociatedLocRef();
		if (loc == null) {
			return null;
		}
		return loc.getLocationId();
	}

	@Override
	public String toString() {
		return getName();
	}

	public LocationTemplate getAssociatedLocRef() {
		return _associatedLocRef;
	}

	public void setAssociatedLocRef(LocationTemplate assocLoc) {
		this._associatedLocRef = assocLoc;
	}

	public String getAliasId() {
		return aliasId;
	}

	public void setAliasId(String aliasId) {
		this.aliasId = aliasId;
	}

	public Integer getAttribute() {
		return attribute;
	}

	public void setAttribute(Integer attribute) {
		this.attribute = attribute;
	}

	public LocationTemplate getLocRef() {
		return locRef;
	}

	public void setLocRef(LocationTemplate locRef) {
		this.locRef = locRef;
	}

	public void buildElement(Element e) {
		if (e != null) {
			e.setAttribute("version", Double.toString(version));
			// An empty alias is treated like a missing one, and no attribute is written.
			if (aliasId != null && !aliasId.isEmpty()) {
				e.setAttribute(ALIAS_ID, aliasId);
			}
			if (attribute != null) {
				e.setAttribute(ATTRIBUTE, attribute.toString());
			}
			if (locRef != null) {
				locRef.buildElement(XMLUtilities.getOrCreateChild(e, LOC_REF));
			}
			// The associated_loc_ref child is always present in the output. When there is no
			// associated reference, its content is cleared, so an element reused from earlier XML
			// drops any old reference.
			Element associatedRef = XMLUtilities.getOrCreateChild(e, ASSOCIATED_LOC_REF);
			if (_associatedLocRef != null) {
				_associatedLocRef.buildElement(associatedRef);
			} else {
				associatedRef.removeContent();
			}

		}
	}

	public String toXmlString() {
		String val = null;
		Element e = new Element(ELEMENT);
		buildElement(e);
		try {
			val = XMLUtilities.toXmlString(e);
		} catch (IOException e1) {
			// On failure the warning is logged and the method returns null.
			logger.log(Level.WARNING, "toXmlString:Caught XmlException.", e1);
		}
		return val;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only locRef is hashed, which matches equals. Two entries with the same locRef but
		// different alias or attribute therefore count as duplicates in a hash set.
		result = prime * result + ((locRef == null) ? 0 : locRef.hashCode());
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AssignedLocation other = (AssignedLocation) obj;
		if (locRef == null) {
			if (other.locRef != null)
				return false;
		} else if (!locRef.equals(other.locRef))
			return false;
		return true;
	}

}
