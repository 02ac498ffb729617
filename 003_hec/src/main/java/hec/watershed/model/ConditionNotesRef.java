/*
 * Holds the notes and a symbol display flag for one impact area id. The object can be serialized,
 * and the two reflection accessors let the ASCII serializer read and write its fields.
 */
package hec.watershed.model;

import hec.io.AsciiSerializable;

import java.io.Serializable;
import java.lang.reflect.Field;

public class ConditionNotesRef implements Serializable, AsciiSerializable {

    private long _id;
    private boolean _displaySymbol = false;
    private String _notes = "";
    /**
     * Transient, so after Java deserialization it is false.
     */
    public transient boolean cached = false;

    public ConditionNotesRef() {
    }

    public ConditionNotesRef(long impactAreaId, boolean displaySymbol, String notes) {
         // Negative ids are rejected; zero is accepted.
         if(impactAreaId < 0){
             throw new IllegalArgumentException ("Impact Area id can not be less than 0");
         }
        _id = impactAreaId;
        _displaySymbol = displaySymbol;
        _notes = notes;
    }
    public long getImpactAreaId() {
        return _id;
    }

    public String getNotes() {
        return _notes;
    }

    public void setNotes(String notes) {
        // A null argument is stored as the empty string.
        if (notes == null) {
            _notes = "";
            return;
        }
        _notes = notes;
    }

    public boolean getDisplaySymbol() {
        return _displaySymbol;
    }

    public void setDisplaySymbol(boolean display) {
        _displaySymbol = display;
    }

    @Override
    public String toString(){
        return "Impact Area " + _id;
    }
    /**
     * @see AsciiSerializable#getFieldObject(Field) getFieldObject
     */
    @Override
    public Object getFieldObject(Field f) {
        Object o = null;
        try {
            // An inaccessible field returns null, which looks the same as a field whose value is
            // null.
            o = f.get(this);
        } catch (IllegalAccessException e) {
            return null;
        }
        return o;
    }

    /**
     * @see AsciiSerializable#setFieldObject(Field,Object) setFieldObject
     */
    @Override
    public boolean setFieldObject(Field f, Object value) {
        try {
            // Returns false when the field cannot be accessed or the value's type does not fit.
            f.set(this, value);
        } catch (IllegalAccessException e) {
            return false;
        } catch (IllegalArgumentException iae) {
            return false;
        }
        return true;
    }
}
