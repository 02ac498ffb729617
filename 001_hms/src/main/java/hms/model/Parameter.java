package hms.model;

/**
 * A parameter of a computation method as the methods' parameter lookups find it by name.
 */
public interface Parameter
{
	/** The parameter name as written in model files. */
	String getName();
}
