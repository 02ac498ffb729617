/*
 * Subclasses read and set these protected fields directly; DataSetTx, for one, checks the preserve
 * flag as values are combined and passes it on when deriving. The copying constructor rebuilds the
 * description through an in-memory serialization round trip, so a copy's description is its own
 * object, while the other two constructors keep the one they are given.
 */
package hec.data.tx;

import hec.data.Parameter;
import hec.data.Units;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * What a time-series data set holds before its values are read: the description, the units,
 * the time window and the rules for gaps and for rejected or missing values.
 */
public class DataSetTxTemplate implements Serializable
{
	protected DescriptionTx _descriptionTx;
	protected Units _units;
	/**
	 * Long.MIN_VALUE stands for an unbounded end; DataSetTx.derive skips the bound check for any
	 * end that holds it, and clearTimeWindow sets both back to it.
	 */
	protected long _startTime = Long.MIN_VALUE;
	protected long _endTime = Long.MIN_VALUE;
	/**
	 * Only one gap limit is nonzero at a time, because each setter zeroes the other; 0 means that
	 * measure is not in use.
	 */
	protected int _maxTimeGapDefinedByMinutes;
	protected int _maxTimeGapDefinedByIntervals;
	protected boolean _preserveRejectedAndMissingValues;

	/** A template in the parameter's default units. */
	public DataSetTxTemplate(DescriptionTx descriptionTx)
	{
		// The units default to those the parameter is listed with.
		this(descriptionTx, new Units(Parameter.getUnitsForParameter(descriptionTx.getParameter())));
	}

	public DataSetTxTemplate(DescriptionTx descriptionTx, Units units)
	{
		_descriptionTx = descriptionTx;
		_units = units;
	}

	/** A copy that can be changed without changing the source. */
	public DataSetTxTemplate(DataSetTxTemplate template) throws DataSetTxException
	{
		if (template == null || template._descriptionTx == null) {
			throw new DataSetTxException("No template to copy");
		}
		// A serialization round trip builds a separate description object, so setOfficeId on the
		// copy leaves the source's description unchanged.
		_descriptionTx = copyDescription(template._descriptionTx);
		// Units are rebuilt from their text for the same reason.
		_units = new Units(template._units.toString());
		_startTime = template._startTime;
		_endTime = template._endTime;
		_maxTimeGapDefinedByMinutes = template._maxTimeGapDefinedByMinutes;
		_maxTimeGapDefinedByIntervals = template._maxTimeGapDefinedByIntervals;
		_preserveRejectedAndMissingValues = template._preserveRejectedAndMissingValues;
	}

	private static DescriptionTx copyDescription(DescriptionTx descriptionTx) throws DataSetTxException
	{
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(descriptionTx);
			out.close();
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
			return (DescriptionTx) in.readObject();
		} catch (IOException | ClassNotFoundException e) {
			DataSetTxException ex = new DataSetTxException("Could not copy the description");
			// The exception type takes only a message, so initCause keeps the I/O or class-loading
			// error for callers.
			ex.initCause(e);
			throw ex;
		}
	}

	public DescriptionTx getDescriptionTx()
	{
		return _descriptionTx;
	}

	/** Sets the office that owns the data on the description. */
	public void setOfficeId(String officeId)
	{
		// Writes through to the held description; with the two-argument constructor that object is
		// the caller's own, so the caller sees the change.
		_descriptionTx.setOfficeId(officeId);
	}

	public Units getUnits()
	{
		return _units;
	}

	public long getStartTime()
	{
		return _startTime;
	}

	public void setStartTime(long startTime)
	{
		_startTime = startTime;
	}

	public long getEndTime()
	{
		return _endTime;
	}

	public void setEndTime(long endTime)
	{
		_endTime = endTime;
	}

	/** Unsets the time window (Long.MIN_VALUE at both ends). */
	public void clearTimeWindow()
	{
		_startTime = Long.MIN_VALUE;
		_endTime = Long.MIN_VALUE;
	}

	public void setMaxTimeGapDefinedByMinutes(int minutes)
	{
		_maxTimeGapDefinedByMinutes = minutes;
		_maxTimeGapDefinedByIntervals = 0;
	}

	public void setMaxTimeGapDefinedByIntervals(int intervals)
	{
		// Setting a gap in intervals clears one set in minutes, e.g. minutes 30 then intervals 2
		// leaves minutes 0.
		_maxTimeGapDefinedByIntervals = intervals;
		_maxTimeGapDefinedByMinutes = 0;
	}

	public int getMaxTimeGapDefinedByMinutes()
	{
		return _maxTimeGapDefinedByMinutes;
	}

	public int getMaxTimeGapDefinedByIntervals()
	{
		return _maxTimeGapDefinedByIntervals;
	}

	public void setPreserveRejectedAndMissingValues(boolean flag)
	{
		_preserveRejectedAndMissingValues = flag;
	}

	public boolean getPreserveRejectedAndMissingValues()
	{
		return _preserveRejectedAndMissingValues;
	}

	public String toString()
	{
		return _descriptionTx + " (" + _units + ")";
	}
}
