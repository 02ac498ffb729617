package hms.model.data;

import hec.heclib.util.HecTime;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Class representing a contiguous sequence of time inclusive.
 */
public class TimeWindow implements Comparable
{
   /** Defines the beginning of the data. */
   private HecTime startTime = new HecTime( );
   /** Defines the ending of the data. */
   private HecTime endTime;
   /** Listeners for this object. */
   private List listeners;
   /**
    * Creates a new empty TimeWindow.
    */
   public TimeWindow( )
   {
      // The constructor always creates its own start and end objects and marks both to show time
      // as beginning of day; every later set call repeats that marking.
      startTime.showTimeAsBeginningOfDay( true );
	
      endTime = new HecTime( );
      endTime.showTimeAsBeginningOfDay( true );
	
      listeners = new ArrayList( );
   }
   /**
    * Creates a new TimeWindow with the specified start and end.
    * @param start The starting time for the data.
    * @param end The ending time for the data.
    */
   public TimeWindow( HecTime start, HecTime end )
   {
      // this() first builds the window's own HecTime objects and listener list. The values are
      // then copied in with set, so the window never holds the caller's HecTime references.
      this( );
      startTime.set( start );
      startTime.showTimeAsBeginningOfDay( true );
      endTime.set( end );
      endTime.showTimeAsBeginningOfDay( true );
   }
   /**
    * Creates a new TimeWindow with the specified source.
    * @param source The object to copy.
    */
   public TimeWindow( TimeWindow source )
   {
      // Only the times are copied; the source's listeners are not, so the new window starts with
      // none.
      this( );
      startTime.set( source.startTime );
      startTime.showTimeAsBeginningOfDay( true );
      endTime.set( source.endTime );
      endTime.showTimeAsBeginningOfDay( true );
   }
   /**
    * Clears out listeners.
    */
   public void clearListeners( )
   {
      synchronized( listeners )
      {
         // Iterates over a copy because detach calls removeListener, which changes the list while
         // it is being walked. The monitor is reentrant, so that nested call does not block.
         for( Iterator it = new ArrayList( listeners ).iterator( );
            it.hasNext( ); )
         {
            TimeWindowListener candidate = (TimeWindowListener)it.next( );
            candidate.detach( );
         }
         listeners.clear( );
      }
   }
   /**
    * Gets the start time.
    * @return Start time.
    */
   public HecTime getStartTime( )
   {
      // Returns the live field: changing it alters this window without notifying any listener. Use
      // snapshot for a detached copy.
      return startTime;
   }
   /**
    * Gets the start as a formatted string for readability.
    * @return The formatted start date/time string.
    */
   public String getStartTimeFormatted( )
   {
      return DataSettings.formatTime( startTime );
   }
   /**
    * Gets the start time as a string.
    * @return The start time.
    */
   public String getStartTimeString( )
   {
      return startTime.time( );
   }
   /**
    * Gets the end time.
    * @return End time.
    */
   public HecTime getEndTime( )
   {
      return endTime;
   }
   /**
    * Gets the end as a formatted string for readability.
    * @return The formatted end date/time string.
    */
   public String getEndTimeFormatted( )
   {
      return DataSettings.formatTime( endTime );
   }
   /**
    * Gets the end time as a string.
    * @return The end time.
    */
   public String getEndTimeString( )
   {
      return endTime.time( );
   }
   /**
    * Gets the current state of the Time Window as a value object.
    * @return a TimeWindowValue equivalent to this TimeWindow at the point in time this method is called
    */
   public TimeWindowValue snapshot( )
   {
      return new TimeWindowValue( startTime, endTime );
   }
   /**
    * Sets the start of the time window.
    * @param newStartTime The new start.
    */
   public void setStartTime( HecTime newStartTime )
   {
      // An equal value returns early, so listeners are told only about real changes.
      if ( ( (Object)startTime ).equals( newStartTime ) )
      {
         return;
      }
      startTime.set( newStartTime );
      startTime.showTimeAsBeginningOfDay( true );
      // Listeners run after the new value is in place and receive the live start object.
      notifyStartChanged( );
   }
   /**
    * Sets the end of the time window.
    * @param newEndTime The new end.
    */
   public void setEndTime( HecTime newEndTime )
   {
      if ( ( (Object)endTime ).equals( newEndTime ) )
      {
         return;
      }
      endTime.set( newEndTime );
      endTime.showTimeAsBeginningOfDay( true );
      notifyEndChanged( );
   }
   /**
    * Count how many intervals are in time window
    * @param intervalMinutes
    * @return number of intervals in this window
    */
   public int countIntervals( int intervalMinutes )
   {
      int result = 0;
      // A zero or negative interval yields 0 without calling into HecTime.
      if (intervalMinutes > 0)
      {
         result = startTime.computeNumberIntervals( endTime,
             intervalMinutes );
      }
      return result;
   }
   /**
    * Count how many intervals are in time window, inclusive
    * @param intervalMinutes
    * @return number of intervals in this window
    */
   public int countIntervalsInclusive( int intervalMinutes )
   {
      int result = 0;
      if (intervalMinutes > 0)
      {
         result = startTime.computeNumberIntervals( endTime,
             intervalMinutes );
         // Counts both end points: if HecTime reports 4 fifteen-minute intervals, the result is 5.
         // A non-positive interval still gives 0, not 1.
         result++; // add one for inclusive
      }
      return result;
   }
   /**
    * Compares this time window to another.
    * @param candidate The rhs of the comparison.
    * @return True if equivalent, false otherwise.
    */
   public boolean equals( Object candidate )
   {
      if ( candidate == null )
      {
         return false;
      }
      try
      {
         TimeWindow castedCandidate =
             (TimeWindow)candidate;
         if ( !( (Object)startTime ).equals( castedCandidate.startTime ) ||
             !( (Object)endTime ).equals( castedCandidate.endTime ) )
         {
            return false;
         }
         return true;
      }
      catch ( ClassCastException ex )
      {
         // A non-TimeWindow falls back to Object.equals, which is identity.
         return super.equals( candidate );
      }
   }
   /**
    * Orders by start time, then by end time. Throws ClassCastException for anything that is not a
    * TimeWindow.
    */
   public int compareTo( Object object )
   {
      int result;
      TimeWindow other = (TimeWindow)object;
		
      if ( startTime.equalTo( other.startTime ) &&
         endTime.equalTo( other.endTime ) )
      {
         result = 0;
      }
      else if ( startTime.lessThan( other.startTime ) )
      {
         result = -1;
      }
      else if ( startTime.greaterThan( other.startTime ) )
      {
         result = 1;
      }
      else if ( startTime.equalTo( other.startTime ) &&
         endTime.lessThan( other.endTime ) )
      {
         result = -1;
      }
      else if ( startTime.equalTo( other.startTime ) &&
         endTime.greaterThan( other.endTime ) )
      {
         result = 1;
      }
      else
      {
         // Any case the comparisons above do not settle is treated as equal.
         result = 0;
      }

      return result;
   }
   /** The start time, as getStartTime. */
   public HecTime getStart( )
   {
      return getStartTime( );
   }
   /** The end time, as getEndTime. */
   public HecTime getEnd( )
   {
      return getEndTime( );
   }
   /** Sets the start time, as setStartTime. */
   public void setStart( HecTime newStartTime )
   {
      setStartTime( newStartTime );
   }
   /** Sets the end time, as setEndTime. */
   public void setEnd( HecTime newEndTime )
   {
      setEndTime( newEndTime );
   }
   /** The window as the messages name it, formatted with the display preferences. */
   public String getLabel( )
   {
      return toDisplayString( );
   }
   /** Drops the window's listeners when it is no longer used. */
   public void release( )
   {
      clearListeners( );
   }
   /**
    * Gets the window formatted with user-defined display preferences.
    * @return The Formatted TimeWindow
    */
   public String toDisplayString( )
   {
      return formatRange( startTime, endTime );
   }
   /**
    * Gets the window formatted for viewing purposes.
    * @return The Formatted TimeWindow
    */
   public String toString( )
   {
      // Unlike toDisplayString, this ignores the display settings and always uses HecTime format
      // style 4.
      return startTime.toString( 4 ) + " - " +
         endTime.toString( 4 );
   }
   /**
    * Formats a time window according to the display settings.
    * @param start Start of the time window.
    * @param end End of the time window.
    * @return A formatted string represented in the time window.
    */
   public static String formatRange( HecTime start, HecTime end )
   {
      return DataSettings.formatTime( start, false ) + " - " +
         DataSettings.formatTime( end, false );
   }
   /**
    * Adds a listener for observing the time window.
    * @param candidate The listener to add.
    */
   public void addListener( TimeWindowListener candidate )
   {
      synchronized( listeners )
      {
         listeners.add( candidate );
      }
   }
   /**
    * Removes a listener from observing the time window.
    * @param candidate The listener to remove.
    */
   public void removeListener( TimeWindowListener candidate )
   {
      synchronized( listeners )
      {
         listeners.remove( candidate );
      }
   }
   /**
    * The start has been changed.  Broadcasts the event to any listener.
    */
   private void notifyStartChanged( )
   {
      // A copy is walked so a listener can add or remove listeners from inside its callback.
      List copy;
      synchronized( listeners )
      {
         copy = new ArrayList( listeners );
      }
      for ( Iterator it = copy.iterator( ); it.hasNext( ); )
      {
         TimeWindowListener candidate = (TimeWindowListener)it.next( );
         candidate.onStartChanged( startTime );
      }
   }
   /**
    * The end has been changed.  Broadcasts the event to any listener.
    */
   private void notifyEndChanged( )
   {
      List copy;
      synchronized( listeners )
      {
         copy = new ArrayList( listeners );
      }
      for ( Iterator it = copy.iterator( ); it.hasNext( ); )
      {
         TimeWindowListener candidate = (TimeWindowListener)it.next( );
         candidate.onEndChanged( endTime );
      }
   }
}
