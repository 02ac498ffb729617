package hec2.gfa.model;

/**
 * The distribution fitted to a frequency curve: none (graphical only), normal or Pearson Type III.
 */
public enum DistributionType
{
	NONE, NORMAL, PEARSON3
}
