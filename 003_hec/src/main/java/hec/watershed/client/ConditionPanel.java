package hec.watershed.client;

/**
 * The GIS layer types a condition keeps layer files for, described in the order the condition's
 * GIS panel lists them (land use, census, terrain, inundation).
 */
public class ConditionPanel
{
	private static final String[] LAYER_DESCRIPTIONS = {
		"Land use layers: the land use or land cover of the study area",
		"Census layers: the structures and population of the study area",
		"Terrain layers: the ground elevation of the study area",
		"Inundation layers: the flooded depth or extent of the study area",
	};

	private ConditionPanel()
	{
	}

	/** the description of the layer type at the index; null for an index with none */
	public static String getLayerDescription(int index)
	{
		if (index < 0 || index >= LAYER_DESCRIPTIONS.length)
			return null;
		return LAYER_DESCRIPTIONS[index];
	}
}
