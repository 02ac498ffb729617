package hms.model.project;

/**
 * What the flow read for an element of an imported card-deck file describes: the outflow, a stage,
 * a diverted flow, an observed flow, something else, or nothing yet.
 */
public enum FlowDirection
{
	NONE,
	FLOW,
	STAGE,
	OUTFLOW,
	DIVERSION,
	OTHER;
}
