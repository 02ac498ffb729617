package hms.model.basin.hydraulics;

import hec.heclib.util.HecTime;
import hec.heclib.util.doubleContainer;

import hms.Defaults;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.basin.BasinElement3;
import hms.model.basin.RatingCurve;
import hms.model.data.DataIdentifierSet;
import hms.model.data.PairedDataType;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.List;

/**
 * An outlet structure of a reservoir or diversion (a dam top, a pump station) whose discharge the
 * owner asks for step by step: it sets the headwater stage of each step, asks for the discharge,
 * then advances the step. A structure may carry a discharge coefficient and a submergence
 * relation (outletParameter) for the water standing below it.
 */
public abstract class OutletStructure extends HydraulicComponent {
	/** Undefined value of the compute. */
	protected static final double UNDEFINED = -3.4028234663852886E38;

	/** Discharge coefficient of the structure, when it has one. */
	protected ParameterValue coefficient = new ParameterValue(Defaults.COEFFICIENT);
	/** Submergence of the structure by the water below it. */
	protected WeirHydraulics outletParameter = new WeirHydraulics(1);

	protected RatingCurve tailwaterCurve;
	protected double tailwaterStage = UNDEFINED;
	protected int timeStep;
	protected HecTime stageTime;

	public OutletStructure(BasinElement3 owner) {
		super(owner);
	}

	public OutletStructure(OutletStructure other, BasinElement3 owner) {
		super(other, owner);
		coefficient = new ParameterValue(other.coefficient);
	}

	/** Sets the discharge coefficient from its text; 0 when set. */
	public int setCoefficient(String text) {
		int status = coefficient.setValue(text);
		refreshListeners();
		return status;
	}

	public ParameterValue getCoefficient() {
		return coefficient;
	}

	public abstract HydraulicType getComponentType();

	@Override
	public HydraulicType getType() {
		return getComponentType();
	}




	@Override
	public synchronized void setIndex(int index) {
		super.setIndex(index);
		coefficient.setParameterIndex(index);
		outletParameter.setIndex(index);
	}

	@Override
	public void copyFrom(HydraulicComponent source) {
		super.copyFrom(source);
		if (source instanceof OutletStructure)
			coefficient.setValue(((OutletStructure) source).coefficient);
	}

	/** The structure's own checks; the base has none. */
	@Override
	public int validate() {
		return 0;
	}

	/** Lowest headwater at which the structure passes water. */
	public abstract double getMinElevation();

	@Override
	public double getInvertElevation() {
		return getMinElevation();
	}

	/** The discharge coefficient, when the structure has one. */
	@Override
	public int writeDetails(PrintWriter out) {
		if (coefficient.isDefined())
			out.println("     Coefficient: " + coefficient.format(2));
		return 0;
	}

	@Override
	public void readProperties(List records) {
		for (int i = 0; i < records.size(); i++) {
			ParameterRecord record = (ParameterRecord) records.get(i);
			if (!record.processed && hms.util.NameUtil.removeBlanks(record.key).equalsIgnoreCase("Coefficient")) {
				coefficient.setValue(record.value);
				record.processed = true;
			}
		}
	}

	/** The errors of validate, counted. */
	public int listErrors(List errors) {
		return validate();
	}

	/** Starts a compute: no discharge and no headwater yet. */
	public int initialize(boolean clear) {
		setOutput(0.0);
		setHeadwater(UNDEFINED);
		setLastValue(UNDEFINED);
		return 0;
	}

	public void setTimeStep(int minutes) {
		timeStep = minutes;
	}

	/** The headwater stage of the step being computed. */
	public void setStage(double stage, HecTime time) {
		setHeadwater(stage);
		stageTime = time;
	}

	/** A headwater stage tried while the owner solves for the step's stage. */
	public void setTrialStage(double stage, HecTime time) {
		setStage(stage, time);
	}


	/** Discharge at the given headwater. */
	@Override
	public abstract double computeDischarge(double headwater);

	/** Keeps this step's discharge as the last value. */
	public void advanceStep() {
		setLastValue(getOutput());
	}

	public void setTailwaterCurve(RatingCurve curve) {
		tailwaterCurve = curve;
	}

	public void setTailwaterStage(double stage) {
		tailwaterStage = stage;
	}



	@Override
	public double computeFlow(double headwater) {
		return computeDischarge(headwater);
	}

	/** Discharge for the given headwater without storing it. */
	protected double computeOutflow(double headwater) {
		return computeDischarge(headwater);
	}

	/** A pump does not run backwards: a negative discharge becomes zero; undefined stays. */
	protected void adjustDischarge(double headwater, doubleContainer discharge) {
		if (discharge.value != UNDEFINED && discharge.value < 0.0)
			discharge.value = 0.0;
	}

	/** True when the data the structure reads changed after the given time. */
	public boolean isBefore(HecTime time) {
		return isDue(time);
	}

	public void addTableReferences(DataIdentifierSet references) {
		applyInput(references);
	}

	public int onTableRenamed(String oldName, String newName, PairedDataType type) {
		return 0;
	}

	public int onTableRemoved(String name, PairedDataType type) {
		return 0;
	}


	public int writeOutput(PrintWriter out) {
		return writeDetails(out);
	}

	@Override
	public void writeSummary(PrintWriter out) {
		writeDetails(out);
	}

}
