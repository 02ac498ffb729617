/*
 * Identifies a location group by category reference, owning office id and group name, which is
 * held as the inherited name and also exposed as the id. Those three fields drive equality,
 * hashing and ordering, so a ref can key sorted or hashed maps. The class reads and writes itself
 * as a JDOM element with an id attribute, an optional category child and a db_office_id child.
 */
package hec.data.location;

import hec.data.DbOfficeRef;
import hec.lang.NamedType;
import hec.util.XMLUtilities;

import org.jdom.Element;

/**
 * Reference to a location group, identified by its location category
 * reference, the owning office and the group name.
 */
public class LocationGroupRef extends NamedType {

	private static final long	serialVersionUID	= -3183387991220602736L;

	/**
	 * XML attribute holding the group name, read in the element constructor and written by
	 * buildElement.
	 */
	public static final String	ID 					= "id";
	/**
	 * Child element name for the category reference; it is only written when a category is set.
	 */
	public static final String	LOC_CAT_REF			= "loc_category_ref";

	private String				_groupOfficeId		= null;
	private LocationCategoryRef	_categoryRef		= null;

	/**
	 *
	 * @param catRef
	 *            The Location Category Reference
	 * @param officeId
	 *            The agency that owns the data.
	 * @param name
	 *            The Location Group name.
	 */
	public LocationGroupRef(LocationCategoryRef catRef, String officeId,
			String name) {
		_categoryRef = catRef;
		_groupOfficeId = officeId;
		setName(name);
	}

	public LocationGroupRef() {
	}

	/**
	 * Constructs a LocationGroupRef from an existing LocationGroupRef JDOM
	 * element.
	 *
	 * @param element
	 */
	public LocationGroupRef(Element element) {
		// A null element leaves every field null, the same as the no-argument constructor.
		if (element != null) {
			String name = element.getAttributeValue(ID);
			LocationCategoryRef catRef = null;
			Element catElm = element.getChild(LOC_CAT_REF);
			if (catElm != null) {
				catRef = new LocationCategoryRef(catElm);
			}
			// The office id always comes from the db_office_id child through DbOfficeRef, matching
			// what buildElement writes.
			DbOfficeRef dbOffice = DbOfficeRef.parse(element.getChild("db_office_id"));
			String officeId = dbOffice.getOfficeId();

			_categoryRef = catRef;
			_groupOfficeId = officeId;
			setName(name);
		}
	}

    /**
     * Compares category ref, then office id, then name, returning at the first difference; within
     * each field a null value sorts before a non-null one, and two nulls pass on to the next
     * field. Objects of another class are handed to the inherited comparison.
     */
    public int compareTo(Object obj) {
		if (this == obj) {
			return 0;
		}
		if (obj == null) {
			return 1;
		}
		if (getClass() != obj.getClass()) {
			return super.compareTo(obj);
		}

		LocationGroupRef ref = (LocationGroupRef) obj;
		if (_categoryRef == null) {
			if (ref._categoryRef != null) {
				return -1;
			}
		} else {
			if (ref._categoryRef == null) return 1;
			if (ref._categoryRef != null) {
				int catCompare = _categoryRef.compareTo(ref._categoryRef);
				if (catCompare != 0) {
					return catCompare;
				}
			}
		}
		if (_groupOfficeId == null) {
			if (ref._groupOfficeId != null) {
				return -1;
			}
		} else {
			if (ref._groupOfficeId == null) return 1;
			if (ref._groupOfficeId != null) {
				int officeCompare = _groupOfficeId.compareTo(ref._groupOfficeId);
				if (officeCompare != 0) {
					return officeCompare;
				}
			}
		}
		if (getName() == null) {
			if (ref.getName() != null) {
				return -1;
			}
		} else {
			if (ref.getName() == null) return 1;
			if (ref.getName() != null) {
				int nameCompare = getName().compareTo(ref.getName());
				if (nameCompare != 0) {
					return nameCompare;
				}
			}
		}

		return 0;
	}

	/**
	 * Combines the same three fields that equals and compareTo use, so refs that are equal by
	 * equals share a hash code.
	 */
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime
				* result
				+ ((_categoryRef == null) ? 0 : _categoryRef
						.hashCode());
		result = prime * result
				+ ((_groupOfficeId == null) ? 0 : _groupOfficeId
						.hashCode());
		result = prime * result
				+ ((getName() == null) ? 0 : getName().hashCode());
		return result;
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		LocationGroupRef other = (LocationGroupRef) obj;
		if (_categoryRef == null) {
			if (other._categoryRef != null) {
				return false;
			}
		} else if (!_categoryRef.equals(other._categoryRef)) {
			return false;
		}
		if (_groupOfficeId == null) {
			if (other._groupOfficeId != null) {
				return false;
			}
		} else if (!_groupOfficeId.equals(other._groupOfficeId)) {
			return false;
		}
		if (getName() == null) {
			if (other.getName() != null) {
				return false;
			}
		} else if (!getName().equals(other.getName())) {
			return false;
		}
		return true;
	}

	public String getDbOfficeId() {
		return _groupOfficeId;
	}

	public void setDbOfficeId(String dbOfficeId) {
		_groupOfficeId = dbOfficeId;
	}

	public LocationCategoryRef getCategoryRef() {
		return _categoryRef;
	}

	public void setCategoryRef(LocationCategoryRef catRef) {
		_categoryRef = catRef;
	}

	public String getId() {
		return getName();
	}

	public void setId(String id) {
		setName(id);
	}

	/**
	 * Builds an existing JDOM element for this LocationGroupRef.
	 *
	 * @param element
	 */
	public void buildElement(Element element) {
		// A null name is written as an empty id attribute, so reading the element back yields an
		// empty name rather than null.
		element.setAttribute(ID, (getName() == null) ? "" : getName());
		if (_categoryRef != null) {
			Element catElm = XMLUtilities.getOrCreateChild(element,
					LocationGroupRef.LOC_CAT_REF);
			_categoryRef.buildElement(catElm);
		}
		// The office child is written even when the office id is null.
		DbOfficeRef officeId = new DbOfficeRef(_groupOfficeId);
		Element branchElement = XMLUtilities.getOrCreateChild(element,
				"db_office_id");
		officeId.buildElement(branchElement);

	}

	/**
	 * This method will output a Location Group Reference Id.
	 */
	public String toString() {
		// With category id Basin and group name North the result is Basin-North; without a
		// category it is just North.
		StringBuffer buff = new StringBuffer();
		if (_categoryRef != null) {
			buff.append(_categoryRef.getId());
			buff.append("-");
		}
		buff.append(getId());
		return buff.toString();
	}
}
