/*
 * Models a basin source element whose output comes from up to three swappable computations: a flow
 * method, which the main constructor starts as zero flow, and sediment and water-quality methods
 * that exist only when applied or copied. Switching a method builds a component of the new type,
 * copies the old one into it, disposes the old one, marks the element modified and dirty and tells
 * each listener the new method type. compute runs flow, then optional blend, stage, sediment and
 * quality steps, then residual flow and stage. Reference collection and gage and paired-data
 * renames and counts run on the base element first and then on each component present.
 */
package hms.model.basin;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterSource;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.basin.method.AnnualLoadSediment;
import hms.model.basin.method.ConstantFlow;
import hms.model.basin.method.FlowComponent;
import hms.model.basin.method.GageFlowMethod;
import hms.model.basin.method.GageSedimentMethod;
import hms.model.basin.method.SedimentMethod;
import hms.model.basin.method.ZeroFlowMethod;
import hms.model.basin.method.ZeroSediment;
import hms.model.basin.waterquality.GageWaterQuality2;
import hms.model.basin.waterquality.QualityComponent;
import hms.model.basin.waterquality.UniformQuality;
import hms.model.basin.waterquality.ZeroQuality;
import hms.model.data.DataIdentifierSet;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.ModelTimeSeries;
import hms.model.project.ComponentType;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Source extends BasinElement {
	/**
	 * Each of these three fields is disposed before it is replaced or cleared; sediment and
	 * quality stay null until a method is applied or copied.
	 */
	private FlowComponent flowComponent;
	private SedimentMethod sedimentComponent;
	private QualityComponent qualityComponent;

	/**
	 * Starts with a zero flow method, which also marks the element modified and dirty and notifies
	 * listeners; no sediment method is made, and a zero quality method is made only when quality
	 * is enabled.
	 */
	public Source(String gagename, int timestep, Basin parent, double area, double length,
			double slope, double roughness) {
		super(gagename, timestep, parent, area, length, slope, roughness);
		this.applyFlowMethod(SourceFlowMethod.ZERO_FLOW);
		this.sedimentComponent = null;
		this.qualityComponent = null;
		if (this.isQualityEnabled())
			this.applyQualityMethod(SourceQualityMethod.ZERO);
	}

	/**
	 * Disposes and nulls each component that exists before the base release runs.
	 */
	@Override
	public void release() {
		if (this.flowComponent != null)
			this.flowComponent.dispose();
		this.flowComponent = null;
		if (this.sedimentComponent != null)
			this.sedimentComponent.dispose();
		this.sedimentComponent = null;
		if (this.qualityComponent != null)
			this.qualityComponent.dispose();
		this.qualityComponent = null;
		super.release();
	}

	/**
	 * Copies each component of the given source into a new one owned by this element; the given
	 * source must have a flow component because its method type is read without a null check.
	 */
	public Source(Basin parent, Source element) {
		super(parent, element);
		this.flowComponent = copyFlowFrom(element.flowComponent);
		this.sedimentComponent = copySedimentFrom(element.sedimentComponent);
		this.qualityComponent = copyQualityFrom(element.qualityComponent);
	}

	/**
	 * Returns the current component unchanged when it already has the requested type, so no
	 * listener is told. Otherwise UNSPECIFIED and ZERO_FLOW both yield a ZeroFlowMethod; for
	 * example, going from CONSTANT_FLOW to GAGE_FLOW builds a GageFlowMethod, calls its copyFrom
	 * with the constant method, disposes the constant one and notifies listeners of GAGE_FLOW.
	 */
	private synchronized FlowComponent applyFlowMethod(SourceFlowMethod methodType) {
		if ((this.flowComponent != null) && this.flowComponent.getMethodType().equals(methodType))
			return this.flowComponent;

		FlowComponent old = this.flowComponent;

		if (methodType.equals(SourceFlowMethod.CONSTANT_FLOW))
			this.flowComponent = new ConstantFlow(this);
		else if (methodType.equals(SourceFlowMethod.GAGE_FLOW))
			this.flowComponent = new GageFlowMethod(this);
		else if (methodType.equals(SourceFlowMethod.UNSPECIFIED)
				|| methodType.equals(SourceFlowMethod.ZERO_FLOW))
			this.flowComponent = new ZeroFlowMethod(this);

		// The new component copies from the old one before the old one is disposed; on the
		// constructor's first call there is nothing to copy.
		if (old != null) {
			this.flowComponent.copyFrom(old);
			old.dispose();
			old = null;
		}
		// Marks the element modified and dirty, tells listeners the flow method type, then clears
		// the current flag.
		this.isResidualFlowAdjusted();
		return this.flowComponent;
	}

	/**
	 * Disposes any present flow component, then builds a copy of the given one with its type's
	 * copy constructor; UNSPECIFIED is not copied, so the field ends null.
	 */
	private synchronized FlowComponent copyFlowFrom(FlowComponent element) {
		if (this.flowComponent != null) {
			this.flowComponent.dispose();
			this.flowComponent = null;
		}
		SourceFlowMethod methodType = element.getMethodType();
		if (methodType.equals(SourceFlowMethod.CONSTANT_FLOW))
			this.flowComponent = new ConstantFlow((ConstantFlow) element, this);
		else if (methodType.equals(SourceFlowMethod.GAGE_FLOW))
			this.flowComponent = new GageFlowMethod((GageFlowMethod) element, this);
		else if (methodType.equals(SourceFlowMethod.ZERO_FLOW))
			this.flowComponent = new ZeroFlowMethod((ZeroFlowMethod) element, this);
		else
			this.flowComponent = null;
		return this.flowComponent;
	}

	/**
	 * Same swap as for flow: it returns early on the same type, maps UNSPECIFIED and ZERO to
	 * ZeroSediment, copies from and disposes the old method, then notifies listeners of the new
	 * sediment type.
	 */
	private synchronized SedimentMethod applySedimentMethod(SourceSedimentMethod methodType) {
		if (this.sedimentComponent != null
				&& this.sedimentComponent.getMethodType().equals(methodType))
			return this.sedimentComponent;

		SedimentMethod oldElement = this.sedimentComponent;

		if (methodType.equals(SourceSedimentMethod.ANNUAL_LOAD))
			this.sedimentComponent = new AnnualLoadSediment(this);
		else if (methodType.equals(SourceSedimentMethod.GAGE_SEDIMENT))
			this.sedimentComponent = new GageSedimentMethod(this);
		else if (methodType.equals(SourceSedimentMethod.UNSPECIFIED)
				|| methodType.equals(SourceSedimentMethod.ZERO))
			this.sedimentComponent = new ZeroSediment(this);

		if (oldElement != null) {
			this.sedimentComponent.copyFrom(oldElement);
			oldElement.dispose();
			oldElement = null;
		}

		this.isPairedAdjusted();
		return this.sedimentComponent;
	}

	/**
	 * Removes the sediment method by disposing and nulling it; listeners then receive UNSPECIFIED
	 * because the field is already null when they are told.
	 */
	private synchronized void getStageOutSeries() {
		if (this.sedimentComponent != null) {
			this.sedimentComponent.dispose();
			this.sedimentComponent = null;
		}

		this.isPairedAdjusted();
	}

	private synchronized SedimentMethod copySedimentFrom(SedimentMethod element) {
		// A sediment component is only created when there is one to copy.
		if (this.sedimentComponent != null) {
			this.sedimentComponent.dispose();
			this.sedimentComponent = null;
		}
		// Unlike applySedimentMethod, no listener is notified here, and an UNSPECIFIED method
		// yields no component.
		if (element != null) {
			SourceSedimentMethod methodType = element.getMethodType();
			if (methodType.equals(SourceSedimentMethod.ANNUAL_LOAD))
				this.sedimentComponent = new AnnualLoadSediment((AnnualLoadSediment) element, this);
			else if (methodType.equals(SourceSedimentMethod.GAGE_SEDIMENT))
				this.sedimentComponent = new GageSedimentMethod((GageSedimentMethod) element, this);
			else if (methodType.equals(SourceSedimentMethod.ZERO))
				this.sedimentComponent = new ZeroSediment((ZeroSediment) element, this);
			else
				this.sedimentComponent = null;
		}
		return this.sedimentComponent;
	}

	/**
	 * Brings the components in line with the enabled flags: an enabled option with no method gets
	 * a zero one, and a disabled option loses its method.
	 */
	protected void refreshMethods() {
		if (this.isSedimentEnabled()) {
			if(this.sedimentComponent == null)
				this.applySedimentMethod(SourceSedimentMethod.ZERO);
		} else {
			this.getStageOutSeries();
		}
		// applyQualityMethod returns early when ZERO is already set, and any other existing
		// quality method is kept here.
		if (this.isQualityEnabled()) {
			if (this.qualityComponent == null)
				this.applyQualityMethod(SourceQualityMethod.ZERO);
		} else
			this.getStageSeriesRaw();
	}

	/**
	 * Same swap as for flow, with UNIFORM, GAGE and zero (UNSPECIFIED or ZERO) types; the new
	 * component is handed to the base element before listeners are told.
	 */
	private synchronized QualityComponent applyQualityMethod(SourceQualityMethod methodType) {
		if (this.qualityComponent != null && this.qualityComponent.getMethodType().equals(methodType))
			return this.qualityComponent;

		QualityComponent oldElement = this.qualityComponent;

		if (methodType.equals(SourceQualityMethod.UNIFORM))
			this.qualityComponent = new UniformQuality(this);
		else if (methodType.equals(SourceQualityMethod.UNSPECIFIED)
				|| methodType.equals(SourceQualityMethod.ZERO))
			this.qualityComponent = new ZeroQuality(this);
		else if (methodType.equals(SourceQualityMethod.GAGE))
			this.qualityComponent = new GageWaterQuality2(this);

		if (oldElement != null) {
			this.qualityComponent.copyFrom(oldElement);
			oldElement.dispose();
			oldElement = null;
		}

		super.setQualityComponent(this.qualityComponent);
		this.notifyQualityListeners();
		return this.qualityComponent;
	}

	/**
	 * Disposes and nulls the quality method and tells listeners the quality type is now
	 * UNSPECIFIED.
	 */
	private synchronized void getStageSeriesRaw() {
		if (this.qualityComponent != null) {
			this.qualityComponent.dispose();
			this.qualityComponent = null;
		}
		this.notifyQualityListeners();
	}

	/**
	 * Copies by type as copySedimentFrom does, then hands the result, which may be null, to the
	 * base element.
	 */
	private synchronized QualityComponent copyQualityFrom(QualityComponent element) {
		if (this.qualityComponent != null) {
			this.qualityComponent.dispose();
			this.qualityComponent = null;
		}
		if (element != null) {
			SourceQualityMethod methodType = element.getMethodType();
			if (methodType.equals(SourceQualityMethod.UNIFORM))
				this.qualityComponent = new UniformQuality((UniformQuality) element, this);
			else if (methodType.equals(SourceQualityMethod.ZERO))
				this.qualityComponent = new ZeroQuality((ZeroQuality) element, this);
			else if (methodType.equals(SourceQualityMethod.GAGE))
				this.qualityComponent = new GageWaterQuality2((GageWaterQuality2) element, this);
			else
				this.qualityComponent = null;
		}
		super.setQualityComponent(this.qualityComponent);
		return this.qualityComponent;
	}

	/**
	 * Returns the flow component, or null when none exists; methods in this class use it as the
	 * flow getter.
	 */
	public synchronized FlowComponent attachComputationSet() {
		return this.flowComponent;
	}

	/**
	 * Switches the flow method as applyFlowMethod does and returns the component now in place.
	 */
	public synchronized FlowComponent setFlowMethod(SourceFlowMethod methodType) {
		this.applyFlowMethod(methodType);
		return this.flowComponent;
	}

	/**
	 * Returns the sediment component, or null when none exists.
	 */
	public synchronized SedimentMethod detachComputationSet() {
		return this.sedimentComponent;
	}

	public synchronized SedimentMethod setSedimentMethod(SourceSedimentMethod methodType) {
		this.applySedimentMethod(methodType);
		return this.sedimentComponent;
	}

	/**
	 * Answers from this element's own quality field rather than from the base element.
	 */
	@Override
	public QualityComponent getQualityComponent() {
		return this.findParentComputation();
	}

	/**
	 * Returns the quality component, or null when none exists.
	 */
	public synchronized QualityComponent findParentComputation() {
		return this.qualityComponent;
	}

	/**
	 * Switches the quality method and returns it; applyQualityMethod has already passed it to the
	 * base element.
	 */
	public synchronized QualityComponent setQualityMethod(SourceQualityMethod methodType) {
		this.applyQualityMethod(methodType);
		super.setQualityComponent(this.qualityComponent);
		return this.qualityComponent;
	}

	/** The outflow series the flow method fills. */
	public ModelTimeSeries getTimeSeries() {
		return getOutflowSeriesData();
	}

	/** The flow ratio of the flow method; undefined when there is none. */
	public HecDouble getFlowFactor() {
		return this.flowComponent != null ? this.flowComponent.getFlowRatio() : new HecDouble();
	}

	/**
	 * Sets the flow component's scale factor, and does nothing when there is no flow method.
	 */
	public void setFlowAmount(double flow) {
		FlowComponent component = this.attachComputationSet();
		if (component != null)
			component.setScaleFactor(flow);
	}

	/**
	 * Sets the missing-data flag only on a gage flow method and a gage quality method; other types
	 * are left alone. For example, with constant flow and gage quality, only the quality method's
	 * treat-missing-as-zero flag changes.
	 */
	public synchronized void setSedimentAdjusted(boolean value) {
		FlowComponent flowComponent = this.attachComputationSet();
		if (flowComponent != null && flowComponent.getMethodType().equals(SourceFlowMethod.GAGE_FLOW))
			((GageFlowMethod) flowComponent).setAllowMissing(value);
		QualityComponent qualityComp = this.findParentComputation();
		if (qualityComp != null && qualityComp.getMethodType().equals(SourceQualityMethod.GAGE))
			((GageWaterQuality2) qualityComp).setTreatMissingAsZero(value);
	}

	/**
	 * Passes the interval to each present component before the base element: flow and quality take
	 * it as their time step, and the sediment method takes it as its start index.
	 */
	@Override
	public synchronized void setTimeStep(int interval) {
		if (this.attachComputationSet() != null)
			this.attachComputationSet().setTimeStep(interval);
		if (this.detachComputationSet() != null)
			this.detachComputationSet().setStartIndex(interval);
		if (this.findParentComputation() != null)
			this.findParentComputation().setTimeStep(interval);
		super.setTimeStep(interval);
	}

	@Override
	public ComponentType getComponentType() {
		return ComponentType.SOURCE;
	}

	/**
	 * A source accepts no child element.
	 */
	@Override
	public boolean canAttachChild(BasinElement3 element) {
		return false;
	}

	/**
	 * Reports UNSPECIFIED when no flow method exists.
	 */
	public synchronized SourceFlowMethod getFlowMethod() {
		if (this.flowComponent != null)
			return this.flowComponent.getMethodType();
		else
			return SourceFlowMethod.UNSPECIFIED;
	}

	/**
	 * Counts one error for each required method that is missing or UNSPECIFIED, and otherwise adds
	 * that method's validate count; sediment and quality are checked only when enabled. For
	 * example, no flow method, an enabled sediment method whose validate returns 2, and quality
	 * disabled give 3.
	 */
	@Override
	public int countErrors() {
		int count = 0;
		Object[] values = new Object[1];
		values[0] = this.getName();

		FlowComponent flowInstance = this.attachComputationSet();
		if (flowInstance == null
				|| flowInstance.getMethodType().equals(SourceFlowMethod.UNSPECIFIED)) {
			ErrorProcessor.notifyError(42168, values,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			count++;
		} else {
			count += flowInstance.validate();
		}

		if (this.isSedimentEnabled()) {
			SedimentMethod sedimentInstance = this.detachComputationSet();
			if (sedimentInstance == null
					|| sedimentInstance.getMethodType().equals(
							SourceSedimentMethod.UNSPECIFIED)) {
				ErrorProcessor.notifyError(42172, values,
						ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				count++;
			} else {
				count += sedimentInstance.validate();
			}
		}

		if (this.isQualityEnabled()) {
			QualityComponent qualityInstance = this.findParentComputation();
			if (qualityInstance == null
					|| qualityInstance.getMethodType().equals(SourceQualityMethod.UNSPECIFIED)) {
				ErrorProcessor.notifyError(42173, values,
						ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				count++;
			} else {
				count += qualityInstance.validate();
			}
		}

		return count;
	}

	/**
	 * Returns 0 on every path. When hasDataFor reports no data it returns at once; otherwise it
	 * clears the results and marks the downstream element, if there is one, dirty.
	 */
	@Override
	public int prepareRun(HecTime simulationStartDate, boolean isComputePointManaged) {
		int result = 0;
		if (this.hasDataFor("") == false)
			return result;
		super.clearResults();
		BasinElement3 downstream = this.getDownstreamElement();
		if (downstream != null)
			downstream.setDirty(true);
		return result;
	}

	/**
	 * Adds the base element's data references first, then each present component's.
	 */
	@Override
	public void collectReferences(DataIdentifierSet data) {
		super.collectReferences(data);
		FlowComponent flowInstance = this.attachComputationSet();
		if (flowInstance != null) {
			flowInstance.applyData(data);
		}
		SedimentMethod sedimentInstance = this.detachComputationSet();
		if (sedimentInstance != null) {
			sedimentInstance.addDataReferences(data);
		}
		QualityComponent qualityInstance = this.findParentComputation();
		if (qualityInstance != null) {
			qualityInstance.applyData(data);
		}
	}

	/**
	 * Without data, the element is marked computed and 1 is returned without running flow.
	 * Otherwise the result comes from the last step that ran among flow, blend, stage, sediment
	 * and quality, unless a negative blend, stage or sediment result ends the run early or a
	 * cancel returns -1. For example, flow returning 0 and an enabled quality step returning 2
	 * give 2.
	 */
	@Override
	public synchronized int compute() {
		if (this.hasDataFor("") == false) {
			this.setComputed(true);
			return 1;
		}

		this.prepareCompute();

		int result = 0;
		FlowComponent flowInstance = this.attachComputationSet();
		if (flowInstance != null) {
			result = flowInstance.compute();
			// Yielding between steps lets other threads run during a long compute.
			Thread.yield();

			// The blend of observed flows is applied to the computed outflow; a negative result
			// stops the run before the stage, sediment and residual steps.
			if (getBlendObject() != null) {
				result = getBlendObject().applyBlend();
				if (result < 0)
					return result;
			}
			// COMPUTE STAGE OUT
			if (this.hasPaired()) {
				result = this.computeStageOut();
				if (result < 0)
					return result;
			}
			Thread.yield();

			if (this.isSedimentEnabled()) {
				// Creates a zero sediment method first if none exists.
				result = this.getStageOutSeriesRaw();
				if (result < 0)
					return result;
				Thread.yield();
			}

			if (this.isQualityEnabled()) {
				// Creates a zero quality method first if none exists; its result becomes the
				// return value unless the run is canceled.
				result = this.sortChildren();
				Thread.yield();
			}

			// COMPUTE RESIDUAL FLOW
			String flowGage = this.getFlowGage();

			// Residual flow runs only for a non-empty flow gage name, and the dirty flag is
			// cleared before it runs.
			if (flowGage != null && flowGage.length() > 0) {
				this.setDirty(false);
				this.computeResidualFlow();
			}

			// COMPUTE RESIDUAL STAGE
			String stageGage = this.getStageGage();
			// Residual stage needs both paired data and a non-empty stage gage name.
			if (this.hasPaired()) {
				if (stageGage != null && stageGage.length() > 0) {
					this.setDirty(false);
					this.computeResidualStage();

				}
			}

			// The element is marked computed before the cancel check, so a canceled run stays
			// marked computed but returns -1.
			this.setComputed(true);

			if (this.isCanceled()) {
				return -1;
			}

			Thread.yield();
		} else {
			// Reports the same missing-flow error that countErrors counts, then fails with -1.
			Object[] values = new Object[1];
			values[0] = this.getName();
			ErrorProcessor.notifyError(42168, values,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -1;
		}

		return result;
	}

	/**
	 * Switching to ZERO through setSedimentMethod also marks the element dirty and notifies
	 * listeners before the sediment compute.
	 */
	private int getStageOutSeriesRaw() {
		// If null use a Zero compute
		if (this.sedimentComponent == null)
			this.setSedimentMethod(SourceSedimentMethod.ZERO);

		return this.sedimentComponent.computeSediment();
	}

	/**
	 * Works like the sediment step, for the quality method.
	 */
	private int sortChildren() {
		// If null use a Zero compute
		if (this.qualityComponent == null)
			this.setQualityMethod(SourceQualityMethod.ZERO);

		return this.qualityComponent.compute();
	}

	/**
	 * Appends the sediment method's series to the list from the base element, only when sediment
	 * is enabled and a method exists.
	 */
	@Override
	public List getSedimentSeries() {
		List output = super.getSedimentSeries();
		if (this.isSedimentEnabled() && this.detachComputationSet() != null)
			output.addAll(this.detachComputationSet().getSeriesList());
		return output;
	}

	/**
	 * After the base rename, only the sediment and quality methods hear of the changed reference,
	 * each only when enabled and present; the flow method does not.
	 */
	@Override
	public void renameTarget(String oldTarget, String newTarget) {
		super.renameTarget(oldTarget, newTarget);
		if (this.isSedimentEnabled() && this.detachComputationSet() != null) {
			this.detachComputationSet().onReferenceChanged(oldTarget, this.getBasinName(), newTarget);
		}
		if (this.isQualityEnabled() && this.findParentComputation() != null) {
			this.findParentComputation().onReferenceChanged(oldTarget, this.getBasinName(),
					newTarget);
		}
	}

	/**
	 * The base element gets the window first; enabled and present sediment and quality methods are
	 * told of it afterwards.
	 */
	@Override
	public void setTimeWindow(HecTime S, HecTime E, int interval) {
		super.setTimeWindow(S, E, interval);
		if (this.isSedimentEnabled() && this.detachComputationSet() != null) {
			this.detachComputationSet().onWindowChanged(S, E, interval);
		}
		if (this.isQualityEnabled() && this.findParentComputation() != null)
			this.findParentComputation().onWindowChanged(S, E, interval);
	}

	@Override
	public boolean isTimeInRange(HecTime applicableDate, String pathName) {
		// The cached answer is reused once known; clearState resets it for a fresh
		// check.
		if (!state.matches(ParameterSource.DEFAULT)) {
			if (state.matches(ParameterSource.OUT_OF_RANGE))
				return false;
			return true;
		}

		// The base element is asked first, then flow, sediment through isBeforeData, and quality,
		// each only while no earlier check has returned true; the outcome is stored in state.
		boolean result = super.isTimeInRange(applicableDate, pathName);
		FlowComponent flowInstance = this.attachComputationSet();
		if (!result && flowInstance != null) {
			result = flowInstance.isTimeInRange(applicableDate, pathName);
		}
		SedimentMethod sedimentInstance = this.detachComputationSet();
		if (!result && sedimentInstance != null) {
			result = sedimentInstance.isBeforeData(applicableDate, pathName);
		}
		QualityComponent qualityInstance = this.findParentComputation();
		if (!result && qualityInstance != null) {
			result = qualityInstance.isTimeInRange(applicableDate, pathName);
		}

		if (result)
			state = ParameterSource.IN_RANGE;
		else
			state = ParameterSource.OUT_OF_RANGE;

		return result;
	}

	/**
	 * Copies nothing and returns 0 for an element that is not a source. For each method, one
	 * present on the other source makes this element switch to the same type and copy it, while a
	 * missing one disposes this element's own; the result is 0 either way.
	 */
	@Override
	public synchronized int copyFrom(BasinElement3 element) {
		if (!element.getComponentType().equals(ComponentType.SOURCE))
			return 0;

		super.copyFrom(element);
		Source source = (Source) element;
		if (source.flowComponent != null) {
			this.applyFlowMethod(source.getFlowMethod());
			if (this.flowComponent != null)
				this.flowComponent.copyFrom(source.attachComputationSet());
		} else if (this.flowComponent != null) {
			this.flowComponent.dispose();
			this.flowComponent = null;
		}

		if (source.sedimentComponent != null) {
			this.applySedimentMethod(source.detachComputationSet().getMethodType());
			if (this.sedimentComponent != null)
				this.sedimentComponent.copyFrom(source.detachComputationSet());
		} else if (this.sedimentComponent != null) {
			this.sedimentComponent.dispose();
			this.sedimentComponent = null;
		}

		if (source.qualityComponent != null) {
			this.applyQualityMethod(source.findParentComputation().getMethodType());
			if (this.qualityComponent != null)
				this.qualityComponent.copyFrom(source.findParentComputation());
		} else if (this.qualityComponent != null) {
			this.qualityComponent.dispose();
			this.qualityComponent = null;
		}

		return 0;
	}

	/** The basin file's records of the source: those of every element, then its methods'. */
	@Override
	public void readProperties(List records) {
		super.readProperties(records);
		loadProperties(records);
	}

	/**
	 * Reads only records not yet marked processed and marks each one it handles; unknown keys stay
	 * unprocessed. Method keys hand the whole list to the newly set component to read.
	 */
	public void loadProperties(List parameters) {
		ParameterValue value = new ParameterValue();
		value.setPrecision(2);
		String pairedKq = "";
		ParameterRecord pt = null;
		for (int i = 0, thisCount = parameters.size(); i < thisCount; ++i) {
			pt = (ParameterRecord) parameters.get(i);
			if (!pt.processed) {
				if (pt.key.equalsIgnoreCase("FlowMethod")) {
					pt.processed = true;
					this.setFlowMethod(SourceFlowMethod.valueOf(pt.value))
					.loadProperties(parameters);
				} else if (pt.key.equalsIgnoreCase("SedimentMethod")) {
					pt.processed = true;
					this.setSedimentMethod(
							SourceSedimentMethod.fromString(pt.value)).applyCommands(parameters);
				} else if (pt.key.equalsIgnoreCase("WaterQuality")) {
					pt.processed = true;
					this.setQualityMethod(SourceQualityMethod.fromString(pt.value))
							.loadProperties(parameters);
				} else if (pt.key.compareToIgnoreCase("ConstantValue") == 0) {
					// ConstantValue switches to constant flow unless it is already set, then
					// stores the parsed flow on it.
					pt.processed = true;
					value.setValue(pt.value);
					((ConstantFlow) this
							.applyFlowMethod(SourceFlowMethod.CONSTANT_FLOW))
							.setFlow(value.doubleValue());
				} else if (pt.key.compareToIgnoreCase("FlowRatio") == 0) {
					// The flow ratio is only saved here and applied after the loop, so a FlowRatio
					// record that comes before a FlowMethod record still reaches the method set
					// later.
					pairedKq = pt.value;
					pt.processed = true;
				} else if (pt.key.compareToIgnoreCase("FlowGage") == 0) {
					// FlowGage switches to gage flow unless it is already set, then sets its gage
					// name.
					pt.processed = true;
					((GageFlowMethod) this
							.applyFlowMethod(SourceFlowMethod.GAGE_FLOW))
							.setGageName(pt.value);
				} else if (pt.key.compareToIgnoreCase("Area") == 0) {
					// Area is parsed and set on the element.
					value.setValue(pt.value);
					this.setAreaValue(value.getValue());
					pt.processed = true;
				}
			}
		}

		// A saved ratio turns on flow ratios for the network and sets the ratio on the current
		// flow method, which must exist by this point.
		if (pairedKq.length() > 0) {
			this.getNetwork().setEnableFlowRatio(true);
			value.setValue(pairedKq);
			this.attachComputationSet().setFlowRatio(value.doubleValue());
		}
	}

	/**
	 * Writes the base details, a blank line and the flow method, then sediment and quality each
	 * after a blank line, only when the method exists and is enabled; writing clears the modified
	 * flag.
	 */
	@Override
	public synchronized void writeDetails(PrintWriter output) {
		super.writeDetails(output);
		output.println();
		if (this.flowComponent != null)
			this.flowComponent.write(output);
		if (this.sedimentComponent != null && this.isSedimentEnabled()) {
			output.println();
			this.sedimentComponent.write(output);
		}
		if (this.qualityComponent != null && this.isQualityEnabled()) {
			output.println();
			this.qualityComponent.write(output);
		}
		setModified(false);
	}

	/**
	 * Writes nothing and reports 0.
	 */
	@Override
	public int writeSummary(PrintWriter output) {
		return 0;
	}

	/**
	 * Reports 0 without checking any record.
	 */
	@Override
	public int checkTimeSeries(List parameters) {
		return 0;
	}

	/**
	 * Marks the element modified, dirty and not current; it reads no series.
	 */
	public void getTonnesSeries() {
		setModified(true);
		setDirty(true);
		this.setCurrent(false);
	}

	/**
	 * Has the same effect as getTonnesSeries.
	 */
	public void getSedimentOutSeries() {
		this.setModified(true);
		this.setDirty(true);
		this.setCurrent(false);
	}

	/**
	 * Listeners are copied while holding the list's lock and called from the copy, so a callback
	 * may change the list without disturbing this loop.
	 */
	private void isResidualFlowAdjusted() {
		this.setModified(true);
		this.setDirty(true);
		List listeners;
		synchronized (this.listeners) {
			listeners = new ArrayList(this.listeners);
		}
		// Each BasinComponent gets updateFlowMethod, and a DefaultMethodListener also gets
		// onFlowMethodChange; a ClassCastException from the casts or from inside a callback is
		// ignored. The flow method must be non-null whenever any listener is registered.
		for (Iterator i = listeners.iterator(); i.hasNext();) {
			try {
				BasinComponent thisListener = (BasinComponent) i.next();
				thisListener.updateFlowMethod(this.flowComponent.getMethodType());
				try {
					((DefaultMethodListener) thisListener)
							.onFlowMethodChange(this.flowComponent.getMethodType());
				} catch (ClassCastException cce2) {
				}
			} catch (ClassCastException cce) {
			}
		}
		this.setCurrent(false);
	}

	/**
	 * Uses the same pattern as the flow notice for the sediment type, sending UNSPECIFIED when no
	 * sediment method exists.
	 */
	private void isPairedAdjusted() {
		this.setModified(true);
		this.setDirty(true);
		List listeners;
		synchronized (this.listeners) {
			listeners = new ArrayList(this.listeners);
		}
		Iterator i = listeners.iterator();
		SourceSedimentMethod methodType = SourceSedimentMethod.UNSPECIFIED;
		if (this.sedimentComponent != null)
			methodType = this.sedimentComponent.getMethodType();
		while (i.hasNext()) {
			try {
				BasinComponent thisListener = (BasinComponent) i.next();
				thisListener.updateSedimentMethod(methodType);
				try {
					((DefaultMethodListener) thisListener)
							.onSedimentMethodChange(methodType);
				} catch (ClassCastException cce2) {
				}
			} catch (ClassCastException cce) {
			}
		}
		this.setCurrent(false);
	}

	/**
	 * Uses the same pattern for the quality type, sending UNSPECIFIED when no quality method
	 * exists.
	 */
	private void notifyQualityListeners() {
		this.setModified(true);
		this.setDirty(true);
		List listeners;
		synchronized (this.listeners) {
			listeners = new ArrayList(this.listeners);
		}
		Iterator i = listeners.iterator();
		SourceQualityMethod methodType = SourceQualityMethod.UNSPECIFIED;
		if (this.qualityComponent != null)
			methodType = this.qualityComponent.getMethodType();
		while (i.hasNext()) {
			try {
				BasinComponent thisListener = (BasinComponent) i.next();
				thisListener.updateQualityMethod(methodType);
				try {
					((DefaultMethodListener) thisListener)
							.onQualityMethodChange(methodType);
				} catch (ClassCastException cce2) {
				}
			} catch (ClassCastException cce) {
			}
		}
		this.setCurrent(false);
	}

	/**
	 * Returns the base element's count plus the counts each present method returns for the rename.
	 */
	@Override
	public int renameGage(String oldFileName, String oldPathName,
			TimeSeriesGageType gageType) {
		int count = super.renameGage(oldFileName, oldPathName, gageType);
		FlowComponent flowInstance = this.attachComputationSet();
		if (flowInstance != null) {
			count += flowInstance.renameGage(oldFileName, oldPathName,
					gageType);
		}
		SedimentMethod sedimentInstance = this.detachComputationSet();
		if (sedimentInstance != null) {
			count += sedimentInstance.renameGage(oldFileName,
					oldPathName, gageType);
		}
		QualityComponent qualityInstance = this.findParentComputation();
		if (qualityInstance != null) {
			count += qualityInstance.renameGage(oldFileName, oldPathName,
					gageType);
		}
		return count;
	}

	/**
	 * Sums the base count and what each present method's removeGage returns for that file and gage
	 * type.
	 */
	@Override
	public int countGageUses(String oldFileName, TimeSeriesGageType gageType) {
		int count = super.countGageUses(oldFileName, gageType);
		FlowComponent flowInstance = this.attachComputationSet();
		if (flowInstance != null) {
			count += flowInstance.removeGage(oldFileName, gageType);
		}
		SedimentMethod sedimentInstance = this.detachComputationSet();
		if (sedimentInstance != null) {
			count += sedimentInstance.removeGage(oldFileName, gageType);
		}
		QualityComponent qualityInstance = this.findParentComputation();
		if (qualityInstance != null) {
			count += qualityInstance.removeGage(oldFileName, gageType);
		}
		return count;
	}

    /**
     * Sums the rename counts from the base element and from each present method.
     */
    @Override
    public int renamePairedData(String oldFileName, String oldPathName, PairedDataType type)
    {
    	int count = super.renamePairedData(oldFileName, oldPathName, type);
		FlowComponent flowInstance = this.attachComputationSet();
		if (flowInstance != null) {
			count += flowInstance.renamePairedData(oldFileName, oldPathName, type);
		}
		SedimentMethod sedimentInstance = this.detachComputationSet();
		if (sedimentInstance != null) {
			count += sedimentInstance.renamePairedData(oldFileName, oldPathName, type);
		}
		QualityComponent qualityInstance = this.findParentComputation();
		if (qualityInstance != null) {
			count += qualityInstance.renamePairedData(oldFileName, oldPathName, type);
		}
		return count;
    }
	
    /**
     * Sums the base count and each present method's removePairedData result.
     */
    @Override
    public int countPairedDataUses(String oldFileName, PairedDataType type)
    {
    	int count = super.countPairedDataUses(oldFileName, type);
		FlowComponent flowInstance = this.attachComputationSet();
		if (flowInstance != null) {
			count += flowInstance.removePairedData(oldFileName, type);
		}
		SedimentMethod sedimentInstance = this.detachComputationSet();
		if (sedimentInstance != null) {
			count += sedimentInstance.removePairedData(oldFileName, type);
		}
		QualityComponent qualityInstance = this.findParentComputation();
		if (qualityInstance != null) {
			count += qualityInstance.removePairedData(oldFileName, type);
		}
		return count;
    }
    
	/**
	 * Sets nothing and returns 0.
	 */
	@Override
	public int setParameterValue(ModelParameter parameter, HecDouble value) {
		return 0;
	}

	/**
	 * Returns a new ParameterValue for any parameter.
	 */
	@Override
	public ParameterValue getParameterValue(ModelParameter parameter) {
		return new ParameterValue();
	}
}
