package com.ixnebex.animation.dialogs;

import hec.heclib.util.HecTime;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * Date picker backed by a slider whose position counts time increments from the start date, so
 * position 0 is the start date.
 */
public class DateSliderSelector extends AbstractSliderSelector {
	private HecTime _endDate = new HecTime();
	private HecTime _startDate = new HecTime();
	private HecTime _currentDate = new HecTime();
	/**
	 * Date style code passed to HecTime when formatting the start, end and selected labels.
	 */
	private int     _dateStyle = 104;
	private boolean _displayYear = true;
	private int     _timeIncrement = 3;
	private int     _incMultiplier = 1; // increment of 1

	public DateSliderSelector(Frame parent) {
		super(parent);
	}
	
	public DateSliderSelector(Dialog parent) {
		super(parent);
	}

	/**
	 * Start and end are copied, so later changes to the caller's HecTime objects do not move the
	 * range.
	 */
	public DateSliderSelector(Frame parent, HecTime start, HecTime end){
		this(parent);
		_startDate = new HecTime(start);
		_endDate = new HecTime(end);
	}
	
	public DateSliderSelector(Dialog parent, HecTime start, HecTime end){
		this(parent);
		_startDate = new HecTime(start);
		_endDate = new HecTime(end);
	}
	
	/**
	 * If you don't need to display the year set to false.
	 *
	 */
	public void setDisplayYear(boolean display){
		_displayYear = display;
	}
	

	@Override
	protected void updateCurrentLabelAction(){
		// Converts the slider position back into a date: start plus position times the multiplier,
		// counted in the current time increment.
		int value = _slider.getValue();
		_currentDate.set(_startDate);
		_currentDate.setTimeIncrement(_timeIncrement);
		_currentDate.add(value*_incMultiplier);

		// Boolean.getBoolean reads a JVM system property, so this branch is taken only when the
		// program runs with -DDATE_SLIDER_DEBUG=true.
		if(Boolean.getBoolean("DATE_SLIDER_DEBUG")){
			String current = _currentDate.dateAndTime(4);
			_selectedLbl.setText( current );
		}else{
			if(!_displayYear){
				String current = _currentDate.date(4);
				// Keeps only the first five characters of style 4, leaving out the year part.
				current = current.substring(0, 5);
				_selectedLbl.setText( current );
			}
			else
				_selectedLbl.setText( _currentDate.dateAndTime(_dateStyle) );
		}
	}
	public void setDateStyle(int dateStyle){
		_dateStyle = dateStyle;
		fillForm();
		updateCurrentLabelAction();
	}
	
	/**
	 * The date is copied into the existing object, so the HecTime passed in is not kept. The
	 * slider range is not updated until fillForm or setTimeIncrement runs.
	 */
	public void setStartDate(HecTime start){
		_startDate.set(start);
		_startDate.showTimeAsBeginningOfDay(true);
		_startDate.setTimeIncrement(_timeIncrement);
	}
	public void setEndDate(HecTime end){
		_endDate.set(end);
		_endDate.showTimeAsBeginningOfDay(true);
		_endDate.setTimeIncrement(_timeIncrement);
	}
	
	public void setCurrentDate(HecTime current){
		_currentDate.set(current);
		_currentDate.setTimeIncrement(_timeIncrement);
	}
	
	public HecTime getCurrentDate(){
		return new HecTime(_currentDate);
	}
	
	/**
	 * Sets the HecTime time increment and multiplier used to step the slider.
	 * 
	 * @param increment HecTime increment constant
	 * @param multiplier number of time increments per slider step
	 */
	public void setTimeIncrement(int increment, int multiplier) {
		_incMultiplier = multiplier;
		_timeIncrement = increment;

		_startDate.setTimeIncrement(increment);
		_endDate.setTimeIncrement(increment);
		_currentDate.setTimeIncrement(increment);


		// The range can only be derived once both ends are set.
		if(_startDate.isDefined() && _endDate.isDefined()){

			// Integer division: a span of 10 increments with multiplier 3 gives a maximum of 3,
			// and the last 1 increment is dropped. A multiplier of 0 throws ArithmeticException.
			int max = steps(_endDate);
			int value = steps(_currentDate);

			_slider.setMaximum( max );
			_slider.setValue( value );
		}
	}
	
	/**
	 * Sets the multiplier used in conjunction with the time increment when determining how far 
	 * to increment the slider.
	 * 
	 * @param multiplier number used to determine how far to increment the slider. (e.g. a multiplier of 2 means each
	 * increment of the slider is 2 times the value of the time increment.)
	 */
	public void setIncrementMultiplier(int multiplier) {
		setTimeIncrement(_timeIncrement, multiplier);
	}
	
	/** The slider position of a date: the increments times the multiplier from the start date. */
	private int steps(HecTime date) {
		return _startDate.computeNumberIntervals(date, _timeIncrement) / _incMultiplier;
	}

	public void setTimeIncrement(int increment){
		setTimeIncrement(increment, _incMultiplier);
	}
	
	protected void removeChangeListeners(){
		_slider.removeChangeListener(_sliderListener);
	}
	
	public void addChangeListeners(){
		_slider.addChangeListener(_sliderListener);
	}

	/**
	 * Fill anything that can be changed in the dialog
	 */
	public void fillForm(){
		// Listeners are removed while the bounds change, so setMaximum does not fire a selection
		// change that would overwrite the current date.
		if (_startDate != null && _endDate != null) {
		
			removeChangeListeners();
			
			if(_displayYear){
				_startLbl.setText( _startDate.date(_dateStyle) );
				_endLbl.setText( _endDate.date(_dateStyle) );
				_slider.setMinimum(0);
				int max = steps(_endDate);
				if( _slider.getMaximum() != max ){
					_slider.setMaximum( max );	
				}
			} else {
				String start = _startDate.date(4);
				start = start.substring(0, 5);
				_startLbl.setText( start );
				
				String end = _endDate.date(4);
				end = end.substring(0, 5);
				_endLbl.setText( end );
				
				_slider.setMinimum(0);
				int max = steps(_endDate);
				if( _slider.getMaximum() != max ){
					_slider.setMaximum( max );	
				}
			}
			addChangeListeners();
		}
		
		if(_currentDate.isDefined()){
			
			if(Boolean.getBoolean("DATE_SLIDER_DEBUG")){
				String current = _currentDate.dateAndTime(4);
				_selectedLbl.setText( current );
			}else if(!_displayYear){
				String current = _currentDate.date(4);
				current = current.substring(0, 5);
				_selectedLbl.setText( current );
			}else{
				_selectedLbl.setText(_currentDate.date(_dateStyle) );
			}
			
			// The slider position is set after the listeners are added again, so this setValue can
			// notify listeners.
			_slider.setValue( steps(_currentDate) );
		}
	}

	public HecTime getSelectedDate() {
		// Returns null after a cancel; callers must check for it.
		if( isCanceled() )
			return null;
		return new HecTime(_currentDate);
	}
	
	public HecTime getStartTime() {
		return new HecTime(_startDate);
	}

	public HecTime getEndTime() {
		return new HecTime(_endDate);
	}

	@Override
	public void setPaused(boolean paused) {
		// Pause is disabled for the date slider selector
	}

	@Override
	public void play(int startPos) {
		// Autoplay is disabled for the date slider selector
	}
	
	@Override
	public void stopPlay() {
		// Autoplay is disabled for the date slider selector
	}
}
