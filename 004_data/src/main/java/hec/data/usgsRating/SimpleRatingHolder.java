package hec.data.usgsRating;

import hec.io.PairedDataContainer;
import hec.lang.Const;

import javax.swing.event.EventListenerList;

/**
 * Manages USGS SimpleRating objects.
 */
public class SimpleRatingHolder implements RatingDataChange
{		
	/**
	 * Listeners of both SimpleRatingListener and StreamRatingListener share this one list; each
	 * fire method asks only for its own listener class.
	 */
	EventListenerList listenerList = new EventListenerList();
	
	/**
	 * May be null; isValid reports that, and getPairedDataContainer returns null for it.
	 */
	protected SimpleRating _rating;	
	/**
	 * Built lazily from the rating. The insert, add, remove and set methods change only this cache
	 * until save() writes it back to the rating.
	 */
	protected PairedDataContainer _pdc;

	/**
	 * Create new SimpleRatingHolder Object.
	 * @param rating Rating to hold
	 */
	public SimpleRatingHolder(SimpleRating rating)
	{				
		_rating = rating;		
	}			
	
	/**
	 * @return The name of the rating
	 */
	@Override
	public String toString()
	{	
		return _rating.toString();
	}
		
	/**
	 * @return Is this a valid rating
	 */
	public boolean isValid()
	{			
		return _rating != null;						
	}
	
	/**
	 * @return USGS Rating object of the data
	 */
	public SimpleRating getRating()
	{
		return _rating;		
	}
	
	/**
	 * @return Serial Number of the rating	 
	 */
	public int getSerialNumber()
	{
		return _rating.getSerialNumber();
	}
	
	/**
	 * @param serialNumber Sets the serial number of the rating
	 */
	public void setSerialNumber(int serialNumber)
	{
		_rating.setSerialNumber(serialNumber);
	}
	
	/**
	 * @return Effective Time of the rating (milliseconds since 1970)  
	 */
	public long getEffectiveTimeLong() 
	{
		return _rating.getEffectiveTimeLong();		
	}
	
	/**
	 * @param effectiveTimeLong Effective Time of the rating (milliseconds since 1970)
	 */
	public void setEffectiveTime(long effectiveTimeLong)
	{
		_rating.setEffectiveTime(effectiveTimeLong);
	}
	
	/**
	 * @return Activated Time of the rating (milliseconds since 1970)
	 */
	public long getActivatedTimeLong()
	{
		return _rating.getActivatedTimeLong();
	}
	
	/**
	 * @return Get Activated Time of the rating as a string
	 */
	public String getActivatedTimeString()
	{
		return _rating.getActivatedTimeString();
	}
	
	/**
	 * @param activatedTimeLong Sets the Activated Time of the rating (milliseconds since 1970)
	 */
	public void setActivatedTime(long activatedTimeLong)
	{
		_rating.setActivatedTime(activatedTimeLong);
	}
	
	/**
	 * Simple equals override
	 * @param obj Object to compare to this one
	 * @return If the SimpleRating objects are equal
	 */
	@Override
	public boolean equals(Object obj)
	{
		// The cast routes to the typed equals below; any other type falls back to Object identity.
		if (obj instanceof SimpleRatingHolder)
			return equals((SimpleRatingHolder)obj);
		return super.equals(obj);		
	}
	
	/**
	 * Compares the held ratings
	 * @param other Other rating to compare to this one
	 * @return If the ratings are equal
	 */
	public boolean equals(SimpleRatingHolder other)
	{
		if (other._rating == null)
			return this._rating == null;
		return other._rating.equals(this._rating);		
	}
	
	/**
	 * Set the comment for the current USGS rating
	 * @param comment Comment for rating
	 */
	public void setComment(String comment)
	{
		_rating.setComment(comment);		
	}
	
	/**
	 * Get the comment for the current USGS rating
	 * @return Comment for rating
	 */
	public String getComment()
	{
		return _rating.getComment();
	}		
	
	/**
	 * @return Number of paired ordinates
	 */
	public int getValueCount()
	{
		PairedDataContainer pdc = getPairedDataContainer();
		// A rating with no measured values leaves xOrdinates null, which counts as zero rows.
		if (pdc.xOrdinates == null)
			return 0;
		return pdc.xOrdinates.length;
	}
	
	/**
	 * @return Name of the rated (dependant axis) parameter
	 */
	public String getRatedParameterName()
	{
		return _rating.getRatedParameterName();
	}
	
	/**
	 * @return Name of the (Independant axis) parameter
	 */
	public String getMeasured1ParameterName()
	{
		return _rating.getMeasured1ParameterName();
	}
	
	/**
	 * Returns a PairedDataContainer that is cached in the SimpleRatingHolder.  If the user
	 * needs a copy of the PairedDataContainer, then it should be cloned.
	 * @return Paired Data Container of the rating which may be null.  
	 * If no rating has been set, null is returned.
	 */	
	public PairedDataContainer getPairedDataContainer()
	{
		if (_rating == null)
			return null;		
		
		// Built once. Later calls return this same instance, so edits made through it last until
		// save() or until the cache is replaced.
		if (_pdc != null)
			return _pdc;
		_pdc = new PairedDataContainer();		
		
		RatingValues sIndep = _rating.getMeasured();
		if (sIndep != null)
		{
			double[] y = sIndep.getValues();
			// The array is stored as returned; this method makes no copy of it.
			_pdc.xOrdinates = y;
			if (y != null)
				_pdc.numberOrdinates = y.length;
		}
		
		RatingValues braw = _rating.getRated();
		if (braw != null)
		{
			// Only one curve is used. yOrdinates[0] holds the rated values, index-aligned with
			// xOrdinates.
			_pdc.yOrdinates = new double[1][0];
			_pdc.yOrdinates[0] = braw.getValues();
		}
		
		_pdc.numberCurves = 1;
		return _pdc;
	}
	
	/**
	 * Removes any paired data tuples that are undefined. A double is considered undefined by the coresponding
	 * is undefined method in the hec.lang.Const class.
	 * @param pdc The PairedDataContainer to remove the undefined values from.  This is NOT done in-place, 
	 * a new PairedDataContainer is always returned.
	 * @return A new PairedDataContainer with all undefined values removed. 
	 */
	private PairedDataContainer removeUndefined(PairedDataContainer pdc)
	{
		PairedDataContainer newPdc = new PairedDataContainer();
		pdc.clone(newPdc);
		// Walk backwards so that removing index i does not shift the lower indexes still to be
		// checked. For example, x = {1, U, 3, U}: i=3 gives {1, U, 3}, then i=1 gives {1, 3}.
		for(int i = pdc.xOrdinates.length - 1; i >= 0; i--)
		{
			if (Const.isUndefined(pdc.xOrdinates[i]) || Const.isUndefined(pdc.yOrdinates[0][i]))
			{
				newPdc.xOrdinates = removeAt(i,newPdc.xOrdinates);
				newPdc.yOrdinates[0] = removeAt(i,newPdc.yOrdinates[0]);
			}
		}
		
		return newPdc;
	}
	
	/**
	 * Saves the cached values of the PairedDataContainer back to the rating,
	 * leaving out undefined pairs.  This should be used instead of calling SimpleRating.setValues
	 */
	public void save()
	{		
		// The measured and rated arrays are written in two separate steps. If the first throws,
		// the error is printed and the second is still attempted.
		PairedDataContainer pdc = removeUndefined(getPairedDataContainer());
		
		RatingValues sIndep = _rating.getMeasured();
		RatingValues braw = _rating.getRated();
		
		try
		{
		sIndep.setValues(pdc.xOrdinates);		
		} catch(RatingException wde)
		{
			wde.printStackTrace();
		}
		
		try
		{
			braw.setValues(pdc.yOrdinates[0]);
		} catch(RatingException wde)
		{
			wde.printStackTrace();
		}
	}
	
	/**
	 * Clears all values, defaulting to a rating withe one row a -3.4028234663852886E38 values.
	 */
	public void clearValues()
	{
		PairedDataContainer pdc = getPairedDataContainer();
		// Leaves exactly one row on each axis, so x and y keep the same length.
		pdc.xOrdinates = new double[]{-3.4028234663852886E38};
		pdc.yOrdinates = new double[1][0];
		pdc.yOrdinates[0] = new double[]{-3.4028234663852886E38};
		pdc.numberOrdinates = 1;
	}
	
	/**
	 * Inserts a raw and measured value to the cached values of this rating.
	 * This method does not call SimpleRatingHolder.save()
	 * @param row Row to inset values at
	 * @param raw Dependant (y axis) value to insert
	 * @param measured Independant (x axis) value to insert
	 */
	public void insertValues(int row, double raw, double measured)
	{
		PairedDataContainer pdc = getPairedDataContainer();
		// Both axes get the same row, so pairs stay aligned. row may be 0..length; row == length
		// appends.
		pdc.yOrdinates[0] = insertAt(row, raw, pdc.yOrdinates[0]);
		pdc.xOrdinates = insertAt(row, measured, pdc.xOrdinates);
		pdc.numberOrdinates++;
	}
	
	/**
	 * Helper method that inserts value into a buffer at the specified index
	 * @param i Index to insert value at
	 * @param value Number to insert
	 * @param old Old buffer to insert value into
	 * @return New buffer with value inserted at the specified index
	 */
	private double[] insertAt(int i, double value, double[] old)
	{
		double[] ret = new double[old.length + 1];		
		// Copy the head [0, i), then shift the tail [i, length) up one slot. For example, {1, 2,
		// 3} with i=1 and value 9 gives {1, 9, 2, 3}.
		if (i > 0)
			System.arraycopy(old, 0, ret, 0, i);
		if (i < old.length)
			System.arraycopy(old, i, ret, i + 1, old.length - i);
		ret[i] = value;
		return ret;
	}
	
	/**
	 * Convenience method that sets a constant rating with an independant value of 0, and a dependant constant value
	 * that is set to the value parameter
	 * @param value New constant value to set this rating to
	 */
	public void setConstantValue(double value)
	{
		try
		{
			// Writes straight to the rating rather than to the cached container.
			_rating.getMeasured().setValues(new double[]{0.0});
			_rating.getRated().setValues(new double[]{value});
		} catch(RatingException ex)
		{
			throw new IllegalStateException(ex);
		}
		_pdc = null;
	}
	
	/**
	 * Adds a dependant (y axis) and independant (x axis) value to the cached values of this rating.
	 * This method does not call SimpleRatingHolder.save()
	 * @param raw Dependant (y axis) value to add
	 * @param measured Independant (x axis) value to add
	 */
	public void addValues(double raw, double measured)
	{
		PairedDataContainer pdc = getPairedDataContainer();
		// Appends to both axes so the pair stays at the same last index.
		pdc.yOrdinates[0] = append(raw, pdc.yOrdinates[0]);
		pdc.xOrdinates = append(measured, pdc.xOrdinates);
		pdc.numberOrdinates++;
	}
	
	/**
	 * Convenience method that appends a value to the end of a buffer
	 * @param value Value to append
	 * @param old Old buffer
	 * @return New Buffer with value appended
	 */
	private double[] append(double value, double[] old)
	{
		double[] ret = new double[old.length + 1];
		System.arraycopy(old, 0, ret, 0, old.length);
		ret[old.length] = value;
		return ret;
	}
	
	/**
	 * Removes an independant (x axis) and dependant (y axis) value to the cached values of this rating
	 * This method does not call SimpleRatingHolder.save()
	 * @param index Index of value to removed onfrom bith the independant and dependant values
	 */
	public void removeValues(int index)
	{
		PairedDataContainer pdc = getPairedDataContainer();
		// An out-of-range index is ignored rather than throwing.
		if (index < 0 || index >= pdc.xOrdinates.length)
			return;
		pdc.xOrdinates = removeAt(index, pdc.xOrdinates);
		pdc.yOrdinates[0] = removeAt(index, pdc.yOrdinates[0]);
		pdc.numberOrdinates--;
	}
	
	/**
	 * Removes a value from the buffer at the specified index
	 * @param i Index of value to remove
	 * @param old Old buffer
	 * @return New buffer with element removed
	 */
	private double[] removeAt(int i, double[] old)
	{
		// Requires 0 <= i < length. For example, {1, 2, 3} with i=1 gives {1, 3}.
		double[] ret = new double[old.length - 1];
		if (i > 0)
			System.arraycopy(old, 0, ret, 0, i);
		if (i < old.length - 1)
			System.arraycopy(old, i + 1, ret, i, old.length - 1 - i);
		return ret;
	}
	
	/**
	 * @param row
	 * @return The cached value of the independant (x axis) value at the row number.
	 */
	public double getMeasuredValue(int row)
	{
		PairedDataContainer pdc = getPairedDataContainer();
		// There is no bounds check; an out-of-range row throws ArrayIndexOutOfBoundsException.
		return pdc.xOrdinates[row];
	}
	
	/**
	 * @param row
	 * @return The cached value of the dependant (y axis) value at the row number.
	 */
	public double getRatedValue(int row)
	{
		PairedDataContainer pdc = getPairedDataContainer();
		return pdc.yOrdinates[0][row];
	}
	
	/**
	 * Sets the cached independant (x axis) value  at the row number to the newly specified value
	 * @param row
	 * @param value Value to replace cached value with
	 */
	public void setMeasuredValue(int row, double value)
	{
		PairedDataContainer pdc = getPairedDataContainer();
		pdc.xOrdinates[row] = value;
	}
	
	/**
	 * Sets the cached dependant (y axis) value  at the row number to the newly specified value
	 * @param row
	 * @param value Value to replace cached value with
	 */
	public void setRatedValue(int row, double value)
	{
		PairedDataContainer pdc = getPairedDataContainer();
		pdc.yOrdinates[0][row] = value;
	}	
	
	/**
	 * @return If this SimpleRating is constant.  This is determined by checking if there is exactly one measured value
	 */
	public boolean isConstant()
	{
		if (_rating == null)
			return false;
		RatingValues sIndep = _rating.getMeasured();
		if (sIndep == null)
			return false;
		// Reads the rating, not the cache, so unsaved edits do not change the answer.
		double[] values = sIndep.getValues();
		return values != null && values.length == 1;
	}
	
	/**
	 * @return The opposite of this.isConstant
	 */
	public boolean isVariable()
	{
		return !isConstant();
	}
	
	/**
	 * @return The first rated value, which is the constant value of a constant SimpleRating.  
	 * -3.4028234663852886E38 is returned if there is no rating or no rated values.
	 */
	public double getConstantValue()
	{
		if (_rating == null)
			return -3.4028234663852886E38;
		// Reads the rating, not the cache.
		RatingValues braw = _rating.getRated();		
		if (braw == null)
			return -3.4028234663852886E38;
		double[] values = braw.getValues();
		if (values == null || values.length == 0)
			return -3.4028234663852886E38;
		return values[0];
	}
	
	/**
	 * Informs listeners that the rating data has changed.
	 */
	public void fireDataChanged()
	{
		// getListeners returns only those registered under SimpleRatingListener.class.
		Object[] listeners = listenerList.getListeners( SimpleRatingListener.class );
		for ( int i=0; i < listeners.length; i++ )
		{
			((SimpleRatingListener) listeners[i]).dataChanged(this);
		}		
	}
	
	/**
	 * Adds provided listener to this objects notifcations
	 * @param listener To add to this objects notifications
	 */
	public void addSimpleRatingListener(SimpleRatingListener listener)
	{
		listenerList.add(SimpleRatingListener.class, listener);
	}
	
	/**
	 * Removes provided listener from this objects notifcations
	 * @param listener To remove from this objects notifications
	 */
	public void removeSimpleRatingListener(SimpleRatingListener listener)
	{
		listenerList.remove(SimpleRatingListener.class, listener);
	}
}
