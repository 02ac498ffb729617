package hms.model;

/**
 * A parameter of a computation method as the routing lookups find it by internal name.
 */
public interface ParameterDefinition
{
	String getInternalName();
}
