package hms.model.data;

import hec.heclib.util.HecTime;

/**
 * Because TimeWindow is a live object, changes in TimeWindows can affect
 * other components that reference them.  This
 * class represents a snapshot of the state of a TimeWindow in time.
 */
public class TimeWindowValue
   implements Comparable
{
   /**
    * Time this value starts.
    */
   public HecTime startTime;
   /**
    * Time this value ends.
    */
   public HecTime endTime;

   /**
    * Constructor based on two HecTimes, copying their state
    * @param startTime
    * @param endTime
    */
   public TimeWindowValue( HecTime startTime, HecTime endTime )
   {
      // Copies both times into new HecTime objects, so later changes to the source window do not
      // reach this snapshot. The fields stay public and mutable.
      this.startTime = new HecTime( startTime );
      this.endTime = new HecTime( endTime );
   }
   /**
    * Default constructor.
    */
   public TimeWindowValue( )
   {
      startTime = new HecTime( );
      endTime = new HecTime( );
   }
   /**
    * Compares two objects.
    * @param candidate Object to compare.
    * @return True if equivalent.
    */
   public boolean equals( Object candidate )
   {
      if ( candidate == null )
      {
         return false;
      }
      try
      {
         TimeWindowValue castedCandidate =
             (TimeWindowValue)candidate;
         // Equal only when both start and end are equal. A non-TimeWindowValue falls back to
         // identity.
         if ( !( (Object)startTime ).equals( castedCandidate.startTime ) ||
             !( (Object)endTime ).equals( castedCandidate.endTime ) )
         {
            return false;
         }
         return true;
      }
      catch ( ClassCastException ex )
      {
         return super.equals( candidate );
      }
   }

   /**
    * Compares this object with another Object
    * @param obj any Object, preferably another TimeWindowValue
    * @return integer representing position
    */
   public int compareTo( Object obj )
   {
      int result;
      TimeWindowValue other = (TimeWindowValue)obj;

      // Same ordering as TimeWindow: start time first, then end time.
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
         result = 0;
      }

      return result;
   }
}
