package hms.model;

/**
 * A parameter of a computation method: its name in model files, its display text and the method
 * it belongs to. The *ParameterType enums of the methods implement it.
 */
public interface ParameterType
{
	/** The parameter name as written in model files. */
	String internalName();

	/** The localized name; with the flag set, qualified by its method. */
	String getDisplayString(boolean qualified);

	/** The computation method the parameter belongs to. */
	ComputationMethod method();
}
