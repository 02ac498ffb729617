/*
 * Holds a single long modified time on top of AbstractDBFObject and registers it in the DBF field
 * map as a numeric MOD_TIME column, so it is stored beside the parent's mapped fields. Copying and
 * reflective field access each handle this class's own field first and leave the rest to the
 * superclass.
 */
package hec.model;

import java.lang.reflect.Field;

/**
 * A DBFObject used to store a modified time.
 */
public class ModifiedTime extends AbstractDBFObject {

    private static final long serialVersionUID = -562522589384089343L;

    long m_modifiedTime = 0;

    /** Create a new ModifiedTime */
    public ModifiedTime() {
        super();
    }

    public void setModifiedTime(long mt) {
        m_modifiedTime = mt;
    }

    public long getModifiedTime() {
        return m_modifiedTime;
    }

    protected void createMappingInfo() {
        super.createMappingInfo();

        // The super call runs first so the parent's mappings exist before m_modifiedTime is added
        // as a numeric column, 15 wide with no decimals.
        _dbfMap.addDbfMap("m_modifiedTime", "MOD_TIME", 'N', 15, 0, true);
    }

    /**
     * Copies using the ModifiedTime variant if s is a ModifiedTime; otherwise does nothing.
     * 
     * @param s DataStruct
     */
    public void copyInto(DataStruct s) {
        // Any other DataStruct is ignored, so nothing is copied from it.
        if (s instanceof ModifiedTime) {
            copyInto((ModifiedTime) s);
        }
    }

    public void copyInto(ModifiedTime mt) {
        if (mt == null) {
            return;
        }
        // Parent state is copied before the time, so both layers match the source afterwards.
        super.copyInto(mt);
        m_modifiedTime = mt.m_modifiedTime;

    }

    public Object getFieldObject(Field f) {
        Object obj;
        try {
            obj = f.get(this);
        } catch (IllegalAccessException ex) {
            // A refused reflective read is handed to the superclass rather than failing here.
            obj = super.getFieldObject(f);
        }
        return obj;
    }

    public boolean setFieldObject(Field f, Object v) {
        boolean status;
        try {
            f.set(this, v);
            status = true;
        } catch (IllegalAccessException iex) {
            // A refused access or a value of the wrong type both fall back to the superclass,
            // whose answer becomes the status.
            status = super.setFieldObject(f, v);
        } catch (java.lang.IllegalArgumentException aex) {
            status = super.setFieldObject(f, v);
        }
        return status;
    }

}
