package hms.model.project.optimizer;

/**
 * What an optimization parameter adjusts: a parameter of one element's method, a scale factor
 * over several elements, or a snow parameter of the meteorologic model.
 */
public enum OptimizerParameterType
{
	UNDEFINED, ELEMENT, SCALE_FACTOR, SNOW
}
