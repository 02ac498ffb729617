package hec.data.usgsRating;

import hec.io.PairedDataContainer;

import java.io.IOException;

/**
 * Extends the SimpleRatingHolder base class so more complex methods are exposed
 * 
 */
public abstract class StreamRatingHolder extends SimpleRatingHolder implements RatingShift
{		
	/**
	 * @param rating The Stream Rating rating to set the current stream rating to
	 */
	public StreamRatingHolder(StreamRating rating)
	{
		// Every cast to StreamRating below relies on _rating holding a StreamRating.
		super(rating);
	}
	
	/**
	 * Serializes the stream rating to the specified destination given in the constructor of
	 * the concrete object.
	 * @throws java.io.IOException
	 * @throws RatingException
	 */
	public abstract void serialize() throws IOException, RatingException;
	
	/**
	 * @return If the underlining stream rating has changed from what this object was created
	 * with.
	 * @throws RatingException
	 */
	public abstract boolean hasChanged() throws RatingException;
	
	/**
	 * @return The USGS xml text output of the current stream rating
	 * @throws RatingException
	 */
	public String toXMLString() throws RatingException
	{
		return _rating.toXMLString();
	}
	
	/**
	 * @return The datum elevation of the stream rating
	 */
	public double getDatumElevation()
	{
		return ((StreamRating)_rating).getDatumElevation();		
	}
	
	/**
	 * @param datumElevation Sets the datum elevation of the stream rating
	 */
	public void setDatumElevation(double datumElevation)
	{
		((StreamRating)_rating).setDatumElevation(datumElevation);
	}
	
	/**
	 * Returns a PairedDataContainer that is cached in the SimpleRatingHolder.  If the user
	 * needs a copy of the PairedDataContainer, then it should be cloned.
	 * @return Paired Data Container of the rating which may be null.  
	 * If no rating has been set, null is returned. 
	 */
	@Override
	public PairedDataContainer getPairedDataContainer()
	{
		// The header is applied only when the cache is first built, after the base class fills in
		// the ordinates.
		if (_pdc == null)
		{				
			PairedDataContainer pdc = super.getPairedDataContainer();
			((StreamRating)_rating).setPairedDataContainerHeader(pdc);
			return pdc;
		}
		return super.getPairedDataContainer();				
	}						
	
	/**
	 * @return PairedDataContainer of the stream rating for plotting
	 */
	public PairedDataContainer getPlotData()
	{
		return ((StreamRating)_rating).getPlotData();		
	}
	
	/**
	 * @param shiftIndex Index of shift (starting at 0)
	 * @return The SimpleRatingHolder of the shift specified by the index
	 */
	public SimpleRatingHolder getShift(int shiftIndex)
	{
		SimpleRating sr = ((StreamRating)_rating).getShift(shiftIndex);
		// Each call wraps the shift in a new holder, so each holder has its own cache and listener
		// list.
		return new SimpleRatingHolder(sr);		
	}
	
	/**
	 * @return Number of shifts available in this stream rating
	 */
	public int getShiftCount()
	{
		return ((StreamRating)_rating).getShiftCount();
	}
	
	/**
	 * @return Array of effective times represented as 'HHmm ddMMMyyyy' 
	 */
	public String[] getShiftEffectiveTimeStrings()
	{
        try
        {
			RatingTimeSeries rts = ((StreamRating)_rating).getShifts();
			if (rts == null)
				return null;
			// Same pattern as getShiftEffectiveTimeString: hour and minute, then day, month
			// abbreviation and year.
			return rts.getEffectiveTimeStrings("HHmm ddMMMyyyy");
		}catch(RatingException re)
		{
			re.printStackTrace();
			return null;
		}                     
	}
        
        public String getShiftEffectiveTimeString(int shiftIndex)
        {
            try
            {
              RatingTimeSeries rts = ((StreamRating)_rating).getShifts();
              if (rts == null)
                  return null;
              return rts.getEffectiveTimeString(shiftIndex, "HHmm ddMMMyyyy");
            }catch(RatingException re)
            {
                    re.printStackTrace();
                    return null;
            }
        }
        
        public long getShiftActivatedTimeLong(int shiftIndex)
        {
            return ((StreamRating)_rating).getShift(shiftIndex).getActivatedTimeLong();
        }
	
	/**
	 * 
	 * @param shiftIndex Sets the selected shift.
	 */
	public void setSelectedShift(int shiftIndex)
	{		
		try
		{
			((StreamRating)_rating).setSelectedShift(shiftIndex);
		} catch(RatingException wde)
		{
			wde.printStackTrace();
		}
	}	
	
	/**
	 * @return The selected shift or null if none
	 */
	public SimpleRatingHolder getSelectedShift()
	{
		int sIndex = getSelectedShiftIndex();
		// A -1 from getSelectedShiftIndex, or an index past the last shift, yields null.
		if (sIndex < 0 || sIndex >= getShiftCount())
			return null;
		return getShift(sIndex);
	}
	
	/**
	 * @return The selected shift index (staring at 0).  Negative one is returned if no selected shift.
	 */
	public int getSelectedShiftIndex()
	{
		try
		{
			return ((StreamRating)_rating).getSelectedShift();
		}catch(RatingException wde)
		{
			wde.printStackTrace();
			// -1 means no selected shift; getSelectedShift turns it into null.
			return -1;
		}
	}
	
	/**
	 * Removes the shift from this stream rating.
	 * @param shift Shift to remove  
	 * @throws RatingException
	 */
	public void deleteShift(SimpleRatingHolder shift) throws RatingException
	{		
		SimpleRating sr = shift.getRating();
		((StreamRating)_rating).removeShift(sr);		
		// Listeners are told only after removeShift returns. If it throws, no event fires.
		fireShiftDeleted();
	}
	
	/**
	 * Adds a constant shift rating with the sepecified offset value using the effective and activated times provided.
	 * @param effectiveTimeLong Time since 1970 of the shift
	 * @param activatedTimeLong Time since 1970 of the shift
	 * @param offset Offset to add 
	 * @throws RatingException
	 */
	public void addConstantShift(long effectiveTimeLong, long activatedTimeLong, double offset) throws RatingException
	{
		((StreamRating)_rating).insertConstantShift(effectiveTimeLong, activatedTimeLong, offset);
		// Fires only if the insert did not throw.
		fireShiftAdded();
	}
	
	/**
	 * @return True if this stream rating uses a constant offset.
	 */
	public boolean hasConstantOffset()
	{
		return ((StreamRating)_rating).usesConstantOffset();
	}
	/**
	 * @return True if this stream rating uses a variable offset.
	 */
	public boolean hasVariableOffset()
	{		
		return ((StreamRating)_rating).usesVariableOffsets();
	}
	
	/**
	 * @return The constant offset of this stream rating.
	 */
	public double getConstantOffset()
	{
		return ((StreamRating)_rating).getConstantOffset();
	}
	
	/**
	 * @return The SimpleRatingHolder variable offset if one is used.  If no variable offset is available, then null is returned
	 */
	public SimpleRatingHolder getVariableOffset()
	{
		SimpleRating sr = ((StreamRating)_rating).getVariableOffsets();
		if (sr == null)
			return null;
		return new SimpleRatingHolder(sr);		
	}
	
	/**
	 * Sets the constant offset for this this stream rating.
	 * @param value
	 */
	public void setConstantOffset(double value)
	{
		((StreamRating)_rating).setConstantOffset(value);			
	}
	
	/**
	 * Clears the variable offset by setting it to zero values
	 */
	public void clearVariableOffset()
	{
		((StreamRating)_rating).setVariableOffsets(0.0,0.0);
	}
	
	/**
	 * If a null value is passed in, the variable offet will be cleared
	 * @param value Sets the variable offset rating to the value specified
	 */
	public void setVariableOffset(SimpleRatingHolder value)
	{
		// null means clear, which sets the offsets to 0.0, 0.0 rather than removing them.
		if (value == null)
			clearVariableOffset();
		else
			((StreamRating)_rating).setVariableOffsets(value.getRating());
	}	
	
	/**
	 * Informs listeners that a shift was added
	 */
	public void fireShiftAdded()
	{
		// Only StreamRatingListener registrations are called here. SimpleRatingListener ones go
		// through fireDataChanged.
		Object[] listeners = listenerList.getListeners( StreamRatingListener.class );
		for ( int i=0; i < listeners.length; i++ )
		{
			((StreamRatingListener) listeners[i]).shiftAdded(this);
		}		
	}
	
	/**
	 * Informs listeners that a shift was deleted
	 */
	public void fireShiftDeleted()
	{
		Object[] listeners = listenerList.getListeners( StreamRatingListener.class );
		for ( int i=0; i < listeners.length; i++ )
		{
			((StreamRatingListener) listeners[i]).shiftDeleted(this);
		}		
	}	
	
	/**
	 * Adds provided listener to this objects notifcations
	 * @param listener To add to this objects notifications
	 */
	public void addStreamRatingListener(StreamRatingListener listener)
	{
		listenerList.add(StreamRatingListener.class, listener);
	}
	
	/**
	 * Removes provided listener from this objects notifcations
	 * @param listener To remove from this objects notifications
	 */
	public void removeStreamRatingListener(StreamRatingListener listener)
	{
		listenerList.remove(StreamRatingListener.class, listener);
	}
}
