package rma.lang;

/**
 * An object that knows whether its data changed since it was last saved.
 */
public interface Modifiable {

    public boolean isModified();

    public void setModified(boolean modified);
}
