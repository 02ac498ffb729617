package hec.map;

import hec.io.AsciiSerializable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Observable;

import rma.util.ColorContour;

/**
 * How a glyph draws its map, saved with the map's identifier. It is written as "key=value" lines
 * between a line naming its class and the line "End"; subclasses write and read their own keys
 * through write0 and read0. Observers hear of changes.
 */
public abstract class GlyphDataRecord extends Observable
        implements Cloneable, Serializable, AsciiSerializable {

    public static final String END = "End";

    public GlyphDataRecord() {
    }

    /** Writes the class line, the record's keys and the end line. */
    public void write(BufferedWriter writer) throws IOException {
        writer.write(getClass().getName());
        writer.newLine();
        write0(writer);
        writer.write(END);
        writer.newLine();
    }

    /** Reads key=value lines up to the end line, handing each to read0. */
    public void read(BufferedReader reader) throws IOException {
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.equals(END)) {
                break;
            }
            int eq = line.indexOf('=');
            String key = eq < 0 ? line : line.substring(0, eq);
            String value = eq < 0 ? "" : line.substring(eq + 1);
            read0(key, value, reader);
        }
        setChanged();
        notifyObservers();
    }

    /** Reads a record written by write: its class line, then its keys. */
    public static GlyphDataRecord readRecord(BufferedReader reader) throws IOException {
        String className = reader.readLine();
        if (className == null) {
            return null;
        }
        try {
            Class cl = Class.forName(className.trim());
            GlyphDataRecord record = (GlyphDataRecord) cl.getDeclaredConstructor().newInstance();
            record.read(reader);
            return record;
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IOException("Unknown glyph data record " + className);
        }
    }

    private boolean _modified = false;

    /** True from setModified(true) until setModified(false). */
    public boolean isModified() {
        return _modified;
    }

    /** Marks the record changed (true) and tells its observers. */
    public void setModified(boolean modified) {
        _modified = modified;
        if (modified) {
            setChanged();
            notifyObservers();
        } else {
            clearChanged();
        }
    }

    protected abstract void write0(BufferedWriter writer) throws IOException;

    protected abstract void read0(String key, String value, BufferedReader reader)
            throws IOException;

    /** The maps the record is drawn for, so it can fit its ranges to them. */
    public void setMap(Collection maps) {
    }

    public ColorContour getColorContour() {
        return null;
    }

    public double getTicInterval() {
        return 0.0;
    }

    public float getAlpha() {
        return 1.0f;
    }

    public String getUnits() {
        return "";
    }

    public int getUnitSystem() {
        return 0;
    }

    public int getParamId() {
        return -1;
    }

    public Object getFieldObject(Field field) {
        try {
            field.setAccessible(true);
            return field.get(this);
        } catch (IllegalAccessException | RuntimeException e) {
            return null;
        }
    }

    public boolean setFieldObject(Field field, Object value) {
        try {
            field.setAccessible(true);
            field.set(this, value);
            setChanged();
            return true;
        } catch (IllegalAccessException | RuntimeException e) {
            return false;
        }
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }
}
