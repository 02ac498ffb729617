/*
 * Holds flags a subbasin reports about itself (whether it has a Swe gage, that gage's name, and
 * the canopy2, surface2 and loss2 selections) and turns each change report into calls on empty
 * hook methods that subclasses override. A component report first reaches the component's own hook
 * and then the matching onComponentChange overload. A method report reaches the method's own hook
 * and then onMethodChange, except for erosion, and loss method reports also reach
 * lossRateMethodChanged. A flow ratio reaches three parameter hooks in a fixed order, and a
 * quality report only calls onStateChanged with true.
 */
package hms.model.basin;

import java.util.List;
import hms.ParameterValue;
import hms.model.basin.baseflow.Baseflow;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.canopy.Canopy;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.lossrate.LossRate;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.sediment.SedimentComponent;
import hms.model.basin.sediment.SedimentMethod;
import hms.model.basin.surface.SurfaceBase;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.Transform;
import hms.model.basin.transform.TransformMethod;
import hms.model.basin.waterquality.WaterQualityBase;

/**
 * Listener attached to a subbasin. The subbasin reports a changed component or method once;
 * this passes it on to each of the callbacks its listeners override: the component's own
 * callback (onCanopyChanged, ...), the general onComponentChange and, for methods, onMethodChange.
 */
public class ComponentElement extends BasinComponent {

	/**
	 * Stays false until the subbasin calls setHasSweGage; nothing in this class sets it.
	 */
	private boolean hasSweGage;
	/**
	 * Starts as an empty string rather than null, so reading it before any report is harmless;
	 * setSweGageName stores whatever it is given, null included.
	 */
	private String sweGageName = "";
	/**
	 * The three selection flags are only stored and read back; no code in this class acts on them.
	 */
	private boolean canopy2Selected;
	private boolean surface2Selected;
	private boolean loss2Selected;

	/**
	 * The subbasin goes to the base class, and getSubbasin reads it back through getElement.
	 */
	public ComponentElement(BasinModel subbasin) {
		super(subbasin);
	}

	/**
	 * The cast holds as long as getElement gives back the subbasin passed to the constructor.
	 */
	public BasinModel getSubbasin() {
		return (BasinModel) getElement();
	}

	// What the subbasin reports.

	public void setHasSweGage(boolean hasGage) {
		hasSweGage = hasGage;
	}

	public boolean hasSweGage() {
		return hasSweGage;
	}

	public void setSweGageName(String name) {
		sweGageName = name;
	}

	public String getSweGageName() {
		return sweGageName;
	}

	public void setCanopy2Selected(boolean selected) {
		canopy2Selected = selected;
	}

	public boolean isCanopy2Selected() {
		return canopy2Selected;
	}

	public void setSurface2Selected(boolean selected) {
		surface2Selected = selected;
	}

	public boolean isSurface2Selected() {
		return surface2Selected;
	}

	public void setLoss2Selected(boolean selected) {
		loss2Selected = selected;
	}

	public boolean isLoss2Selected() {
		return loss2Selected;
	}

	/**
	 * The order matters to a listener that overrides both hooks: the specific hook always runs
	 * before the general one.
	 */
	public void canopyChanged(Canopy canopy) {
		onCanopyChanged(canopy);
		onComponentChange(canopy);
	}

	public void surfaceChanged(SurfaceBase surface) {
		onSurfaceChanged(surface);
		onComponentChange(surface);
	}

	public void lossChanged(LossRate loss) {
		onLossRateChanged(loss);
		onComponentChange(loss);
	}

	public void transformChanged(Transform transform) {
		onTransformChanged(transform);
		onComponentChange(transform);
	}

	public void baseflowChanged(Baseflow baseflow) {
		onBaseflowChanged(baseflow);
		onComponentChange(baseflow);
	}

	/**
	 * Erosion reports use the sediment hooks, and the SedimentComponent overload of
	 * onComponentChange is the one chosen.
	 */
	public void erosionChanged(SedimentComponent erosion) {
		onSedimentChanged(erosion);
		onComponentChange(erosion);
	}

	/**
	 * There is no component overload for a ratio, so the value goes to all three parameter hooks
	 * in turn: onParameterChanged, onParameterChange, then parameterChanged.
	 */
	public void flowRatioChanged(ParameterValue ratio) {
		onParameterChanged(ratio);
		onParameterChange(ratio);
		parameterChanged(ratio);
	}

	/**
	 * The quality object is not passed on; listeners learn only that state changed, through the
	 * inherited onStateChanged.
	 */
	public void qualityChanged(WaterQualityBase quality) {
		onStateChanged(true);
	}

	@Override
	public void canopyMethodChanged(CanopyMethod method) {
		onCanopyMethodChanged(method);
		onMethodChange(method);
	}

	@Override
	public void surfaceMethodChanged(SurfaceMethod method) {
		onSurfaceMethodChanged(method);
		onMethodChange(method);
	}

	/**
	 * Loss method reports reach a third hook, lossRateMethodChanged, after the general
	 * onMethodChange.
	 */
	@Override
	public void lossMethodChanged(LossRateMethod method) {
		onLossRateMethodChanged(method);
		onMethodChange(method);
		lossRateMethodChanged(method);
	}

	@Override
	public void transformMethodChanged(TransformMethod method) {
		onTransformMethodChanged(method);
		onMethodChange(method);
	}

	@Override
	public void baseflowMethodChanged(BaseflowMethod method) {
		onBaseflowMethodChanged(method);
		onMethodChange(method);
	}

	/**
	 * There is no SedimentMethod overload of onMethodChange, so an erosion method report reaches
	 * onSedimentMethodChanged and then sedimentMethodChanged.
	 */
	@Override
	public void erosionMethodChanged(SedimentMethod method) {
		onSedimentMethodChanged(method);
		sedimentMethodChanged(method);
	}

	// The callbacks listeners override.

	public void onCanopyChanged(Canopy canopy) {}

	public void onSurfaceChanged(SurfaceBase surface) {}

	public void onLossRateChanged(LossRate loss) {}

	public void onTransformChanged(Transform transform) {}

	public void onBaseflowChanged(Baseflow baseflow) {}

	public void onSedimentChanged(SedimentComponent sediment) {}

	/**
	 * The static type of the argument in the dispatchers above picks the overload, so overriding
	 * one onComponentChange or onMethodChange overload does not catch reports of another kind.
	 */
	public void onComponentChange(Canopy canopy) {}

	public void onComponentChange(SurfaceBase surface) {}

	public void onComponentChange(LossRate loss) {}

	public void onComponentChange(Transform transform) {}

	public void onComponentChange(Baseflow baseflow) {}

	public void onComponentChange(SedimentComponent sediment) {}

	public void onCanopyMethodChanged(CanopyMethod method) {}

	public void onSurfaceMethodChanged(SurfaceMethod method) {}

	public void onLossRateMethodChanged(LossRateMethod method) {}

	public void onTransformMethodChanged(TransformMethod method) {}

	public void onBaseflowMethodChanged(BaseflowMethod method) {}

	public void onSedimentMethodChanged(SedimentMethod method) {}

	public void onMethodChange(CanopyMethod method) {}

	public void onMethodChange(SurfaceMethod method) {}

	public void onMethodChange(LossRateMethod method) {}

	public void onMethodChange(TransformMethod method) {}

	public void onMethodChange(BaseflowMethod method) {}

	public void lossRateMethodChanged(LossRateMethod method) {}

	public void sedimentMethodChanged(SedimentMethod method) {}

	public void onParameterChanged(ParameterValue value) {}

	public void onParameterChange(ParameterValue value) {}

	public void parameterChanged(ParameterValue value) {}

	/**
	 * No code in this class calls these four hooks.
	 */
	public void onComponentListChanged(List components) {}

	public void onOptionChanged(boolean changed) {}

	public void onSettingChanged(boolean changed) {}

	public void onStatusChanged(boolean changed) {}
}
