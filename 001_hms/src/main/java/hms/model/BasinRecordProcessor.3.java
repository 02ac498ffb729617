package hms.model;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.BasinElement3;
import hms.model.basin.Basin;
import hms.model.basin.BasinModel;
import hms.model.basin.CrossSectionShape;
import hms.model.basin.baseflow.Baseflow;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.baseflow.RecessionBaseflow;
import hms.model.basin.lossrate.ExponentialLossRate2;
import hms.model.basin.lossrate.GreenAmptLossRate2;
import hms.model.basin.lossrate.InitialConstantLossRate2;
import hms.model.basin.lossrate.LossRate;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.lossrate.ScsLoss;
import hms.model.basin.transform.ClarkTransform;
import hms.model.basin.transform.ModClarkTransform;
import hms.model.basin.transform.ScsTransform;
import hms.model.basin.transform.SnyderTransform;
import hms.model.basin.transform.TabularTransform;
import hms.model.basin.transform.ThreePlaneParameters;
import hms.model.basin.transform.Transform;
import hms.model.basin.transform.TransformMethod;
import hms.model.basin.transform.TransformParameters;
import hms.model.basin.transform.TwoPlaneParameters;
import hms.model.data.DataManager;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.data.TimePattern;
import hms.model.met.method.MetMethod;
import hms.model.project.ControlModel;
import java.util.ArrayList;

/**
 * Processes basin records.
 */
public class BasinRecordProcessor {
	/**
	 * Holds the fields of the record last parsed. Index 9 is the highest any record uses.
	 */
	private String[]		cardFields = new String[10];	// Ten alpha fields
	private int				fieldCount;
	private HecTime			startTime;
	private boolean			dirty;
	private FlagSpec		currentRecord;
	private ArrayList		records = new ArrayList();	// Type FlagSpec
	private BasinElement3	currentElement;
	/**
	 * The last subbasin processed. It supplies the inherited loss and baseflow for the next
	 * subbasin that lacks those records.
	 */
	private BasinModel		baseElement;
	private Basin			basin;
	private ControlModel	runControl;
	@SuppressWarnings("unused")
	private MetMethod		lastMethod;
	@SuppressWarnings("unused")
	private String			componentAlias;

	/*
	 * Process data and apply results to current element.
	 */
	private void applyRecords() {
		Object[] arguments;
		Baseflow baseflow;
		HecDouble baseflowThreshold;
		HecDouble ratioBase;
		HecDouble ratioValue;
		BasinModel basinModel;
		InitialConstantLossRate2 lossMethod;
		ExponentialLossRate2 lossMethodE;
		GreenAmptLossRate2 lossMethodG;
		ScsLoss lossMethodS;
		ClarkTransform unitHydrographMethodC;
		SnyderTransform unitHydrographMethodS;
		ScsTransform unitHydrographMethodD;
		HecDoubleArray rxValues;
		HecDoubleArray ryValues;
		HecDoubleArray tabularOrdinates;
		int tabularCount;
		LossRate basinLoss;
		int lossSet;
		int baseflowSet;
		String alpha;
		Transform transform;
		TransformMethod oldMethod;
		ThreePlaneParameters threePlane;
		ThreePlaneParameters nonLinearPlane;
		TwoPlaneParameters twoPlane;
		String alphaUpper;
		PairedDataStore dataManager;
		TimePattern hydrograph;
		String name;
		PairedDataTable data;

		/* Process information and apply results. */
		basinModel = (BasinModel) currentElement;
		baseflow = null;
		ratioBase = ratioValue = null;
		lossMethod = null;
		lossMethodE = null;
		lossMethodG = null;
		lossMethodS = null;
		unitHydrographMethodC = null;
		unitHydrographMethodS = null;
		unitHydrographMethodD = null;
		basinLoss = null;
		transform = null;
		threePlane = nonLinearPlane = null;
		// Fresh arrays on each call keep tabular and RX/RY data from leaking between elements.
		rxValues = new HecDoubleArray();
		ryValues = new HecDoubleArray();
		tabularOrdinates = new HecDoubleArray();
		tabularCount = 0;
		// The flags are reset for each element, so inheritance is decided only by this element's
		// own records.
		baseflowSet = lossSet = 0;

		/* Step through records for this element. */
		for (int i = 0, nRecords = records.size(); i < nRecords; i++) {
			currentRecord = (FlagSpec) records.get(i);

			/* Checking for subbasin records. */
			alpha = currentRecord.label;
			// The record type is the two characters at columns 7-8 of the label, so every label
			// must be at least 9 characters long. BA is tested on its own, and the remaining codes
			// form a single else-if chain.
			if (alpha.substring(7, 9).compareTo("BA") == 0) {
				currentRecord.visible = true;
				parseFields(alpha);

				// The flow ratio sits in field 2. A nonzero return from the setter means it was
				// rejected, which raises warning 13210.
				if (fieldCount > 2) {
					if (basinModel.setFlowRatioValue(new HecDouble(cardFields[2])) != 0) {
						arguments = new Object[] {
							new String("RATIO"),
							new String("BA"),
							currentElement.getName() };
						ErrorProcessor.notifyError(
							13210,
							arguments,
							ErrorLevel.WARNING,
							ErrorDestination.DISPLAYLIST);
					}
				}
			}

			/* Checking for baseflow boundary conditions record. */
			if (alpha.substring(7, 9).compareTo("BF") == 0) {
				currentRecord.visible = true;
				// Set before parsing, so even an empty BF record stops baseflow from being
				// inherited.
				baseflowSet = 1;
				parseFields(alpha);

					/* Check baseflow flag. */
				if (fieldCount == 0)
					baseflow = basinModel.setBaseflowMethod(BaseflowMethod.BASEFLOW_NONE);
				else {
					baseflow = basinModel.setBaseflowMethod(BaseflowMethod.RECESSION);
					// An empty recession constant is treated as zero rather than left unset.
					if (cardFields[0].length() == 0)
						cardFields[0] = "0.0";
					HecDouble recessionConstant = new HecDouble(cardFields[0]);
					// A negative recession constant is stored as its absolute value, with no
					// warning, unlike the loss fields.
					if (recessionConstant.lessThan(new HecDouble(0.0))) {
						recessionConstant.multiply(-1.0);
						((RecessionBaseflow)baseflow).setRecessionConstant(recessionConstant);
					} else {
					((RecessionBaseflow)baseflow).setRecessionConstant(cardFields[0]);
					}

					if (cardFields[1].length() > 0) {
						// A threshold with a leading minus is parsed and stored as its absolute
						// value. If it does not parse to a defined value, the threshold is left
						// unset without a warning. Any other text is handed to the setter
						// unchanged.
						if (cardFields[1].substring(0, 1).compareTo("-") == 0) {
							baseflowThreshold = new HecDouble(cardFields[1]);
							if (baseflowThreshold.isDefined()) {
								if (baseflowThreshold.value() < 0.0)
									baseflowThreshold.multiply(-1.0);
								((RecessionBaseflow)baseflow).setThreshold(baseflowThreshold);
							}
						} else
							((RecessionBaseflow)baseflow).setThreshold(cardFields[1]);
					}

					/* Threshold flow to peak flow ratio. */
					if (cardFields[2].length() > 0) {
						baseflowThreshold = new HecDouble(cardFields[2]);
						// A threshold-to-peak ratio below 1.0 is raised to 1.0 and warning 13241
						// is raised.
						if (baseflowThreshold.lessThan(new HecDouble(1.0))) {
							baseflowThreshold.set(1.0);
							arguments = new Object[1];
							arguments[0] = currentElement.getName();
							ErrorProcessor.notifyError(13241, arguments,
								ErrorLevel.WARNING,	ErrorDestination.DISPLAYLIST);
						}
						ratioBase = new HecDouble();
						ratioBase.setPrecision(5);
						ratioValue = new HecDouble(1.0);
						ratioValue.setPrecision(5);
						// ratioBase is the threshold raised to the 24th power, and ratioValue
						// becomes its reciprocal at 5 digits. For a threshold of 1.1: 1.1^24 ≈
						// 9.85, so the ratio ≈ 0.1015. The clamp above keeps the threshold at or
						// above 1.0, so the ratio never exceeds 1.0.
						ratioBase.set(Math.pow(10.0, 24.0 * Math.log10(baseflowThreshold.value())));

							/* Set ratio only if legal non-zero value. */
						if (ratioBase.value() > 0.0) {
							ratioValue.divide(ratioBase);
							((RecessionBaseflow)baseflow).setRatio(ratioValue);
						}
					}
				}
			}

			/* Checking for loss rate records. */
			else if (alpha.substring(7, 9).compareTo("LU") == 0) {
				currentRecord.visible = true;
				lossSet = 1;
				// The loss method is created before the fields are parsed. The cast below depends
				// on setLoss1Method returning an InitialConstantLossRate2 for this method.
				basinLoss = basinModel.setLoss1Method(LossRateMethod.INITIAL_CONSTANT);

				parseFields(alpha);
				lossMethod = (InitialConstantLossRate2) basinLoss;
				double numberIn;
				// Only LU defaults empty fields to "0.0". On LE, LG and LS an empty field fails to
				// parse, raises warning 13229 and stores an empty string.
				if (cardFields[0].length() == 0)
					cardFields[0] = "0.0";
				if (cardFields[1].length() == 0)
					cardFields[1] = "0.0";

				alpha = cardFields[0];
				numberIn = 0;
				try {
					numberIn = Double.parseDouble(alpha);
				}
				catch (NumberFormatException e) {
					alpha = "";
					arguments = new Object[3];
					arguments[0] = new String("STRTL");
					arguments[1] = new String("LU");
					arguments[2] = currentElement.getName();
					ErrorProcessor.notifyError(13229, arguments,
						ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				// This rule is repeated for every numeric loss and transform field below. A
				// negative value is stored as its absolute value and warning 13209 is raised.
				// Exactly "-1", "-1." or "-1.0" leaves the parameter at whatever the method was
				// created with. Any other spelling, such as "-1.00", is stored as 1.0. After a
				// parse failure alpha is "" and numberIn is 0, so the setter receives an empty
				// string.
				if(numberIn < 0) {
					if (alpha.equals("-1") || alpha.equals("-1.") || alpha.equals("-1.0")) {	
						// leave -1 unset; the warning below is still issued
					}
					else {
					((InitialConstantLossRate2) lossMethod).setInitialRate(String.valueOf(numberIn * -1.0));
					}
					arguments = new Object[2];
					arguments[0] = new String("STRTL");
					arguments[1] = currentElement.getName();
					ErrorProcessor.notifyError(13209, arguments,
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				else {
					((InitialConstantLossRate2) lossMethod).setInitialRate(alpha);
				}
				alpha = cardFields[1];
				numberIn = 0;
				try {
					numberIn = Double.parseDouble(alpha);
				}
				catch (NumberFormatException e) {
					alpha = "";
					arguments = new Object[3];
					arguments[0] = new String("CNSTL");
					arguments[1] = new String("LU");
					arguments[2] = currentElement.getName();
					ErrorProcessor.notifyError(13229, arguments,
						ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				if(numberIn < 0) {
					if (alpha.equals("-1") || alpha.equals("-1.") || alpha.equals("-1.0")) {	
						// leave -1 unset; the warning below is still issued
					}
					else {
					((InitialConstantLossRate2) lossMethod).setConstantRate(String.valueOf(numberIn * -1.0));
					}
					arguments = new Object[2];
					arguments[0] = new String("CNSTL");
					arguments[1] = currentElement.getName();
					ErrorProcessor.notifyError(13209, arguments,
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				else {
					((InitialConstantLossRate2) lossMethod).setConstantRate(alpha);
				}

				if (cardFields[2] != null && cardFields[2].length() > 0)
					((InitialConstantLossRate2) lossMethod).setParameter(cardFields[2]);

				// Six or more fields carry a second loss set in fields 3-5, in the same layout as
				// fields 0-2.
				if (fieldCount > 3) {
					lossMethod = (InitialConstantLossRate2) basinModel.setLoss2Method(LossRateMethod.INITIAL_CONSTANT);
					alpha = cardFields[3];
					numberIn = 0;
					try {
						numberIn = Double.parseDouble(alpha);
					}
					catch (NumberFormatException e) {
						alpha = "";
						arguments = new Object[3];
						arguments[0] = new String("STRTL");
						arguments[1] = new String("LU");
						arguments[2] = currentElement.getName();
						ErrorProcessor.notifyError(13229, arguments,
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
					if(numberIn < 0) {
						if (alpha.equals("-1") || alpha.equals("-1.") || alpha.equals("-1.0")) {	
							// leave -1 unset; the warning below is still issued
						}
						else {
						((InitialConstantLossRate2) lossMethod).setInitialRate(String.valueOf(numberIn * -1.0));
						}
						arguments = new Object[2];
						arguments[0] = new String("STRTL");
						arguments[1] = currentElement.getName();
						ErrorProcessor.notifyError(13209, arguments,
								ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
					else {
						((InitialConstantLossRate2) lossMethod).setInitialRate(alpha);
					}
					alpha = cardFields[4];
					numberIn = 0;
					try {
						numberIn = Double.parseDouble(alpha);
					}
					catch (NumberFormatException e) {
						alpha = "";
						arguments = new Object[3];
						arguments[0] = new String("CNSTL");
						arguments[1] = new String("LU");
						arguments[2] = currentElement.getName();
						ErrorProcessor.notifyError(13229, arguments,
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
					if(numberIn < 0) {
						if (alpha.equals("-1") || alpha.equals("-1.") || alpha.equals("-1.0")) {	
							// leave -1 unset; the warning below is still issued
						}
						else {
						((InitialConstantLossRate2) lossMethod).setConstantRate(String.valueOf(numberIn * -1.0));
						}
						arguments = new Object[2];
						arguments[0] = new String("CNSTL");
						arguments[1] = currentElement.getName();
						ErrorProcessor.notifyError(13209, arguments,
								ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
					else {
						((InitialConstantLossRate2) lossMethod).setConstantRate(alpha);
					}
					if (cardFields[5] != null && cardFields[5].length() > 0)
						((InitialConstantLossRate2) lossMethod).setParameter(cardFields[5]);

				}
			}

			/* Checking for loss rate records. */
			else if (alpha.substring(7, 9).compareTo("LE") == 0) {
				currentRecord.visible = true;
				lossSet = 1;
				basinLoss = basinModel.setLoss1Method(LossRateMethod.EXPONENTIAL);
				parseFields(alpha);

				lossMethodE = (ExponentialLossRate2) basinLoss;
				double numberIn;
				alpha = cardFields[0];
				numberIn = 0;
				try {
					numberIn = Double.parseDouble(alpha);
				}
				catch (NumberFormatException e) {
					alpha = "";
					arguments = new Object[3];
					arguments[0] = new String("STRKR");
					arguments[1] = new String("LE");
					arguments[2] = currentElement.getName();
					ErrorProcessor.notifyError(13229, arguments,
						ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				if(numberIn < 0) {
					if (alpha.equals("-1") || alpha.equals("-1.") || alpha.equals("-1.0")) {	
						// leave -1 unset; the warning below is still issued
					}
					else {
					((ExponentialLossRate2)lossMethodE).setStrkr(String.valueOf(numberIn * -1.0));
					}
					arguments = new Object[2];
					arguments[0] = new String("STRKR");
					arguments[1] = currentElement.getName();
					ErrorProcessor.notifyError(13209, arguments,
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				else {
					((ExponentialLossRate2)lossMethodE).setStrkr(alpha);
				}
				alpha = cardFields[1];
				numberIn = 0;
				try {
					numberIn = Double.parseDouble(alpha);
				}
				catch (NumberFormatException e) {
					alpha = "";
					arguments = new Object[3];
					arguments[0] = new String("DTLKR");
					arguments[1] = new String("LE");
					arguments[2] = currentElement.getName();
					ErrorProcessor.notifyError(13229, arguments,
						ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				if(numberIn < 0) {
					if (alpha.equals("-1") || alpha.equals("-1.") || alpha.equals("-1.0")) {	
						// leave -1 unset; the warning below is still issued
					}
					else {
					((ExponentialLossRate2)lossMethodE).setDtlkr(String.valueOf(numberIn * -1.0));
					}
					arguments = new Object[2];
					arguments[0] = new String("DLTKR");
					arguments[1] = currentElement.getName();
					ErrorProcessor.notifyError(13209, arguments,
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				else {
					((ExponentialLossRate2)lossMethodE).setDtlkr(alpha);
				}
				alpha = cardFields[2];
				numberIn = 0;
				try {
					numberIn = Double.parseDouble(alpha);
				}
				catch (NumberFormatException e) {
					alpha = "";
					arguments = new Object[3];
					arguments[0] = new String("RTIOL");
					arguments[1] = new String("LE");
					arguments[2] = currentElement.getName();
					ErrorProcessor.notifyError(13229, arguments,
						ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				if(numberIn < 0) {
					if (alpha.equals("-1") || alpha.equals("-1.") || alpha.equals("-1.0")) {	
						// leave -1 unset; the warning below is still issued
					}
					else {
					((ExponentialLossRate2)lossMethodE).setRtiol(String.valueOf(numberIn * -1.0));
					}
					arguments = new Object[2];
					arguments[0] = new String("RTIOL");
					arguments[1] = currentElement.getName();
					ErrorProcessor.notifyError(13209, arguments,
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				else {
					((ExponentialLossRate2)lossMethodE).setRtiol(alpha);
				}
				alpha = cardFields[3];
				numberIn = 0;
				try {
					numberIn = Double.parseDouble(alpha);
				}
				catch (NumberFormatException e) {
					alpha = "";
					arguments = new Object[3];
					arguments[0] = new String("ERAIN");
					arguments[1] = new String("LE");
					arguments[2] = currentElement.getName();
					ErrorProcessor.notifyError(13229, arguments,
						ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				if(numberIn < 0) {
					if (alpha.equals("-1") || alpha.equals("-1.") || alpha.equals("-1.0")) {	
						// leave -1 unset; the warning below is still issued
					}
					else {
					((ExponentialLossRate2) lossMethodE).setErain(String.valueOf(numberIn * -1.0));
					}
					arguments = new Object[2];
					arguments[0] = new String("ERAIN");
					arguments[1] = currentElement.getName();
					ErrorProcessor.notifyError(13209, arguments,
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				else {
					((ExponentialLossRate2) lossMethodE).setErain(alpha);
				}

				if (cardFields[4] != null && cardFields[4].length() > 0)
					((ExponentialLossRate2) lossMethodE).setParameter(cardFields[4]);

				// More than five fields carry a second exponential set in fields 5-9, in the same
				// layout as fields 0-4.
				if (fieldCount > 5) {
					lossMethodE = (ExponentialLossRate2) basinModel.setLoss2Method(LossRateMethod.EXPONENTIAL);
					alpha = cardFields[5];
					numberIn = 0;
					try {
						numberIn = Double.parseDouble(alpha);
					}
					catch (NumberFormatException e) {
						alpha = "";
						arguments = new Object[3];
						arguments[0] = new String("STRKR");
						arguments[1] = new String("LE");
						arguments[2] = currentElement.getName();
						ErrorProcessor.notifyError(13229, arguments,
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
					if(numberIn < 0) {
						if (alpha.equals("-1") || alpha.equals("-1.") || alpha.equals("-1.0")) {	
							// leave -1 unset; the warning below is still issued
						}
						else {
						((ExponentialLossRate2)lossMethodE).setStrkr(String.valueOf(numberIn * -1.0));
						}
						arguments = new Object[2];
						arguments[0] = new String("STRKR");
						arguments[1] = currentElement.getName();
						ErrorProcessor.notifyError(13209, arguments,
								ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
					else {
						((ExponentialLossRate2)lossMethodE).setStrkr(alpha);
					}
					alpha = cardFields[6];
					numberIn = 0;
					try {
						numberIn = Double.parseDouble(alpha);
					}
					catch (NumberFormatException e) {
						alpha = "";
						arguments = new Object[3];
						arguments[0] = new String("DLTKR");
						arguments[1] = new String("LE");
						arguments[2] = currentElement.getName();
						ErrorProcessor.notifyError(13229, arguments,
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
					if(numberIn < 0) {
						if (alpha.equals("-1") || alpha.equals("-1.") || alpha.equals("-1.0")) {	
							// leave -1 unset; the warning below is still issued
						}
						else {
						((ExponentialLossRate2)lossMethodE).setDtlkr(String.valueOf(numberIn * -1.0));
						}
						arguments = new Object[2];
						arguments[0] = new String("DLTKR");
						arguments[1] = currentElement.getName();
						ErrorProcessor.notifyError(13209, arguments,
								ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
					else {
						((ExponentialLossRate2)lossMethodE).setDtlkr(alpha);
					}
					alpha = cardFields[7];
					numberIn = 0;
					try {
						numberIn = Double.parseDouble(alpha);
					}
					catch (NumberFormatException e) {
						alpha = "";
						arguments = new Object[3];
						arguments[0] = new String("RTIOL");
						arguments[1] = new String("LE");
						arguments[2] = currentElement.getName();
						ErrorProcessor.notifyError(13229, arguments,
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
					if(numberIn < 0) {
						if (alpha.equals("-1") || alpha.equals("-1.") || alpha.equals("-1.0")) {	
							// leave -1 unset; the warning below is still issued
						}
						else {
						((ExponentialLossRate2)lossMethodE).setRtiol(String.valueOf(numberIn * -1.0));
						}
						arguments = new Object[2];
						arguments[0] = new String("RTIOL");
						arguments[1] = currentElement.getName();
						ErrorProcessor.notifyError(13209, arguments,
								ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
					else {
						((ExponentialLossRate2)lossMethodE).setRtiol(alpha);
					}
					alpha = cardFields[8];
					numberIn = 0;
					try {
						numberIn = Double.parseDouble(alpha);
					}
					catch (NumberFormatException e) {
						alpha = "";
						arguments = new Object[3];
						arguments[0] = new String("ERAIN");
						arguments[1] = new String("LE");
						arguments[2] = currentElement.getName();
						ErrorProcessor.notifyError(13229, arguments,
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
					if(numberIn < 0) {
						if (alpha.equals("-1") || alpha.equals("-1.") || alpha.equals("-1.0")) {	
							// leave -1 unset; the warning below is still issued
						}
						else {
						((ExponentialLossRate2) lossMethodE).setErain(String.valueOf(numberIn * -1.0));
						}
						arguments = new Object[2];
						arguments[0] = new String("ERAIN");
						arguments[1] = currentElement.getName();
						ErrorProcessor.notifyError(13209, arguments,
								ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
					else {
						((ExponentialLossRate2) lossMethodE).setErain(alpha);
					}
					if (cardFields[9] != null && cardFields[9].length() > 0)
						((ExponentialLossRate2)lossMethodE).setParameter(cardFields[9]);

				}
			}

			/* Checking for loss rate records. */
			else if (alpha.substring(7, 9).compareTo("LG") == 0) {
				currentRecord.visible = true;
				lossSet = 1;
				basinLoss = basinModel.setLoss1Method(LossRateMethod.GREEN_AMPT);

				/* Fill loss fields. */
				parseFields(alpha);
				lossMethodG = (GreenAmptLossRate2) basinLoss;
				double numberIn;
				alpha = cardFields[0];
				numberIn = 0;
				try {
					numberIn = Double.parseDouble(alpha);
				}
				catch (NumberFormatException e) {
					alpha = "";
					arguments = new Object[3];
					arguments[0] = new String("IA");
					arguments[1] = new String("LG");
					arguments[2] = currentElement.getName();
					ErrorProcessor.notifyError(13229, arguments,
						ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				if(numberIn < 0) {
					if (alpha.equals("-1") || alpha.equals("-1.") || alpha.equals("-1.0")) {	
						// leave -1 unset; the warning below is still issued
					}
					else {
					((GreenAmptLossRate2)lossMethodG).setIa(String.valueOf(numberIn * -1.0));
					}
					arguments = new Object[2];
					arguments[0] = new String("IA");
					arguments[1] = currentElement.getName();
					ErrorProcessor.notifyError(13209, arguments,
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				else {
					((GreenAmptLossRate2)lossMethodG).setIa(alpha);
				}
				alpha = cardFields[1];
				numberIn = 0;
				try {
					numberIn = Double.parseDouble(alpha);
				}
				catch (NumberFormatException e) {
					alpha = "";
					arguments = new Object[3];
					arguments[0] = new String("DTHETA");
					arguments[1] = new String("LG");
					arguments[2] = currentElement.getName();
					ErrorProcessor.notifyError(13229, arguments,
						ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				if(numberIn < 0) {
					if (alpha.equals("-1") || alpha.equals("-1.") || alpha.equals("-1.0")) {	
						// leave -1 unset; the warning below is still issued
					}
					else {
					((GreenAmptLossRate2)lossMethodG).setDtheta(String.valueOf(numberIn * -1.0));
					}
					arguments = new Object[2];
					arguments[0] = new String("DTHETA");
					arguments[1] = currentElement.getName();
					ErrorProcessor.notifyError(13209, arguments,
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				else {
					((GreenAmptLossRate2)lossMethodG).setDtheta(alpha);
				}
				alpha = cardFields[2];
				numberIn = 0;
				try {
					numberIn = Double.parseDouble(alpha);
				}
				catch (NumberFormatException e) {
					alpha = "";
					arguments = new Object[3];
					arguments[0] = new String("PSIF");
					arguments[1] = new String("LG");
					arguments[2] = currentElement.getName();
					ErrorProcessor.notifyError(13229, arguments,
						ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				if(numberIn < 0) {
					if (alpha.equals("-1") || alpha.equals("-1.") || alpha.equals("-1.0")) {	
						// leave -1 unset; the warning below is still issued
					}
					else {
					((GreenAmptLossRate2) lossMethodG).setPsif(String.valueOf(numberIn * -1.0));
					}
					arguments = new Object[2];
					arguments[0] = new String("PSIF");
					arguments[1] = currentElement.getName();
					ErrorProcessor.notifyError(13209, arguments,
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				else {
					((GreenAmptLossRate2) lossMethodG).setPsif(alpha);
				}
				alpha = cardFields[3];
				numberIn = 0;
				try {
					numberIn = Double.parseDouble(alpha);
				}
				catch (NumberFormatException e) {
					alpha = "";
					arguments = new Object[3];
					arguments[0] = new String("XKSAT");
					arguments[1] = new String("LG");
					arguments[2] = currentElement.getName();
					ErrorProcessor.notifyError(13229, arguments,
						ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				if(numberIn < 0) {
					if (alpha.equals("-1") || alpha.equals("-1.") || alpha.equals("-1.0")) {	
						// leave -1 unset; the warning below is still issued
					}
					else {
					((GreenAmptLossRate2)lossMethodG).setXksat(String.valueOf(numberIn * -1.0));
					}
					arguments = new Object[2];
					arguments[0] = new String("XKSAT");
					arguments[1] = currentElement.getName();
					ErrorProcessor.notifyError(13209, arguments,
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				else {
					((GreenAmptLossRate2)lossMethodG).setXksat(alpha);
				}

				if (cardFields[4] != null && cardFields[4].length() > 0)
					((GreenAmptLossRate2) lossMethodG).setParameter(cardFields[4]);

				// More than five fields carry a second Green-Ampt set in fields 5-9, in the same
				// layout as fields 0-4.
				if (fieldCount > 5) {
					lossMethodG = (GreenAmptLossRate2) basinModel.setLoss2Method(LossRateMethod.GREEN_AMPT);
					alpha = cardFields[5];
					numberIn = 0;
					try {
						numberIn = Double.parseDouble(alpha);
					}
					catch (NumberFormatException e) {
						alpha = "";
						arguments = new Object[3];
						arguments[0] = new String("IA");
						arguments[1] = new String("LG");
						arguments[2] = currentElement.getName();
						ErrorProcessor.notifyError(13229, arguments,
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
					if(numberIn < 0) {
						if (alpha.equals("-1") || alpha.equals("-1.") || alpha.equals("-1.0")) {	
							// leave -1 unset; the warning below is still issued
						}
						else {
						((GreenAmptLossRate2)lossMethodG).setIa(String.valueOf(numberIn * -1.0));
						}
						arguments = new Object[2];
						arguments[0] = new String("IA");
						arguments[1] = currentElement.getName();
						ErrorProcessor.notifyError(13209, arguments,
								ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
					else {
						((GreenAmptLossRate2)lossMethodG).setIa(alpha);
					}
					alpha = cardFields[6];
					numberIn = 0;
					try {
						numberIn = Double.parseDouble(alpha);
					}
					catch (NumberFormatException e) {
						alpha = "";
						arguments = new Object[3];
						arguments[0] = new String("DTHETA");
						arguments[1] = new String("LG");
						arguments[2] = currentElement.getName();
						ErrorProcessor.notifyError(13229, arguments,
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
					if(numberIn < 0) {
						if (alpha.equals("-1") || alpha.equals("-1.") || alpha.equals("-1.0")) {	
							// leave -1 unset; the warning below is still issued
						}
						else {
						((GreenAmptLossRate2)lossMethodG).setDtheta(String.valueOf(numberIn * -1.0));
						}
						arguments = new Object[2];
						arguments[0] = new String("DTHETA");
						arguments[1] = currentElement.getName();
						ErrorProcessor.notifyError(13209, arguments,
								ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
					else {
						((GreenAmptLossRate2)lossMethodG).setDtheta(alpha);
					}
					alpha = cardFields[7];
					numberIn = 0;
					try {
						numberIn = Double.parseDouble(alpha);
					}
					catch (NumberFormatException e) {
						alpha = "";
						arguments = new Object[3];
						arguments[0] = new String("PSIF");
						arguments[1] = new String("LG");
						arguments[2] = currentElement.getName();
						ErrorProcessor.notifyError(13229, arguments,
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
					if(numberIn < 0) {
						if (alpha.equals("-1") || alpha.equals("-1.") || alpha.equals("-1.0")) {	
							// leave -1 unset; the warning below is still issued
						}
						else {
						((GreenAmptLossRate2) lossMethodG).setPsif(String.valueOf(numberIn * -1.0));
						}
						arguments = new Object[2];
						arguments[0] = new String("PSIF");
						arguments[1] = currentElement.getName();
						ErrorProcessor.notifyError(13209, arguments,
								ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
					else {
						((GreenAmptLossRate2) lossMethodG).setPsif(alpha);
					}
					alpha = cardFields[8];
					numberIn = 0;
					try {
						numberIn = Double.parseDouble(alpha);
					}
					catch (NumberFormatException e) {
						alpha = "";
						arguments = new Object[3];
						arguments[0] = new String("XKSAT");
						arguments[1] = new String("LG");
						arguments[2] = currentElement.getName();
						ErrorProcessor.notifyError(13229, arguments,
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
					if(numberIn < 0) {
						if (alpha.equals("-1") || alpha.equals("-1.") || alpha.equals("-1.0")) {	
							// leave -1 unset; the warning below is still issued
						}
						else {
						((GreenAmptLossRate2)lossMethodG).setXksat(String.valueOf(numberIn * -1.0));
						}
						arguments = new Object[2];
						arguments[0] = new String("XKSAT");
						arguments[1] = currentElement.getName();
						ErrorProcessor.notifyError(13209, arguments,
								ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
					else {
						((GreenAmptLossRate2)lossMethodG).setXksat(alpha);
					}
					if (cardFields[9] != null && cardFields[9].length() > 0)
						((GreenAmptLossRate2) lossMethodG).setParameter(cardFields[9]);

				}
			}

			/* Checking for loss rate records. */
			else if (alpha.substring(7, 9).compareTo("LS") == 0) {
				currentRecord.visible = true;
				lossSet = 1;
				basinLoss = basinModel.setLoss1Method(LossRateMethod.SCS_LOSS);

				/* Fill loss fields. */
				parseFields(alpha);
				lossMethodS = (ScsLoss) basinLoss;
				double numberIn;
				alpha = cardFields[0];
				numberIn = 0;
				try {
					// A STRTL field of exactly "0" skips both parsing and the setter, so the value
					// set up by setLoss1Method is kept. "0.0" or "00" do not match, and are parsed
					// and stored normally. A parse failure makes alpha "", which passes the check
					// below and stores an empty string.
					if(alpha.compareTo("0") != 0) {
						numberIn = Double.parseDouble(alpha);
					}
				}
				catch (NumberFormatException e) {
					alpha = "";
					arguments = new Object[3];
					arguments[0] = new String("STRTL");
					arguments[1] = new String("LS");
					arguments[2] = currentElement.getName();
					ErrorProcessor.notifyError(13229, arguments,
						ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				if(alpha.compareTo("0") != 0) {
					if(numberIn < 0) {
						if (alpha.equals("-1") || alpha.equals("-1.") || alpha.equals("-1.0")) {	
							// leave -1 unset; the warning below is still issued
						}
						else {
						((ScsLoss) lossMethodS).setStrtl(String.valueOf(numberIn * -1.0));
						}
						arguments = new Object[2];
						arguments[0] = new String("STRTL");
						arguments[1] = currentElement.getName();
						ErrorProcessor.notifyError(13209, arguments,
								ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
					else {
						((ScsLoss) lossMethodS).setStrtl(alpha);
					}
				}
				alpha = cardFields[1];
				numberIn = 0;
				try {
					numberIn = Double.parseDouble(alpha);
				}
				catch (NumberFormatException e) {
					alpha = "";
					arguments = new Object[3];
					arguments[0] = new String("CRVNBR");
					arguments[1] = new String("LS");
					arguments[2] = currentElement.getName();
					ErrorProcessor.notifyError(13229, arguments,
						ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				if(numberIn < 0) {
					if (alpha.equals("-1") || alpha.equals("-1.") || alpha.equals("-1.0")) {	
						// leave -1 unset; the warning below is still issued
					}
					else {
					((ScsLoss) lossMethodS).setCrvnbr(String.valueOf(numberIn * -1.0));
					}
					arguments = new Object[2];
					arguments[0] = new String("CRVNBR");
					arguments[1] = currentElement.getName();
					ErrorProcessor.notifyError(13209, arguments,
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				else {
					((ScsLoss) lossMethodS).setCrvnbr(alpha);
				}

				if (cardFields[2] != null && cardFields[2].length() > 0) {
					((ScsLoss) lossMethodS).setParameter(cardFields[2]);
				}

				// More than three fields carry a second SCS set in fields 3-5. STRTL there follows
				// the same "0" rule as field 0.
				if (fieldCount > 3) {
					lossMethodS = (ScsLoss) basinModel.setLoss2Method(LossRateMethod.SCS_LOSS);
					alpha = cardFields[3];
					numberIn = 0;
					try {
						if(alpha.compareTo("0") != 0) {
							numberIn = Double.parseDouble(alpha);
						}
					}
					catch (NumberFormatException e) {
						alpha = "";
						arguments = new Object[3];
						arguments[0] = new String("STRTL");
						arguments[1] = new String("LS");
						arguments[2] = currentElement.getName();
						ErrorProcessor.notifyError(13229, arguments,
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
					if(alpha.compareTo("0") != 0) {
						if(numberIn < 0) {
							if (alpha.equals("-1") || alpha.equals("-1.") || alpha.equals("-1.0")) {	
								// leave -1 unset; the warning below is still issued
							}
							else {
							((ScsLoss)lossMethodS).setStrtl(String.valueOf(numberIn * -1.0));
							}
							arguments = new Object[2];
							arguments[0] = new String("STRTL");
							arguments[1] = currentElement.getName();
							ErrorProcessor.notifyError(13209, arguments,
									ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
						}
						else {
							((ScsLoss)lossMethodS).setStrtl(alpha);
						}
					}
					alpha = cardFields[4];
					numberIn = 0;
					try {
						numberIn = Double.parseDouble(alpha);
					}
					catch (NumberFormatException e) {
						alpha = "";
						arguments = new Object[3];
						arguments[0] = new String("CRVNBR");
						arguments[1] = new String("LS");
						arguments[2] = currentElement.getName();
						ErrorProcessor.notifyError(13229, arguments,
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
					if(numberIn < 0) {
						if (alpha.equals("-1") || alpha.equals("-1.") || alpha.equals("-1.0")) {	
							// leave -1 unset; the warning below is still issued
						}
						else {
						((ScsLoss)lossMethodS).setCrvnbr(String.valueOf(numberIn * -1.0));
						}
						arguments = new Object[2];
						arguments[0] = new String("CRVNBR");
						arguments[1] = currentElement.getName();
						ErrorProcessor.notifyError(13209, arguments,
								ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
					else {
						((ScsLoss)lossMethodS).setCrvnbr(alpha);
					}
					if (cardFields[5] != null && cardFields[5].length() > 0) 
						((ScsLoss) lossMethodS).setParameter(cardFields[5]);
				}
			}

			/* Checking for unit hydrograph records. */
			/* Tabular unit hydrograph. */
			else if (alpha.substring(7, 9).compareTo("UI") == 0) {
				currentRecord.visible = true;
				parseFields(alpha);
				// The first UI record switches the element to a tabular transform and seeds a
				// leading 0.0 ordinate. Later UI records append their fields after it. Example:
				// records with 3 and then 2 fields give 6 ordinates: 0.0, a, b, c, d, e.
				if (tabularCount == 0) {
					transform = basinModel.setTransformMethod(TransformMethod.TABULAR_TRANSFORM);
					tabularCount = 1;
					tabularOrdinates.setSize(tabularCount);
					tabularOrdinates.element(0).set("0.0");
				}
				// The array grows by exactly this record's field count, so every record extends
				// the table.
				tabularOrdinates.resize(tabularCount + fieldCount);
				for (int j = 0; j < fieldCount; j++)
					tabularOrdinates.element(tabularCount++).set(cardFields[j]);
			}

			/* Clark unit hydrograph. */
			else if (alpha.substring(7, 9).compareTo("UC") == 0) {
				currentRecord.visible = true;
				transform = basinModel.setTransformMethod(TransformMethod.CLARK);
				unitHydrographMethodC = (ClarkTransform) transform;

				parseFields(alpha);
				double numberIn;
				alpha = cardFields[0];
				numberIn = 0;
				try {
					numberIn = Double.parseDouble(alpha);
				}
				catch (NumberFormatException e) {
					alpha = "";
					arguments = new Object[3];
					arguments[0] = new String("TC");
					arguments[1] = new String("UC");
					arguments[2] = currentElement.getName();
					ErrorProcessor.notifyError(13229, arguments,
						ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				if(numberIn < 0) {
					// For TC, both -1 and -2, in any of the three spellings, leave the value
					// unset. Other negatives are stored as their absolute value.
					if (alpha.equals("-1") || alpha.equals("-1.") || alpha.equals("-1.0") || 
							alpha.equals("-2") || alpha.equals("-2.") || alpha.equals("-2.0")) {	
						// leave -1 and -2 unset; the warning below is still issued
					}
					else {
						unitHydrographMethodC.setTc(String.valueOf(numberIn * -1.0));
					}
					arguments = new Object[2];
					arguments[0] = new String("TC");
					arguments[1] = currentElement.getName();
					ErrorProcessor.notifyError(13209, arguments,
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				else {
					unitHydrographMethodC.setTc(alpha);
				}
				alpha = cardFields[1];
				numberIn = 0;
				try {
					numberIn = Double.parseDouble(alpha);
				}
				catch (NumberFormatException e) {
					alpha = "";
					arguments = new Object[3];
					arguments[0] = new String("R");
					arguments[1] = new String("UC");
					arguments[2] = currentElement.getName();
					ErrorProcessor.notifyError(13229, arguments,
						ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				if(numberIn < 0) {
					if (alpha.equals("-1") || alpha.equals("-1.") || alpha.equals("-1.0")) {	
						// leave -1 unset; the warning below is still issued
					}
					else {
					unitHydrographMethodC.setR(String.valueOf(numberIn * -1.0));
					}
					arguments = new Object[2];
					arguments[0] = new String("R");
					arguments[1] = currentElement.getName();
					ErrorProcessor.notifyError(13209, arguments,
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				else {
					unitHydrographMethodC.setR(alpha);
				}

			}

			/* Modified Clark unit hydrograph. */
			else if (alpha.substring(7, 9).compareTo("UM") == 0) {
				currentRecord.visible = true;
				// currentElement is the same object as basinModel, so this is the same call
				// through another reference.
				transform = ((BasinModel) currentElement).setTransformMethod(TransformMethod.MOD_CLARK);

				parseFields(alpha);
				((ModClarkTransform) transform).setTc(cardFields[0]);
				((ModClarkTransform) transform).setR(cardFields[1]);

			}

			/* Snyder unit hydrograph. */
			else if (alpha.substring(7, 9).compareTo("US") == 0) {
				currentRecord.visible = true;
				transform = basinModel.setTransformMethod(TransformMethod.SNYDER);
				unitHydrographMethodS = (SnyderTransform) transform;

				parseFields(alpha);
				double numberIn;
				alpha = cardFields[0];
				numberIn = 0;
				try {
					numberIn = Double.parseDouble(alpha);
				}
				catch (NumberFormatException e) {
					alpha = "";
					arguments = new Object[3];
					arguments[0] = new String("TP");
					arguments[1] = new String("US");
					arguments[2] = currentElement.getName();
					ErrorProcessor.notifyError(13229, arguments,
						ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				if(numberIn < 0) {
					if (alpha.equals("-1") || alpha.equals("-1.") || alpha.equals("-1.0")) {	
						// leave -1 unset; the warning below is still issued
					}
					else {
					unitHydrographMethodS.setTp(String.valueOf(numberIn * -1.0));
					}
					arguments = new Object[2];
					arguments[0] = new String("TP");
					arguments[1] = currentElement.getName();
					ErrorProcessor.notifyError(13209, arguments,
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				else {
					unitHydrographMethodS.setTp(alpha);
				}
				alpha = cardFields[1];
				numberIn = 0;
				try {
					numberIn = Double.parseDouble(alpha);
				}
				catch (NumberFormatException e) {
					alpha = "";
					arguments = new Object[3];
					arguments[0] = new String("CP");
					arguments[1] = new String("US");
					arguments[2] = currentElement.getName();
					ErrorProcessor.notifyError(13229, arguments,
						ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				if(numberIn < 0) {
					if (alpha.equals("-1") || alpha.equals("-1.") || alpha.equals("-1.0")) {	
						// leave -1 unset; the warning below is still issued
					}
					else {
					unitHydrographMethodS.setCp(String.valueOf(numberIn * -1.0));
					}
					arguments = new Object[2];
					arguments[0] = new String("CP");
					arguments[1] = currentElement.getName();
					ErrorProcessor.notifyError(13209, arguments,
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				else {
					unitHydrographMethodS.setCp(alpha);
				}
			}

			/* SCS unit hydrograph. */
			else if (alpha.substring(7, 9).compareTo("UD") == 0) {
				currentRecord.visible = true;
				transform = basinModel.setTransformMethod(TransformMethod.SCS_TRANSFORM);
				unitHydrographMethodD = (ScsTransform) transform;

				parseFields(alpha);
				double numberIn;
				alpha = cardFields[0];
				numberIn = 0;
				try {
					numberIn = Double.parseDouble(alpha);
				}
				catch (NumberFormatException e) {
					alpha = "";
					arguments = new Object[3];
					arguments[0] = new String("TLAG");
					arguments[1] = new String("UD");
					arguments[2] = currentElement.getName();
					ErrorProcessor.notifyError(13229, arguments,
						ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				if(numberIn < 0) {
					if (alpha.equals("-1") || alpha.equals("-1.") || alpha.equals("-1.0")) {	
						// leave -1 unset; the warning below is still issued
					}
					else {
					// The lag is scaled by 60 before it is stored, and the sign is dropped. "-0.5"
					// stores "30.0", "2" stores "120.0". Unlike the other fields, a parse failure
					// leaves numberIn at 0, so "0.0" is stored rather than an empty string.
					unitHydrographMethodD.setTlag(String.valueOf(numberIn * -60.0));
					}
					arguments = new Object[2];
					arguments[0] = new String("TLAG");
					arguments[1] = currentElement.getName();
					ErrorProcessor.notifyError(13209, arguments,
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				else {
					unitHydrographMethodD.setTlag(String.valueOf(numberIn * 60.0));
				}
			}

			/***************************************************/
			/* Kinematic wave UK record: fills the first free two-plane parameter set. */

			else if (alpha.substring(7, 9).compareTo("UK") == 0) {
				currentRecord.visible = true;

				// An earlier transform on this element, for example from a UC record before this
				// one, is kept rather than replaced. The casts below then require it to be a
				// TransformParameters.
				if (transform == null)
					transform = basinModel.setTransformMethod(TransformMethod.KINEMATIC_WAVE);

				parseFields(alpha);

				int slot;
				// The first UK record fills slot 1 and every later one fills slot 2. A third UK
				// record therefore overwrites the second.
				if (!((TransformParameters) transform).isDefined(1))
					slot = 1;
				else
					slot = 2;

				twoPlane = ((TransformParameters) transform).getTwoPlane(slot);
				twoPlane.setDistance(cardFields[0]);
				twoPlane.setSlope(cardFields[1]);
				twoPlane.setManning(cardFields[2]);
				if (cardFields[3].length() > 0)
					twoPlane.setStation(cardFields[3]);
				// Steps default to "5" when field 4 is empty.
				if (cardFields[4].length() > 0)
					twoPlane.setSteps(cardFields[4]);
				else
					twoPlane.setSteps("5");
				((TransformParameters) transform).setTwoPlaneUsed(slot, true); // Activate parm set
			}

			/***************************************************/
			/* Kinematic wave RK and RD (direct runoff) records. */
			else if (alpha.substring(7, 9).compareTo("RK") == 0
					|| alpha.substring(7, 9).compareTo("RD") == 0) {
				currentRecord.visible = true;
				if (transform == null)
					transform = basinModel.setTransformMethod(TransformMethod.KINEMATIC_WAVE);

				parseFields(alpha);

				/* First inactive parameter set, else the third. */
				int slot;
				// RK and RD records take the lowest plane set not yet active. Once sets 1 and 2
				// are active, every further record lands in set 3.
				if (!((TransformParameters) transform).isPlaneActive(1))
					slot = 1;
				else if (!((TransformParameters) transform).isPlaneActive(2))
					slot = 2;
				else
					slot = 3;

				// Columns 5-6 of the label give a second code. If it is neither RK nor RD, this
				// record always fills slot 3. If plane 1 is already in use and plane 2 is not, the
				// plane-1 values are shifted into plane 2 first. Plane 1 is then blanked back to
				// an empty trapezoid, and both sets are marked used, so the plane order stays
				// packed from slot 1.
				if ((alpha.substring(5, 7).compareTo("RK") != 0)
						&& (alpha.substring(5, 7).compareTo("RD") != 0)) {
					slot = 3;
					if ((((TransformParameters) transform).isPlaneActive(1))
							&& !((TransformParameters) transform).isPlaneActive(2)) {
						threePlane = ((TransformParameters) transform)
								.getThreePlane(1);
						nonLinearPlane = ((TransformParameters) transform)
								.getThreePlane(2);
						nonLinearPlane.setBottomWidth(threePlane
								.getBottomWidth().stringValue());
						nonLinearPlane.setSideSlope(threePlane.getDepth().stringValue());
						nonLinearPlane.setDepth(threePlane.getSideSlope().stringValue());
						nonLinearPlane.setSlope(threePlane.getSlope().stringValue());
						nonLinearPlane.setRoughness(threePlane.getRoughness()
								.stringValue());
						nonLinearPlane.setShape(threePlane.getShape());
						nonLinearPlane.setStorage(threePlane.getStorage().stringValue());

						threePlane.setBottomWidth("");
						threePlane.setSideSlope("");
						threePlane.setDepth("");
						threePlane.setSlope("");
						threePlane.setRoughness("");
						threePlane.setShape(CrossSectionShape.TRAPEZOID);
						threePlane.setStorage("");
						((TransformParameters) transform).setPlaneUsed(1,
								true); // activate 1st parm set
						((TransformParameters) transform).setPlaneUsed(2,
								true); // activate 2nd parm set
					}
				}

				threePlane = ((TransformParameters) transform).getThreePlane(slot);
				threePlane.setBottomWidth(cardFields[0]);
				threePlane.setDepth(cardFields[1]);
				threePlane.setSideSlope(cardFields[2]);
				// Slot 3 always takes its storage from the element's unit value and ignores field
				// 3.
				if (slot == 3)
					threePlane.setStorage(currentElement.getUnitValue().stringValue());
				else if (cardFields[3].length() > 0)
					threePlane.setStorage(cardFields[3]);
				// Matching is by substring on the upper-cased field, checked in the order TRAP,
				// DEEP, CIRC. An empty or unknown shape falls back to trapezoid.
				alphaUpper = cardFields[4].toUpperCase();
				if (alphaUpper.length() == 0)
					threePlane.setShape(CrossSectionShape.TRAPEZOID);
				else if (alphaUpper.indexOf("TRAP") > -1)
					threePlane.setShape(CrossSectionShape.TRAPEZOID);
				else if (alphaUpper.indexOf("DEEP") > -1)
					threePlane.setShape(CrossSectionShape.DEEP);
				else if (alphaUpper.indexOf("CIRC") > -1)
					threePlane.setShape(CrossSectionShape.CIRCULAR);
				else
					threePlane.setShape(CrossSectionShape.TRAPEZOID);
				// A missing slope is stored as a zero HecDouble built with -1 as its second
				// argument. Its doubleValue is 0.0, so the roughness check below then picks 1.0.
				// With both fields empty: slope 0.0, roughness 1.0.
				if (cardFields[5].length() > 0)
					threePlane.setSlope(cardFields[5]);
				else
					threePlane.setSlope(new HecDouble(0.0, -1));
				if (cardFields[6].length() > 0)
					threePlane.setRoughness(cardFields[6]);
				else if (threePlane.getSlope().doubleValue() == 0.0)
					threePlane.setRoughness(new HecDouble(1.0, -1));
				else
					threePlane.setRoughness(new HecDouble(0.0, -1));

				// Any "Y" anywhere in field 7 turns the transfer flag on. Nothing in this method
				// turns it off again, so one record is enough for the whole element.
				if (cardFields[7].toUpperCase().indexOf("Y") > -1)
					((TransformParameters) transform).setTransferFlag(true);

				// Skew defaults to "5" when field 8 is empty, the same default used for two-plane
				// steps.
				if (cardFields[8].length() > 0)
					threePlane.setSkew(cardFields[8]);
				else
					threePlane.setSkew("5");
				// RD records also raise the direct runoff flag. It is set only here and never
				// cleared by RK records.
				if ((alpha.substring(7, 9).compareTo("RD") == 0)) {
					((TransformParameters) transform).setDirectRunoffFlag(true);
				}

				((TransformParameters) transform).setPlaneUsed(slot, true); // activate parm set
			}

			/* Never reached: RK records are handled above. */
			else if (alpha.substring(7, 9).compareTo("RK") == 0) {
				if (transform != null)
					oldMethod = transform.getMethod();
				else
					oldMethod = TransformMethod.UNSPECIFIED_TRANSFORM;
				if (oldMethod.equals(TransformMethod.KINEMATIC_WAVE)) {
					currentRecord.visible = true;
					parseFields(alpha);
					((TransformParameters) transform).setChannelDistance(cardFields[0]);
					((TransformParameters) transform).setChannelSlope(cardFields[1]);
					((TransformParameters) transform).setChannelManning(cardFields[2]);
				}
			}

			else if (alpha.substring(7, 9).compareTo("RX") == 0) {
				// Each RX or RY record writes from index 0 on an array that is never resized here.
				// A later record of the same type overwrites earlier values rather than appending,
				// unlike UI ordinates.
				currentRecord.visible = true;
				parseFields(alpha);
				for (int j = 0; j < fieldCount; j++)
					rxValues.element(j).set(cardFields[j]);
			}

			else if (alpha.substring(7, 9).compareTo("RY") == 0) {
				currentRecord.visible = true;
				parseFields(alpha);
				for (int j = 0; j < fieldCount; j++)
					ryValues.element(j).set(cardFields[j]);
			}
		}


		/*
		 * Apply derived data to the element after all records are read.
		 */

		/* No loss record: carry the loss rates over from the previous subbasin. */
		if (lossSet == 0) {
			if (baseElement != null) {
				// The loss rates carry over from the previous subbasin in slot 1. For a
				// kinematic-wave element the previous element's secondary loss is also copied into
				// slot 2 when it exists.
				basinModel.applyLossRate(baseElement.sortChildren(), 1);
					if (basinModel.getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE)) {
							LossRate secondary = baseElement.isResidualFlowAdjusted();
							if (secondary != null) {
								basinModel.applyLossRate(secondary, 2);
							}
					}
			} else {
				// The first subbasin processed has no predecessor, so missing loss records mean no
				// loss method at all.
				basinModel.setLoss1Method(LossRateMethod.LOSS_RATE_NONE);
				if (basinModel.getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE)) {
					basinModel.setLoss2Method(LossRateMethod.LOSS_RATE_NONE);
				}
			}
		}

		/* No baseflow record: carry the baseflow over from the previous subbasin. */
		if (baseflowSet == 0) {
			// The baseflow carries over from the previous subbasin. A BF record with no fields
			// still counts as set, so it forces "none" instead of inheriting.
			if (baseElement != null) {
				basinModel.setBaseflowMethod(baseElement.getBaseflow());
			} else {
				basinModel.setBaseflowMethod(BaseflowMethod.BASEFLOW_NONE);
			}
		}

		// Ordinates are written only if the transform is still tabular after all records. A later
		// UC, US or similar record replaces the method and the collected ordinates are dropped.
		if (tabularCount > 0 && transform != null
				&& basinModel.getTransformMethod().equals(TransformMethod.TABULAR_TRANSFORM)) {
			/* Tabular. */
			dataManager = DataManager.getPairedDataManager();
			name = basinModel.getName();

			/* Check for unit hydrograph by this name.  If found use it. */
			hydrograph = dataManager.findTimePattern(name, PairedDataType.UNIT_HYDROGRAPH);
			if (hydrograph == null) {
				name = dataManager.generateName(PairedDataType.UNIT_HYDROGRAPH);
				hydrograph = dataManager.findTimePattern(name, PairedDataType.UNIT_HYDROGRAPH);
			}

			/* Check metric (unit system 2). */
			if (basin.getUnitSystem() == 2)
				hydrograph.setUnits("M3/S", false);
			else
				hydrograph.setUnits("CFS", false);
			hydrograph.setUseExternalDssFile(false);
			// Ordinates are written at the run control interval, so that interval must be set
			// before this processor runs.
			hydrograph.writeValues(runControl.getInterval(), tabularOrdinates);
			((TabularTransform) transform).setName(name);
		}

		/* Store RX/RY values as a distance-elevation table. */
		if (basinModel.getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE)
			&& rxValues.numberElements() > 0) {
			dataManager = DataManager.getPairedDataManager();
			name = basinModel.getName();

			/* Check for a table by this name.  If found use it. */
			data = dataManager.findPairedDataTable(name, PairedDataType.DISTANCE_ELEVATION);
			// As with the hydrograph, the generated-name lookup must return a table, because it is
			// used without a null check.
			if (data == null) {
				name = dataManager.generateName(PairedDataType.DISTANCE_ELEVATION);
				data = dataManager.findPairedDataTable(name, PairedDataType.DISTANCE_ELEVATION);
			}
			if (basin.getUnitSystem() == 2)
				data.setUnits("M", "M", false);
			else
				data.setUnits("FT", "FT", false);
			data.setUseExternal(false);
			// RX values become distances and RY values become elevations. Both arrays are written
			// as filled, so matching RX and RY counts are up to the input.
			data.writeData(rxValues, ryValues);
			((TransformParameters) transform).setName(name);
		}

		/* Check for Kinematic and Loss Method */
		if (basinModel.getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE)) {
			// A kinematic-wave element without a secondary loss gets a second loss set of the same
			// method as the first.
			if (basinModel.isResidualFlowAdjusted() == null) {
				basinModel.setLoss2Method(basinModel.getLossRateMethod());
			}
		}

		/* Remember this subbasin for the next one. */
		baseElement = basinModel;
	}
}
