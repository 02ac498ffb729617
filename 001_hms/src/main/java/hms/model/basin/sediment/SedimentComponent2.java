package hms.model.basin.sediment;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.BasinElement3;
import hms.model.data.DataIdentifierSet;
import hms.util.NameUtil;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Gradation of the sediment an element produces or takes in: the fraction of the load in each
 * grain class of the sediment context. The fractions must sum to one.
 */
public class SedimentComponent2 {
	private BasinElement3 owner;
	private SedimentContext context;
	private double[] fractions;
	private final List listeners = new ArrayList();

	public SedimentComponent2(BasinElement3 owner, SedimentContext context) {
		this.owner = owner;
		this.context = context;
		fractions = new double[context == null ? 0 : context.getGradeCount()];
	}

	public SedimentComponent2(BasinElement3 owner, SedimentComponent2 source) {
		this.owner = owner;
		this.context = source.context;
		fractions = source.fractions.clone();
	}

	public SedimentContext getContext() {
		return context;
	}

	/** Fraction of the load in grain class i. */
	public double getFraction(int i) {
		return i < fractions.length ? fractions[i] : 0.0;
	}

	public void setFraction(int i, double value) {
		fractions[i] = value;
		fireChanged();
	}

	/** Changes the grain classes; the fractions of classes of the same name are kept. */
	public void setScale(GradeScale grades) {
		SedimentContext scale = (SedimentContext) grades;
		double[] kept = new double[scale.getGradeCount()];
		for (int i = 0; i < kept.length; i++)
			for (int j = 0; context != null && j < context.getGradeCount() && j < fractions.length; j++)
				if (context.getGrade(j).getName().equals(scale.getGrade(i).getName()))
					kept[i] = fractions[j];
		context = scale;
		fractions = kept;
		fireChanged();
	}

	public void addListener(SedimentTask task) {
		synchronized (listeners) {
			listeners.add(task);
		}
	}

	public void removeListener(SedimentTask task) {
		synchronized (listeners) {
			listeners.remove(task);
		}
	}

	private List copyListeners() {
		synchronized (listeners) {
			return new ArrayList(listeners);
		}
	}

	private void fireChanged() {
		for (Iterator it = copyListeners().iterator(); it.hasNext(); )
			((SedimentTask) it.next()).run();
	}

	public void release() {
		for (Iterator it = copyListeners().iterator(); it.hasNext(); )
			((SedimentTask) it.next()).onDisposed();
		synchronized (listeners) {
			listeners.clear();
		}
		owner = null;
	}

	public void dispose() {
		release();
	}

	/** Reports fractions that are negative or do not sum to one; returns the number of errors. */
	public int validate() {
		double sum = 0.0;
		boolean negative = false;
		for (int i = 0; i < fractions.length; i++) {
			sum += fractions[i];
			negative |= fractions[i] < 0.0;
		}
		if (!negative && Math.abs(sum - 1.0) <= 0.001)
			return 0;
		Object[] args = { owner == null ? "" : owner.getName() };
		ErrorProcessor.notifyError(45320, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		return 1;
	}

	/** The gradation reads no gage or table, so no data of its own is newer. */
	public boolean isTimeInRange(hec.heclib.util.HecTime time, String name) {
		return false;
	}

	/** The gradation reads no table, so no reference is renamed. */
	public int setPaired(String oldName, String newName, hms.model.data.PairedDataType type) {
		return 0;
	}

	/** The gradation reads no table, so no reference is removed. */
	public int setPaired(String name, hms.model.data.PairedDataType type) {
		return 0;
	}

	/** The gradation reads no data of its own. */
	public void setIdentifiers(DataIdentifierSet references) {
	}

	/** Reads "Gradation <class>: fraction" records. */
	public void readProperties(List records) {
		for (Iterator it = records.iterator(); it.hasNext(); ) {
			ParameterRecord rec = (ParameterRecord) it.next();
			if (rec.processed)
				continue;
			String key = NameUtil.removeBlanks(rec.key);
			for (int i = 0; context != null && i < fractions.length; i++) {
				if (key.equalsIgnoreCase("Gradation" + context.getGrade(i).getName())) {
					fractions[i] = Double.parseDouble(rec.value.trim());
					rec.processed = true;
				}
			}
		}
	}

	public void writeDetails(PrintWriter writer) {
		for (int i = 0; context != null && i < fractions.length; i++)
			writer.println("     Gradation " + context.getGrade(i).getName() + ": " + fractions[i]);
	}

	/*
	 * The sediment methods of sources, reservoirs and diversions reach the members above under the
	 * names below.
	 */

	public void detach() {
		release();
	}

	public int countErrors() {
		return validate();
	}

	public void addDataReferences(DataIdentifierSet references) {
		setIdentifiers(references);
	}

	public void addTimeSeries(DataIdentifierSet references) {
		setIdentifiers(references);
	}

	public void applyCommands(List records) {
		readProperties(records);
	}

	public void readRecords(List records) {
		readProperties(records);
	}

	public boolean hasDataAt(hec.heclib.util.HecTime time, String name) {
		return isTimeInRange(time, name);
	}

	public boolean isBeforeData(hec.heclib.util.HecTime time, String name) {
		return isTimeInRange(time, name);
	}

	public int renamePairedData(String oldName, String newName, hms.model.data.PairedDataType type) {
		return setPaired(oldName, newName, type);
	}

	public int countPairedSeries(String oldName, String newName, hms.model.data.PairedDataType type) {
		return setPaired(oldName, newName, type);
	}

	public int removePairedData(String name, hms.model.data.PairedDataType type) {
		return setPaired(name, type);
	}

	public int countPairedSeriesByName(String name, hms.model.data.PairedDataType type) {
		return setPaired(name, type);
	}

	public void write(PrintWriter writer) {
		writeDetails(writer);
	}

	public void writeSummary(PrintWriter writer) {
		writeDetails(writer);
	}

	public void writeTo(PrintWriter writer) {
		writeDetails(writer);
	}
}
