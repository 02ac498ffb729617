package hms.model.basin.baseflow;

import hec.heclib.util.HecDouble;

import hms.ParameterValue;
import hms.model.BaseflowFactory;
import hms.model.ModelParameter;
import hms.model.Parameter;
import hms.model.basin.BasinModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Class encapsulating tasks common to all aquifer transform subclasses. Each
 * subclass must provide methods for validating itself, building itself from
 * records, and applying changed parameters.
 */
public abstract class BaseflowTransform
{
	//-----------------------------
	// DATA MEMBERS

	/** Basin parent of this object. */
	private BasinModel basinElement = null;

	/** Aquifer element receiving notifications. */
	private SmaGroundwaterBaseflow dataSink = null;

	/**
	 * 1 for primary aquifer and 2 for secondary. This allows subclasses to
	 * change behavior and is used by {@link #setParameter setParameter}
	 */
	private int layerIndex = -1;

	//-----------------------------
	// OBJECT CREATION and DESTRUCTION
	/**
	 * The constructor.
	 */
	protected BaseflowTransform()
	{
	}

	/**
	 * Clear all data members. Call only from within synchronized method.
	 */
	public void clear()
	{
		// After clear, getDataSink and getBasinElement return null until they are set again.
		basinElement = null;
		dataSink = null;
	}

	/**
	 * Set layer of transform.
	 */
	public void setLayerIndex(int index)
	{
		layerIndex = index;
	}

	/**
	 * Sets the basin element.
	 */
	public void setBasinElement(BasinModel e)
	{
		basinElement = e;
	}

	/**
	 * Sets the aquifer element that receives notification of parameter
	 * changes.
	 */
	public void setDataSink(SmaGroundwaterBaseflow o)
	{
		dataSink = o;
	}

	//-----------------------------
	// GETTERS

	/**
	 * Returns the constant declared in this object. Overriden by
	 * subclasses.
	 */
	public SmaGroundwaterTransformMethod getTransformMethod()
	{
		return SmaGroundwaterTransformMethod.UNSPECIFIED;
	}

	/**
	 * Validate method assigns warnings and errors to data members.
	 * @return 		error count
	 */
	public abstract int validate();

	//-----------------------------
	// OBJECT COPYING SETTERS

	/**
	 * Overwrites this object's data members with ones from specified other.
	 */
	public void copyFrom(BaseflowTransform rhs)
	{
		// Only the layer is copied here. Basin element and data sink stay as set on this object.
		layerIndex = rhs.layerIndex;
	}

	//----------------------------------------------
	// Data Management

	/**
	 * Read selected parameters from supplied list. String comparison is
	 * done as (record.name.equalsIgnoreCase("ParameterId")) and
	 * record.parsed=true is used as flag to prevent multiple reads of
	 * same value.
	 * @param	records		The list containing the text records.
	 * @param	layer		baseflow layer identifier, 1 or 2
	 */
	public abstract void readRecords(List records, int layer);

	//-----------------------------
	// GETTERS
	/**
	 * Get data sink.
	 */
	protected SmaGroundwaterBaseflow getDataSink()
	{
		return dataSink;
	}

	/**
	 * Get layer index.
	 */
	protected int getLayerIndex()
	{
		return layerIndex;
	}

	/**
	 * Get basin element.
	 */
	protected BasinModel getBasinElement()
	{
		return basinElement;
	}

	/**
	 * Replaces old value of parameter with new one passed as argument and
	 * applies it, unless the value is unchanged.
	 * 
	 * @param theParameter
	 *            Modifiable basin element parameter
	 * @param theValue
	 *            New value to substitute
	 * @return 0 if the value is unchanged, else the status of setting it
	 */
	protected int updateParameter(ModelParameter theParameter, HecDouble theValue)
	{
		HecDouble value = theParameter.getValue().getHecDouble();

		// A value counts as changed when its precision differs even if the number is equal.
		// Unchanged values are not re-applied, which avoids needless sink notifications.
		if (value.precision() != theValue.precision() || !value.equals(theValue))
		{
			int status = 0;
			status = theParameter.setHecValue(theValue);

			applyParameter(theParameter);
			return status;
		}

		return 0;
	}

	/**
	 * Assigns parameter value from a string and applies it if it was set.
	 * @param theParameter
	 *            Modifiable basin element parameter
	 * @param theValue
	 *            New value to substitute
	 * @return 0, or -3 if the string is not a valid number
	 */
	protected int assignParameter(ModelParameter theParameter, String theValue)
	{
		int result = 0;

		try
		{
			// setValue returns false when nothing was set, and then nothing is applied. A parse
			// failure returns -3 and is not applied either.
			if (!theParameter.parseText(theValue))
				return 0;
		}
		catch (NumberFormatException e)
		{
			return -3;
		}
		applyParameter(theParameter);
		return result;
	}

	/**
	 * Passes a changed parameter through the data sink.
	 * <P>Called only from within a synchronized method - does not synchronize.
	 ***/
	protected abstract void applyParameter(ModelParameter theParameter);

	/**
	 * Called only from within a synchronized method - does not synchronize.
	 * @return 	List containing all parameters that can be set for the basin
	 *			element. 
	 ***/
	public List getParameters()
	{
		return new ArrayList();
	}

	/**
	 * Called only from within a synchronized method - does not synchronize.
	 * @return 	List containing all output parameters of the basin
	 *			element.
	 ***/
	public List getOutputParameters()
	{
		return new ArrayList();
	}

	/**
	 * Sets the specified basin parameter value.
	 * @param theParameter the parameter to set
	 * @param theValue the new value
	 * @return number of parameters set
	 */
	public int setParameter(ModelParameter theParameter, HecDouble theValue)
	{
		return 0;
	}


	
	/**
	 * Gets the specified basin parameter value.
	 * @param theParameter the parameter to get
	 * @return object of type ParameterValue containing
	 * parameter spec.
	 */
	public ParameterValue getParameterSpec(ModelParameter theParameter)
	{
		return new ParameterValue();
	}

	
	/**
	 * Only the reservoir transform's parameter table is searched, so an unknown name throws
	 * IllegalArgumentException rather than returning null.
	 */
	public static Parameter findParameter (String s)
	{
		Parameter p = null;
		
		if (p == null) p = SmaGroundwaterReservoirTransform.lookupParameter(s);
		
		return p;					
	}

	/** The layer parameter with the name, as the baseflow method lists name it. */
	public static BaseflowFactory parameterFromString(String s)
	{
		return (BaseflowFactory) findParameter(s);
	}

}
