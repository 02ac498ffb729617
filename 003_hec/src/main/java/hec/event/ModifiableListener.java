package hec.event;

import rma.lang.Modifiable;

/**
 * Hears when an object's modified state changes.
 */
public interface ModifiableListener
{
    void modifiedStateChanged(Modifiable obj, boolean modified);
}
