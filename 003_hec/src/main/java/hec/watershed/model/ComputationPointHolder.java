package hec.watershed.model;

/**
 * A study object that is tied to one or more computation points: it is told when one of its
 * points moves, and places or leaves its points itself.
 */
public interface ComputationPointHolder
{
	/** one of the holder's computation points has moved; the holder follows it */
	void computationPointMoved(ComputationPoint point);

	/** makes the holder's computation points match where the holder is now */
	void updateComputationPoint();

	/** takes the holder off its computation points */
	void removeFromComputationPoint();

	boolean hasComputationPoint();
}
