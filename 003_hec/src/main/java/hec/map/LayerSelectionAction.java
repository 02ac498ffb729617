package hec.map;

/**
 * An action on the layer chosen in a layer list; the list hands it the selection before it runs.
 */
public interface LayerSelectionAction
{
	void setJLayerSelection(JLayerSelection selection);
}
