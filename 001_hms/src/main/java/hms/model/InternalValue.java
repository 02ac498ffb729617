package hms.model;

/**
 * A method choice written to model files under an internal string, which may be undefined.
 */
public interface InternalValue
{
	/** The string the choice is written under in model files. */
	String getInternalString();

	boolean isDefined();
}
