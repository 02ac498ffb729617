/*
 * Holds the display settings for a TIN glyph and moves them to and from text as key=value lines.
 * read0 is handed one key and its value at a time and sets the matching field. Keys it does not
 * recognise are ignored and leave the field's default in place. write0 emits every field under the
 * same key names that read0 tests, so a written record reads back to the same values.
 */
package hec.map.tin;

import hec.map.GlyphDataRecord;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

public class TinGlyphDataRec extends GlyphDataRecord
{

  public int iconstit = 1;
  public boolean drawTinEdges = true;
  public int contourType = 2;
  int numElevContours = 20;
  double minElevContour = -10.0;
  double maxElevContour = 50.0;
  
  int numDepthContours = 20;
  double minDepthContour = 0.0;
  double maxDepthContour = 250.0;

	/**
	 * Keys are matched exactly and case-sensitively, so "IconStit" would be skipped rather than
	 * read.
	 */
	@Override
	protected void read0( String rkey, String rvalue, BufferedReader br ) throws IOException
  {
	  if ( rkey.compareTo( "iconstit" ) == 0 )
    {
	    // new Integer throws NumberFormatException on non-numeric text such as "2.5", and that
	    // unchecked exception leaves read0 without setting the field.
	    iconstit = new Integer( rvalue ).intValue();	      		
    }
	  else if ( rkey.compareTo( "drawTinEdges" ) == 0 )
    {
	    // Boolean.valueOf gives true only for "true" in any letter case; any other text, "1"
	    // included, sets false.
	    drawTinEdges = Boolean.valueOf( rvalue ).booleanValue();	      		
    }
	  else if ( rkey.compareTo( "contourType" ) == 0 )
    {
	    contourType = new Integer( rvalue ).intValue();	      		
    }
	  else if ( rkey.compareTo( "numElevContours" ) == 0 )
    {
	    numElevContours = new Integer( rvalue ).intValue();	      		
    }
	  else if ( rkey.compareTo( "minElevContour" ) == 0 )
    {
	    // new Double accepts forms such as "1e3" or "-10", and throws NumberFormatException on
	    // text it cannot parse.
	    minElevContour = new Double( rvalue ).doubleValue();	      		
    }
	  else if ( rkey.compareTo( "maxElevContour" ) == 0 )
    {
	    maxElevContour = new Double( rvalue ).doubleValue();	      		
    }
	  else if ( rkey.compareTo( "numDepthContours" ) == 0 )
    {
	    numDepthContours = new Integer( rvalue ).intValue();	      		
    }
	  else if ( rkey.compareTo( "minDepthContour" ) == 0 )
    {
	    minDepthContour = new Double( rvalue ).doubleValue();	      		
    }
	  else if ( rkey.compareTo( "maxDepthContour" ) == 0 )
    {
	    maxDepthContour = new Double( rvalue ).doubleValue();	      		
    }
  }

	@Override
	protected void write0( BufferedWriter bw ) throws IOException
  {
    // Each line is written as the key, then "=", then the value's default string form, so a double
    // prints as "-10.0" and a boolean as "true".
    writeLine( bw, "iconstit=" + iconstit );
    writeLine( bw, "drawTinEdges=" + drawTinEdges );
    writeLine( bw, "contourType=" + contourType );
    writeLine( bw, "numElevContours=" + numElevContours );
    writeLine( bw, "minElevContour=" + minElevContour );
    writeLine( bw, "maxElevContour=" + maxElevContour );
    writeLine( bw, "numDepthContours=" + numDepthContours );
    writeLine( bw, "minDepthContour=" + minDepthContour );
    writeLine( bw, "maxDepthContour=" + maxDepthContour );    
  }
  
  /**
   * newLine appends the platform line separator rather than a fixed "\n".
   */
  private void writeLine(BufferedWriter bw, String line) throws IOException
  {
    bw.write(line);
    bw.newLine(); 
  }
}
