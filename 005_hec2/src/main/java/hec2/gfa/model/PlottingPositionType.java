package hec2.gfa.model;

/**
 * How the plotting positions of observed events are computed: Weibull i/(n+1), median (i-0.3)/(n+0.4), Hazen (i-0.5)/n, or another formula.
 */
public enum PlottingPositionType
{
	WEIBULL, MEDIAN, HAZEN, OTHER
}
