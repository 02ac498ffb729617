package hec.watershed.model;

import java.util.List;

/**
 * The computation point layers of a study: the default layer, which holds every computation
 * point, and the layers the user makes.
 */
public interface ComputationPointLayerContainer
{
	/** the layers that hold the computation point */
	List<ComputationPointLayer> getLayersForComputationPoint(ComputationPoint cpt);

	/** the layers, the default layer first when it is asked for */
	List<ComputationPointLayer> getCompPointLayers(boolean includeDefaultLayer);

	ComputationPointLayer getDefaultLayer();
}
