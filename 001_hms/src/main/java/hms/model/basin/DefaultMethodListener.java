/*
 * A basin component attached to a Source whose method-change and window callbacks all do nothing,
 * so subclasses override only the ones they need.
 */
package hms.model.basin;

import hms.ParameterValue;

public class DefaultMethodListener extends BasinComponent {

	public DefaultMethodListener(Source parent) {
		super(parent);
	}

	public void onFlowMethodChange(SourceFlowMethod methodType) {
	};

	public void onSedimentMethodChange(SourceSedimentMethod methodType) {
	};

	public void onQualityMethodChange(SourceQualityMethod methodType) {
	};


	public void onWindowChanged(ParameterValue window) {}
}
