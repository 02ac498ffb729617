package hms.model.data;

import java.text.NumberFormat;

/**
 * Class representing a single coordinate location.  Values are exclusive to
   longitude or latitude.
 */
public class Coordinate implements Comparable
{
   /**
    * Formatting for coordinates.
    */
   private final static NumberFormat formatter;
   /**
    * Actual value for the coordinate position.
    */
   private double value;
   /**
    * Observing class.
    */
   private MetObserver owner;

  /**
   * Creates the shared formatter.
   */
  static
  {
    formatter = NumberFormat.getInstance( );
  }

   /**
    * Creates a new coordinate with the given owner.
    * @param newOwner Owner of the coordinate.
    */
   public Coordinate( MetObserver newOwner )
   {
      // Runs before owner is set, so the notification in setValue hits a null owner and is
      // skipped. A new coordinate starts undefined without telling anyone.
      clear( );
      owner = newOwner;
   }
   /**
    * Creates a new coordinate as a copy of another.
    * @param newOwner The owner for this coordinate.
    * @param source Coordinate to copy.
    */
   public Coordinate( MetObserver newOwner, Coordinate source )
   {
      // The value starts at 0.0, and setValue skips values within the tolerance, so a source of
      // 0.00001 yields exactly 0.
      setValue( source.getValue( ) );
      owner = newOwner;
   }
   /**
    * Clears the coordinate's value.
    */
   public void clear( )
   {
      // -Float.MAX_VALUE marks an unset value; getRadians and isDefined test for it.
      setValue( -Float.MAX_VALUE );
   }
   /**
    * Sets the value of the coordinate.
    * @param degrees Coordinate value.
    */
   public void setValue( double degrees )
   {
      // Changes smaller than 2.78e-05 degrees, about 0.1 second of arc, are dropped with no
      // notification.
      if ( isSameValue( degrees ) )
      {
         return;
      }
      value = degrees;
      try
      {
         // Without an owner this throws NullPointerException, which is swallowed; so is one raised
         // inside the owner's handler.
         owner.onCoordinateChanged( );
      }
      catch ( NullPointerException ex ){ }
   }
   /**
    * Sets by three values that include degrees, minutes, and seconds.
    * @param degrees Degrees of coordinate.
    * @param minutes Minutes of coordinate.
    * @param seconds Seconds of coordinate.
    * @return 0 if successful, -1 otherwise.
    */
   public int setDegreesMinutesSeconds( int degrees, int minutes, int seconds )
   {
      // The sign lives only in degrees, so values between -1 and 0 cannot be set here: 0, 30, 0
      // gives +0.5.
      if ( minutes < 0 )
      {
         return -1;
      }
      if ( seconds < 0 )
      {
         return -1;
      }
      setValue( toDecimalDegrees( degrees, minutes, seconds ) );
      return 0;
   }
   /**
    * Sets the value from a DMS represented integer.
    * @param dms Degrees, minutes, and seconds as an integer.
    * @return A return value from setDegreesMinutesSeconds.
    */
   public int setFromDmsInteger( long dms )
   {
      int degrees, minutes, seconds;
		
      // The long is narrowed to int before dividing. Values are packed as DDDMMSS: -1233045 gives
      // degrees -123, remainder 3045, minutes 30, seconds 45.
      degrees = (int)dms / 10000;
      minutes = (int)Math.abs( dms - ( 10000 * degrees ) ) / 100;
      seconds = (int)Math.abs( dms - ( 10000 * degrees ) ) - ( 100 * minutes );
		
      if ( dms < 0 && degrees == 0 )
      {
         setValue( -toDecimalDegrees( degrees, minutes, seconds ) );
         return 0;
      }
      return setDegreesMinutesSeconds( degrees, minutes, seconds );
   }
   /**
    * Gets the value of the coordinate.
    * @return Coordinate value.
    */
   public double getValue( )
   {
      return value;
   }
   /**
    * Gets degrees of the coordinate
    * @return Degrees as a string.
    */
   public String getDegreesString( )
   {
      return formatter.format( toDmsArray( )[0] );
   }
   /**
    * Gets minutes of the coordinate
    * @return Minutes as a string.
    */
   public String getMinutesString( )
   {
      return formatter.format( toDmsArray( )[1] );
   }
   /**
    * Gets seconds of the coordinate
    * @return Seconds as a string.
    */
   public String getSecondsString( )
   {
      return formatter.format( toDmsArray( )[2] );
   }
   /**
    * Converts to decimal degrees.
    * @param degrees Coordinate degrees.
    * @param minutes Coordinate minutes.
    * @param seconds Coordinate seconds.
    * @return Coordinate as decimal degrees.
    */
   public static double toDecimalDegrees( int degrees, int minutes, int seconds )
   {

      // Integer.MIN_VALUE in any part marks the value as missing and returns the unset marker.
      if( degrees == Integer.MIN_VALUE
  	      || minutes == Integer.MIN_VALUE
  	      || seconds == Integer.MIN_VALUE )
      {
	      return -Float.MAX_VALUE;
      }

      int additionalDegrees = 0;
      // Overflow carries upward: 10, 59, 75 becomes 10, 60, 15 and then 11, 0, 15, which is
      // 11.0041667.
      if( seconds > 59 )
      {
	      additionalDegrees = seconds/60;
	      minutes += additionalDegrees;
	      seconds = seconds%60;
      }

      if( minutes > 59 )
      {
	      additionalDegrees = minutes/60;
	      minutes = minutes%60;
	      if( degrees < 0 )
	        degrees -= additionalDegrees;
	      else
	        degrees += additionalDegrees;
      }

      double result = 0.0;
      // A negative degree subtracts the minutes and seconds too: -10, 30, 0 gives -10.5.
      if( degrees < 0 )
      {
	      result = (double)degrees - ( minutes / 60.0 ) - ( seconds / 3600.0 );
      }
      else
      {
         	result = (double)degrees + ( minutes / 60.0 ) + ( seconds / 3600.0 );
      }
      return result;
   }
	
   /**
    * Gets the coordinate in radians.
    * @return Coordinate in radians, or the undefined value if not set.
    */
   public double getRadians( )
   {
      // The unset marker passes through unconverted.
      if ( value == -Float.MAX_VALUE )
      {
         return -Float.MAX_VALUE;
      }
      return ( Math.PI * value ) / 180.0;
   }
   /**
    * This converts the coordinate values to an array containing degrees, minutes, and seconds.
    * @return Degrees, minutes, and seconds as an array.
    */
   public int[] toDmsArray( )
   {
      int degrees = 0;
      int minutes = 0;
      int seconds = 0;
	
      // Truncating toward zero leaves the magnitude in the fraction: -10.5 gives -10, 30, 0.
      // Values between -1 and 0 lose their sign: -0.5 gives 0, 30, 0.
      if ( value < 0 )
      {
         degrees = (int)Math.ceil( value );
      }
      else
      {
         degrees = (int)Math.floor( value );
      }
      double tempFraction = Math.abs( value - degrees );
      minutes = (int)( tempFraction * 60 );
      // Rounding can reach 60 seconds: 10.99999 gives 59 minutes and 60 seconds, which the carries
      // below turn into 11, 0, 0.
      seconds = (int) Math.round( ( tempFraction - ( minutes / 60.0 ) ) * 3600.0 );
	  
      int additionalDegrees = 0;
      if (seconds > 59)
      {
    	  additionalDegrees = (seconds/60);
    	  minutes += additionalDegrees;
    	  seconds = seconds%60;
      }
      if (minutes > 59)
      {
    	  additionalDegrees = (minutes/60);
    	  minutes = minutes%60;
    	  if( degrees < 0 )
    	    degrees -= additionalDegrees;
    	  else
          degrees += additionalDegrees;
      }
       
      return new int[] { degrees, minutes, seconds };
   }
   // The coordinate under the names its users read and set it by.
   public double getDegrees( )
   {
      return getValue( );
   }

   public double value( )
   {
      return getValue( );
   }

   public String getMinutes( )
   {
      return getMinutesString( );
   }

   public String getSeconds( )
   {
      return getSecondsString( );
   }

   public boolean isSet( )
   {
      return isDefined( );
   }

   public void setDegrees( double degrees )
   {
      setValue( degrees );
   }

   public int setDms( int degrees, int minutes, int seconds )
   {
      return setDegreesMinutesSeconds( degrees, minutes, seconds );
   }

   /**
    * Checks validity of the value.
    * @return True if it has a valid value 
    */
   public boolean isDefined( )
   {
     boolean result = true;

     // Exactly 0 also counts as undefined, so a coordinate at 0 degrees reports false.
     boolean defaultVal = value == -Float.MAX_VALUE;
     if( defaultVal ) result = false;

     boolean zeroVal = value == 0;
     if( zeroVal ) result = false;

     return result;
   }
   /**
    * Compare this coordinate to another coordinate.
    * @param candidate Coordinate to compare.
    * @return True if equal.
    */
   public boolean isSameAs( Coordinate candidate )
   {
      if ( Math.abs( value - candidate.getValue( ) ) < 2.78e-05 )
      {
         return true;
      }
      return false;
   }
   /**
    * Compare this coordinate to a value.
    * @param alternate Value to compare.
    * @return True if equal.
    */
   public boolean isSameValue( double alternate )
   {
      if ( Math.abs( value - alternate ) < 2.78e-05 )
      {
         return true;
      }
      return false;
   }
    /**
     * Compare this object with another Object
     * @param obj Coordinate to compare.
     * @return integer representing position
     */
    public int compareTo( Object obj) 
    {
    	Coordinate candidate = (Coordinate) obj;
    	// Values within the same tolerance compare as equal. A non-Coordinate throws
    	// ClassCastException.
    	if ( isSameAs( candidate ) )
    	{
    		return 0;
    	}
    	if ( (this.getValue() - candidate.getValue()) < 0 )
    	{
    		return -1;
    	}
    	
    	return 1;
    }
}
