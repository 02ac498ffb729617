package hms.model;

/**
 * What the method classes hand out for one of their parameters: the default ModelParameter, seen
 * through the members the parameter lookups use.
 */
public interface BaseflowFactory extends Parameter, ParameterDefinition
{
	/** The parameter name as written in model files. */
	String getName();

	String getInternalName();

	ParameterType getType();

	hms.ParameterValue getFormat();
}
