/*
 * Base listener for one basin element: the constructor passes the element to ModelListener as the
 * component listened to, getElement casts that component back, and dispose or release detach it.
 * The callbacks are empty, so a subclass overrides only the changes it handles. The three
 * set…GageEnabled methods are the exception: each forwards to the matching on…AdjustedChanged
 * callback, so a subclass that overrides the adjusted callback also reacts to the gage being
 * enabled.
 */
package hms.model.basin;

import hms.ParameterValue;
import hms.model.ModelComponent;
import hms.model.ModelListener;
import hms.model.ModelParameter;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.gainloss.ChannelLossMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.sediment.SedimentMethod;
import hms.model.basin.sediment.SedimentRouteMethod;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.TransformMethod;

import java.util.List;

/**
 * Listener attached to one basin element when it is created, with empty callbacks; subclasses
 * override only the changes they need. The element calls these as its settings change.
 */
public class BasinComponent extends ModelListener {

	public BasinComponent(BasinNode element) {
		// The element must also be a ModelComponent, or construction fails with a
		// ClassCastException.
		super((ModelComponent) element);
	}

	public BasinElement3 getElement() {
		// The component is cast when this is called, not at construction, so a component that is
		// not a BasinElement3 fails here.
		return (BasinElement3) getComponent();
	}

	/** Detaches from the element; no further callbacks arrive. */
	public void dispose() {
		// dispose and release do the same thing; calling either one is enough.
		detach();
	}

	public void release() {
		detach();
	}

	/**
	 * onBasinChanged, onBasinChange and onElementChanged are separate callbacks; overriding one
	 * does not catch calls made to the others.
	 */
	public void onBasinChanged(BasinChangeEvent event) {}

	public void onBasinChange(BasinChangeEvent event) {}

	public void onElementChanged(BasinChangeEvent event) {}

	public void onConnectionChanged(ConnectionEvent event) {}

	public void onZoneChanged(BasinExtent extent) {}

	public void onPropertiesChanged(List properties) {}

	public void onStateChanged(boolean changed) {}

	public void onSelectedChange(boolean selected) {}

	public void onEnabledChange(boolean enabled) {}

	public void onModifiedChange(boolean modified) {}

	public void onFlowAdjustedChanged(boolean adjusted) {}

	public void onSedimentAdjustedChanged(boolean adjusted) {}

	public void onStageAdjustedChanged(boolean adjusted) {}

	public void onPairedAdjustedChanged(boolean adjusted) {}

	public void areaChanged(ParameterValue area) {}

	public void parameterChanged(ModelParameter parameter) {}

	public void childrenChanged(List children) {}

	public void computationPointChanged(boolean calibration) {}

	public void downstreamChanged(BasinChangeEvent downstream) {}

	public void diversionChanged(ConnectionEvent diversion) {}

	public void ratingChanged(RatingCurve rating) {}

	public void referenceFlowChanged(ParameterValue flow, String label) {}

	public void referencePictureChanged(String picture) {}

	public void flowGageChanged(String gage) {}

	public void stageGageChanged(String gage) {}

	public void sedimentGageChanged(String gage) {}

	public void setFlowGageEnabled(boolean enabled) {
		// Forwards so that enabling the flow gage reaches the same override as a flow-adjusted
		// change.
		onFlowAdjustedChanged(enabled);
	}

	public void setStageGageEnabled(boolean enabled) {
		// Forwards to the stage-adjusted callback in the same way.
		onStageAdjustedChanged(enabled);
	}

	public void setSedimentGageEnabled(boolean enabled) {
		// Forwards to the sediment-adjusted callback in the same way.
		onSedimentAdjustedChanged(enabled);
	}

	public void canopyMethodChanged(CanopyMethod method) {}

	public void surfaceMethodChanged(SurfaceMethod method) {}

	public void lossMethodChanged(LossRateMethod method) {}

	public void transformMethodChanged(TransformMethod method) {}

	public void baseflowMethodChanged(BaseflowMethod method) {}

	public void erosionMethodChanged(SedimentMethod method) {}

	public void qualityMethodChanged(SubbasinQualityMethod method) {}

	public void routeMethodChanged(RouteMethod method) {}

	public void channelLossMethodChanged(ChannelLossMethod method) {}

	public void sedimentMethodChanged(SedimentRouteMethod method) {}

	public void routeQualityChanged(boolean routed) {}

	public void updateFlowMethod(SourceFlowMethod method) {}

	public void updateSedimentMethod(SourceSedimentMethod method) {}

	public void updateQualityMethod(SourceQualityMethod method) {}

	public void onComponentsChanged(List components) {}

	public void onLinkChanged(BasinChangeEvent event) {}

	/**
	 * This callback is separate from onEnabledChange above, and each must be overridden on its
	 * own.
	 */
	public void onEnabledChanged(boolean enabled) {}

	public void onActiveChanged(boolean active) {}

	public void onDirtyChanged(boolean dirty) {}
}
