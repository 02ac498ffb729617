package hec.data.location;

import hec.data.DbOfficeRef;
import hec.lang.NamedType;
import hec.util.XMLUtilities;

import org.jdom.Element;

/**
 * A Location Category Reference is essentially an identifier. This class
 * maps the dss_xml format for this object into a java object. A location
 * category reference contains an ID and database office ID contained
 * and attribute/element pair. This object has no concept of "validity"
 * or any other property that we would validate with.
 */
public class LocationCategoryRef extends NamedType {
    public static final String ID = "id";
    private double version = 1.0;
    private String _catOfficeId = null;

    public LocationCategoryRef(String id, String catOfficeId) {
        this._catOfficeId = catOfficeId;
        setName(id);
    }

    public LocationCategoryRef() {
    }

    public LocationCategoryRef(Element xmlElement) {
        if (xmlElement != null) {
            setName(xmlElement.getAttributeValue(ID));
            DbOfficeRef dOffice = DbOfficeRef.parse(xmlElement.getChild("db_office_id"));
            if (dOffice != null) {
                this._catOfficeId = dOffice.getOfficeId();
            }
        }
    }

    @Override
    public int compareTo(Object obj) {
        if (this == obj) { // Same object, no compare
            return 0;
        }
        if (obj == null) {
            return 1; // a non-null object is greater than null
        }
        if (getClass() != obj.getClass()) {
            // Objects of different classes fall back to NamedType ordering.
            return super.compareTo(obj); // make the class type a consideration when sorting
        }
        LocationCategoryRef other = (LocationCategoryRef) obj;

        // Route the comparison down by the attributes
        if (_catOfficeId == null) {
            if (other._catOfficeId != null) {
                return -1;
            }
        } else if (other._catOfficeId == null) {
            return 1;
        } else {
            int compare = _catOfficeId.compareTo(other._catOfficeId);
            if (compare != 0) {
                return compare;
            }
        }
        // _catOfficeIds are equal
        if (getId() == null) {
            if (other.getId() != null) {
                return -1;
            }
        } else if (other.getId() == null) {
            return 1;
        } else {
            int compare = getId().compareTo(other.getId());
            if (compare != 0) {
                return compare;
            }
        }

        // All attributes are equal, objects are equal
        return 0;
    }

    public void buildElement(Element xmlElement) {
        if (xmlElement != null) {
            xmlElement.setAttribute("version", String.valueOf(version));
            // The office reference child is always written, even when the office ID is null.
            xmlElement.setAttribute(ID, getId());
            Element dOffice = XMLUtilities.getOrCreateChild(xmlElement, "db_office_id");
            new DbOfficeRef(this._catOfficeId).buildElement(dOffice);
        }
    }

    public String getId() {
        return getName();
    }

    public void setId(String id) {
        setName(id);
    }

    public String getOfficeId() {
        return _catOfficeId;
    }

    public void setOfficeId(String catOfficeId) {
        this._catOfficeId = catOfficeId;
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
        result = prime * result + ((getId() == null) ? 0 : getId().hashCode());
        result = prime * result + ((_catOfficeId == null) ? 0 : _catOfficeId.hashCode());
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
        LocationCategoryRef other = (LocationCategoryRef) obj;
        if (getId() == null) {
            if (other.getId() != null)
                return false;
        } else if (!getId().equals(other.getId()))
            return false;
        if (_catOfficeId == null) {
            if (other._catOfficeId != null)
                return false;
        } else if (!_catOfficeId.equals(other._catOfficeId))
            return false;
        return true;
    }

}
