/*
 * Scans a line-oriented grid-cell text file and returns the bounding box of the integer x and y
 * cell coordinates it lists. Each line is split at its first colon into a type and a parameter. A
 * "Parameter Order" line tells which space-separated column holds xCoord and which holds yCoord.
 * Each "GRIDCELL" line then adds its coordinates to running minimum and maximum values. Column
 * positions are read at the time each GRIDCELL line is handled, so an order line only affects the
 * cell lines after it.
 */
package hec.gageInterp;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.StringTokenizer;

import rma.util.RMAConst;
import rma.util.RMAIO;

public class GridCellFileParser
{

    private GridCellFileParser()
    {
    }

    /**
     * Returns the cell extent as { minX, minY, maxX, maxY }, or null on a read error.
     */
    public static int[] importFile( BufferedReader reader )
    {
        // The default order puts x in column 0 and y in column 1.
        int xIndex = 0;
        int yIndex = 1;
        // Minimums start at Integer.MAX_VALUE and maximums at Integer.MIN_VALUE, so the first
        // valid coordinate replaces both. If no valid coordinate is read, these values are
        // returned as they are, and each minimum is then larger than its maximum.
        int minX = 0x7fffffff;
        int minY = 0x7fffffff;
        int maxX = 0x80000000;
        int maxY = 0x80000000;
        try
        {
            String line;
            while( ( line = reader.readLine() ) != null )
            {
                if( line.length() == 0 )
                    continue;
                String type = RMAIO.getType( line, ":" );
                String param = RMAIO.getParam( line, ":" );
                // Positions count every token, not only the known ones. For example, "Parameter
                // Order: id xCoord yCoord" gives xIndex 1 and yIndex 2.
                if( "Parameter Order".equalsIgnoreCase( type ) )
                {
                    StringTokenizer tokenizer = new StringTokenizer( param, " " );
                    int position = 0;
                    while( tokenizer.hasMoreTokens() )
                    {
                        String token = tokenizer.nextToken();
                        if( "xCoord".equalsIgnoreCase( token ) )
                            xIndex = position;
                        else
                        if( "yCoord".equalsIgnoreCase( token ) )
                            yIndex = position;
                        position++;
                    }
                } else
                if( "GRIDCELL".equalsIgnoreCase( type ) )
                {
                    StringTokenizer tokenizer = new StringTokenizer( param, " " );
                    // The line is tokenized once to size the array and again to fill it, so the
                    // array holds exactly the tokens of the line.
                    String tokens[] = new String[tokenizer.countTokens()];
                    int position = 0;
                    while( tokenizer.hasMoreTokens() )
                    {
                        tokens[position] = tokenizer.nextToken();
                        position++;
                    }
                    // A GRIDCELL line with no parameters is skipped.
                    if( tokens == null || tokens.length == 0 )
                        continue;
                    String xText = tokens[xIndex];
                    String yText = tokens[yIndex];
                    int x = RMAIO.parseInt( xText );
                    int y = RMAIO.parseInt( yText );
                    // Each axis is checked on its own, so a cell can add a valid x even when its y
                    // is rejected.
                    if( RMAConst.isValidValue( x ) )
                    {
                        minX = Math.min( minX, x );
                        maxX = Math.max( maxX, x );
                    }
                    if( RMAConst.isValidValue( y ) )
                    {
                        minY = Math.min( minY, y );
                        maxY = Math.max( maxY, y );
                    }
                }
            }
        }
        catch( IOException e )
        {
            System.out.println( "IOException " + e );
            e.printStackTrace();
            return null;
        }
        // The result is ordered minX, minY, maxX, maxY.
        int extent[] = new int[4];
        extent[0] = minX;
        extent[1] = minY;
        extent[2] = maxX;
        extent[3] = maxY;
        return extent;
    }
}
