package hec2.gfa.model;

/**
 * Which skew a Pearson Type III curve uses: none, the station skew, a regional skew or their weighted mean.
 */
public enum SkewType
{
	NONE, STATION, REGIONAL, WEIGHTED
}
