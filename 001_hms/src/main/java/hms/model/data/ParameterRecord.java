/*
 * Gage subtype whose constructors all pass through to Gage, and which always reports its type as a
 * total storm.
 */
package hms.model.data;

/**
 * Container class for a parameter record.
 */
public class ParameterRecord extends Gage
{
  public ParameterRecord( String name, int dssFile,
    double x, double y, double center, double length )
  {
    super( name, dssFile, x, y, center, length );
  }

  public ParameterRecord( String name, int dssFile )
  {
    // Zero stands in for x, y, center and length.
    this( name, dssFile, 0, 0, 0, 0 );
  }

  public ParameterRecord( ParameterRecord source )
  {
    super( source );
  }

  public StormCategory getType( )
  {
    // Fixed whatever the constructor arguments were.
    return StormCategory.TOTAL_STORM;
  }
}
