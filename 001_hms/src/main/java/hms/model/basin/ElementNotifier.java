package hms.model.basin;

import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.diversion.DiversionMethod;
import hms.model.basin.diversion.DiversionSedimentMethod;
import hms.model.basin.gainloss.ChannelLossMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.sediment.SedimentMethod;
import hms.model.basin.sediment.SedimentRouteMethod;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.TransformMethod;

import java.util.List;

/**
 * Attached to each element of a basin: when the element's area, parameters, connections, gages
 * or rating change, the basin is marked changed and its listeners are told about the element;
 * when one of its methods changes, the listeners are told which.
 */
public class ElementNotifier extends BasinComponent {

	private final Basin basin;

	public ElementNotifier(BasinElement element, Basin basin) {
		super(element);
		this.basin = basin;
	}

	private void changed() {
		BasinElement3 element = getElement();
		if (basin == null || element == null)
			return;
		basin.setModelDirty(true);
		if (element instanceof BasinElement)
			basin.notifyComponentChange((BasinElement) element);
	}

	@Override
	public void areaChanged(ParameterValue area) {
		changed();
	}

	@Override
	public void parameterChanged(ModelParameter parameter) {
		changed();
	}

	@Override
	public void childrenChanged(List children) {
		changed();
	}

	@Override
	public void downstreamChanged(BasinChangeEvent downstream) {
		changed();
	}

	@Override
	public void ratingChanged(RatingCurve rating) {
		changed();
	}

	@Override
	public void flowGageChanged(String gage) {
		changed();
	}

	@Override
	public void stageGageChanged(String gage) {
		changed();
	}

	@Override
	public void sedimentGageChanged(String gage) {
		changed();
	}

	/** An element made (or no longer) a computation point is saved with the basin. */
	@Override
	public void computationPointChanged(boolean calibration) {
		changed();
	}

	/** A new description is saved with the basin. */
	@Override
	public void onDescriptionChanged(String description) {
		changed();
	}

	/*
	 * A method the element changed is told to the basin's listeners as the subbasin's canopy,
	 * surface, loss, transform, baseflow, erosion or quality change (1 to 7), or the reach's
	 * quality, route, channel loss or sediment change (1 to 4), the diversion's method or sediment
	 * change (1, 2), or the source's inflow change (2).
	 */

	/** The basin is saved with the element's new method (as with each method below). */
	@Override
	public void canopyMethodChanged(CanopyMethod method) {
		basin.setModelDirty(true);
		basin.notifySubBasinChange1((BasinElement) getElement());
	}

	@Override
	public void surfaceMethodChanged(SurfaceMethod method) {
		basin.setModelDirty(true);
		basin.notifySubBasinChange2((BasinElement) getElement());
	}

	@Override
	public void lossMethodChanged(LossRateMethod method) {
		basin.setModelDirty(true);
		basin.notifySubBasinChange3((BasinElement) getElement());
	}

	@Override
	public void transformMethodChanged(TransformMethod method) {
		basin.setModelDirty(true);
		basin.notifySubBasinChange4((BasinElement) getElement());
	}

	@Override
	public void baseflowMethodChanged(BaseflowMethod method) {
		basin.setModelDirty(true);
		basin.notifySubBasinChange5((BasinElement) getElement());
	}

	@Override
	public void erosionMethodChanged(SedimentMethod method) {
		basin.setModelDirty(true);
		basin.notifySubBasinChange6((BasinElement) getElement());
	}

	@Override
	public void qualityMethodChanged(SubbasinQualityMethod method) {
		basin.setModelDirty(true);
		basin.notifySubBasinChange7((BasinElement) getElement());
	}

	@Override
	public void routeQualityChanged(boolean routed) {
		basin.setModelDirty(true);
		if (getElement() instanceof ReachComponent)
			basin.notifyReachChange1((BasinElement) getElement());
	}

	@Override
	public void routeMethodChanged(RouteMethod method) {
		basin.setModelDirty(true);
		basin.notifyReachChange2((BasinElement) getElement());
	}

	@Override
	public void channelLossMethodChanged(ChannelLossMethod method) {
		basin.setModelDirty(true);
		basin.notifyReachChange3((BasinElement) getElement());
	}

	/** A source's inflow method is told as its inflow change (2). */
	@Override
	public void updateFlowMethod(SourceFlowMethod method) {
		basin.setModelDirty(true);
		basin.notifySourceChange2((BasinElement) getElement());
	}

	/** A diversion's method is told as its diversion change (1), its sediment method as (2). */
	public void diverterMethodChanged(DiversionMethod method) {
		basin.setModelDirty(true);
		basin.notifyDiversionChange1((BasinElement) getElement());
	}

	public void sedimentMethodChanged(DiversionSedimentMethod method) {
		basin.setModelDirty(true);
		basin.notifyDiversionChange2((BasinElement) getElement());
	}

	@Override
	public void sedimentMethodChanged(SedimentRouteMethod method) {
		basin.setModelDirty(true);
		if (getElement() instanceof ReachComponent)
			basin.notifyReachChange4((BasinElement) getElement());
	}
}
