/*
 * Loads a fixed-column text file of SHEF sensor definitions into an editable table and writes the
 * edited rows back in the same layout. readFile splits each non-comment line into six fields using
 * the column ranges in _fields. _columnNames lists the headers in the same order, so field index 2
 * is the interval. saveData copies the file to a .bak backup, reformats the interval, rebuilds
 * each fixed-width line, sorts the lines and rewrites the file.
 */
package hec.importExport.shef;

import hec.util.FileUtilities;
import hec.util.FortranField;
import hec.util.GeneralTableEditor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JOptionPane;

public class ShefSensorFileEditor extends GeneralTableEditor
{
  // 1	1=8	a8	SHEF Gage ID
  // 2	9=10	A2	SHEF PE Code 
  // 3	12=15	I4	Interval
  // 4	17=32	A16	Part A
  // 5	34=49	A16	Part B
  // 6	51=66	A16	Part F
  FortranField[] _fields = {
      new FortranField(1,8),    // SHEF Gage ID
      new FortranField(9,10),   // SHEF PE Code
      new FortranField(12,15),  // Interval
      new FortranField(17,32),  // Part A
      new FortranField(34,49),  // Part B
      new FortranField(51,66)}; // Part F

  String[] _columnNames = {"SHEF\nGage ID",
      "SHEF\nPE Code", "Interval\n(mins, optional)",
      "Part A\n(optional)", "Part B\n(optional)",
      "Part F\n(optional)"};

  public ShefSensorFileEditor(File file )
  {
    Vector realTimeData = readFile( file);
    initialize(_columnNames, realTimeData);
    _table.setEditable( true);
    setSize( 800, 300);
    setLocation (200,200);
  }
  protected Vector readFile( File file)
  {
    _file = file;
    Vector realTimeData = new Vector();
    if (_file != null)
    {
      String fileName = _file.getAbsolutePath();
      // Any exception while opening or reading stops the loop, and the rows parsed before it are
      // still returned.
      try 
      {
        BufferedReader reader = new BufferedReader(new FileReader(fileName));
        try
        {
        String line;
        while ((line = reader.readLine()) != null)
        {
          line = line.trim();
          // Lines are trimmed first, so a comment marker preceded by spaces is still skipped.
          if (line.startsWith("*")) continue;
          realTimeData.add( FortranField.parseFixedFormat( line, _fields));
        }
        }
        finally
        {
          reader.close();
        }
      }
      catch (Exception e) {
      }
    }
    return realTimeData;
  }
  public boolean saveData()
  {
    String fileName = _file.getAbsolutePath();
    // A failed backup is only reported on the console, and the save goes ahead.
    try { FileUtilities.copyFile(fileName, fileName+".bak");}
    catch( Exception e) { System.out.println("Unable to make backup file (" + fileName + ".bak) "); }

    try
    {
      PrintWriter writer = new PrintWriter( new FileWriter( fileName));
      try
      {
      Vector v = getRows();
      String[] rows = new String[v.size()];
      for (int i=0; i<v.size(); ++i)
      {
        String[] fields = (String[])v.elementAt(i);
        // A non-blank interval gets a minutes suffix and is right-justified to four characters
        if (fields[2].trim().length() > 0)
        {
          // Parse interval integer
          int n = -1;
          // A value that doesn't parse, such as "abc", leaves n at -1, so only positive whole
          // numbers get the M suffix; for example "15" becomes "15M" and is then padded to " 15M",
          // filling the four columns 12 to 15.
          try
          {
            n = Integer.parseInt( fields[2]);
          }
          catch( Exception e) {n = -1;}
          try
          {
            if (n > 0)
              fields[2] = fields[2] + "M"; // Units in minutes
          }
          catch( Exception e) {throw e;}
          int len = fields[2].length();
          if (len < 4)
          {
            String s = "";
            int diff = 4 - len;
            for( int j = 0; j < diff; ++j)
              s = s + " ";
            fields[2] = s + fields[2];
          }
        }
        rows[i] = FortranField.toFixedFormat( fields, _fields);
      }
      // Sorting the whole fixed-width lines orders the file by gage ID first, then by PE code,
      // because those fields occupy the leading columns.
      Arrays.sort( rows);
      try
      {
        // Trimming drops the trailing padding left by blank optional fields.
        for (int i=0; i<rows.length; ++i)
          writer.println( rows[i].trim());
      }
      catch( Exception e) { throw e;}
      writer.close();
      return true;
      }
      finally
      {
        writer.close();
      }
    }
    catch( Exception e)
    {
      // Any write failure is shown to the user in a warning dialog and reported to the caller as
      // false.
      JOptionPane.showMessageDialog( this, "Unable to write to file " + fileName + "\n" + e.toString(), "SHEF", JOptionPane.WARNING_MESSAGE);
      return false;
    }

  }

}
