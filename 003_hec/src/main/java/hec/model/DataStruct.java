package hec.model;

import java.io.Serializable;

/**
 * A record of a data list that can take the values of another of its kind and be copied.
 */
public interface DataStruct extends Serializable, Cloneable
{
    /** takes the values of the given record, when it is of this record's kind */
    void copyInto(DataStruct s);

    Object clone() throws CloneNotSupportedException;
}
