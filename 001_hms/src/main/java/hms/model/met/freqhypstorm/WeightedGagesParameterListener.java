/*
 * Adapter whose two option callbacks do nothing. Subclasses override only the changes they need
 * from WeightedGagesMethod.
 */
package hms.model.met.freqhypstorm;

public class WeightedGagesParameterListener extends MetListener2 {
	public WeightedGagesParameterListener(WeightedGagesMethod method) {
		super(method);
	}

	public void onIndexingChanged(boolean indexing) {}
	public void onDepthOverrideChanged(boolean depthOverride) {}
}
