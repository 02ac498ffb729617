package hms.model.data;

import hec.heclib.util.HecTime;

/**
 * Registers itself with the window on construction. Subclasses override the two callbacks, which
 * do nothing by default.
 */
public class TimeWindowListener
{
   /**
    * Time window being observed.
    */
   protected TimeWindow window;
   /**
    * Creates a new record to store information for the specified window.
    * @param fromWindow Window to observe.
    */
   public TimeWindowListener( TimeWindow fromWindow )
   {
      window = fromWindow;
      window.addListener( this );
   }
   /**
    * Detaches from observation.
    */
   public void detach( )
   {
      // After the first detach the window is null, so a second call throws a NullPointerException
      // that is swallowed. Detach may therefore be repeated.
      try
      {
         window.removeListener( this );
         window = null;
      }
      catch ( NullPointerException ex ) { }
   }
   /**
    * Respond to start changes.
    * @param start The new start time.
    */
   public void onStartChanged( HecTime start ) { }
   /**
    * Respond to end changes.
    * @param end The new end time.
    */
   public void onEndChanged( HecTime end ) { }
}
