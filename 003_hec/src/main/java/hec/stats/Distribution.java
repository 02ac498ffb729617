package hec.stats;

/**
 * A probability distribution that estimates are made for.
 */
public interface Distribution
{
}
