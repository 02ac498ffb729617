package hec.lang;

import hec.io.AsciiSerializable;

import java.lang.reflect.Field;

/**
 * A ModelReference is a complete reference to a model data object. It can  be used to find
 * its location within a workspace. 
 */
public class ModelReference extends ObjectReference implements AsciiSerializable {

    static final long serialVersionUID = 2588907726469699160L;
    /**
     * Model sub-type
     */
    public String className;
    /**
     * The computer-specific workspace name
     */
    public String wkspName;
    /**
     * Model object id, is unique identifier of the model in a workspace.
     *   This is intended for internal use only.
     */
    public int newId = -1;

    public ModelReference() {
        super();
    }

    /**
     * Both ids start equal; the four-argument constructor then overrides newId.
     */
    public ModelReference(int id, String className, String wkspName) {
        this();
        this.className = className;
        this.id = id;
        this.newId = this.id;
        // The workspace name is passed through WorkspaceNameFactory rather than stored as given.
        this.wkspName = WorkspaceNameFactory.getWorkspaceName(wkspName);
    }

    public ModelReference(int id, int newId, String className, String wkspName) {
        this(id, className, wkspName);
        this.newId = newId;
    }

    /**
     * A null source leaves every field at its default, with newId at -1.
     */
    public ModelReference(ModelReference in) {
        if (in == null)
            return;
        className = in.className;
        id = in.id;
        newId = in.newId;
        wkspName = in.wkspName;
    }

/**
 * @return workspace name, classname, id, newId
 */
    public String toString() {
        return "ModelReference: wksp=" + wkspName + " Class=" + className + " id=" + id + " newId=" + newId;
    }

    /**
     * If other is a model reference then performs proper compare and returns true when
     * equal.
     * @param other 
     * @return true when equal.
     * @see hec.lang.ModelReference#equals(hec.lang.ModelReference)
     */
    public boolean equals(Object other) {
        if (other instanceof ModelReference) {
            return equals((ModelReference) other);
        }
        return false;
    }

    /**
     * Performs proper compare of class name, workspace name, id, and newId. Returns
     * true if all four members of ModelReference are the same, otherwise returns false.
     * @param in
     * @return True if equal.
     */
    public boolean equals(ModelReference in) {
        if (in == null) {
            return false;
        }
        if (wkspName == null ? in.wkspName != null : !wkspName.equals(in.wkspName)) {
            return false;
        }
        if (className == null ? in.className != null : !className.equals(in.className)) {
            return false;
        }
        if (id != in.id) {
            return false;
        }
        if (newId != in.newId) {
            return false;
        }
        return true;
    }

    /**
     * Falls back to the superclass when reflection access is refused.
     */
    public Object getFieldObject(Field field) {
        Object rc = null;
        try {
            rc = field.get(this);
        } catch (IllegalAccessException e) {
            rc = super.getFieldObject(field);
        }
        return rc;
    }

    /**
     * Type mismatches as well as access errors are passed to the superclass setter.
     */
    public boolean setFieldObject(Field field, Object val) {
        boolean rc = false;
        try {
            field.set(this, val);
            rc = true;
        } catch (IllegalAccessException e) {
            rc = super.setFieldObject(field, val);
        } catch (IllegalArgumentException iae) {
            rc = super.setFieldObject(field, val);
        }
        return rc;
    }
}
