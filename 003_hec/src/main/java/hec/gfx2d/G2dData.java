package hec.gfx2d;

import hec.map.WorldRect;

import java.util.Observable;

/**
 * Base of plot data sets: the name and units shown, the bounds of the values, the parameters and
 * unit system of the values, and whether x and y are drawn swapped. Observers hear of changes.
 */
public abstract class G2dData extends Observable
{
	public String name = "";
	public String xunits = "";
	public String yunits = "";
	public WorldRect bounds;
	private int _xParameterId = -1;
	private int _yParameterId = -1;
	private int _unitSystem = 0;
	private boolean _swapXYValues = false;
	private static boolean _useDisplayUnits = false;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String toString()
	{
		return name;
	}

	public int getXParameterId()
	{
		return _xParameterId;
	}

	public void setXParameterId(int id)
	{
		_xParameterId = id;
	}

	public int getYParameterId()
	{
		return _yParameterId;
	}

	public void setYParameterId(int id)
	{
		_yParameterId = id;
	}

	/** 0 unknown, 1 English, 2 SI. */
	public int getUnitSystem()
	{
		return _unitSystem;
	}

	public void setUnitSystem(int unitSystem)
	{
		_unitSystem = unitSystem;
	}

	private int _gmtOffset = 0;

	/** Minutes the data's times are ahead of GMT. */
	public int getGmtOffset()
	{
		return _gmtOffset;
	}

	public void setGmtOffset(int minutes)
	{
		_gmtOffset = minutes;
	}

	public boolean useDisplayUnits()
	{
		return _useDisplayUnits;
	}

	public static void setUseDisplayUnits(boolean use)
	{
		_useDisplayUnits = use;
	}

	public boolean swapXYValues()
	{
		return _swapXYValues;
	}

	public void setSwapXYValues(boolean swap)
	{
		if (canSwapXYValues() || !swap)
		{
			_swapXYValues = swap;
			bounds = null;
			setChanged();
			notifyObservers("swap");
		}
	}

	public boolean canSwapXYValues()
	{
		return false;
	}

	public int getCurveCount()
	{
		return 1;
	}

	/** The y values of a curve; null where the data has none. */
	public double[] getYValues(int curve)
	{
		return null;
	}

	public int getXAxisType()
	{
		return G2dObject.LINEAR_AXIS;
	}

	public int getYAxisType()
	{
		return G2dObject.LINEAR_AXIS;
	}

	public void setChanged()
	{
		super.setChanged();
	}

	public void clearChanged()
	{
		super.clearChanged();
	}
}
