package hec.data.extractpost;

import hec.data.Interval;
import hec.data.Units;
import hec.data.tx.DataSetTxTemplate;
import hec.data.tx.DataSetTxException;
import hec.heclib.dss.DSSPathname;

import java.io.Serializable;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Represents either a single extract or post parameter line in the extract and
 * post list.
 * @see Extract
 * @see Post
 */
public abstract class ListParameter implements Serializable
{
  protected DataSetTxTemplate _constructTempl;
  protected DataSetTxTemplate _deriveToTempl;
  protected String _dsspath;
  protected String _param;
  protected boolean _active;
  
  /**
   * This one pathname parser is shared by every instance, so setDssPath locks it while parsing.
   */
  protected static DSSPathname _dsspathname = new DSSPathname();

  /**
   * The derive marker starts with EQUALS, so indexOf(EQUALS) also finds the '=' of "=>".
   */
  public static final String DERIVE = "=>";
  public static final String EQUALS = "=";
  
  /**
   * Creates a ListParameter with a string representation.
   * @param param
   */
  public ListParameter(String param)
  {
    _param = param;
    _active = true;
  }
  
  /**
   * Copy constructor for ListParameter
   * @param p
   * @throws hec.data.tx.DataSetTxException
   */
  public ListParameter(ListParameter p) throws DataSetTxException
  {
    // Templates are copied and not shared, so changing the copy leaves the source unchanged.
    if (p._constructTempl != null)
      _constructTempl = new DataSetTxTemplate(p._constructTempl);
    
    try
    {
      if (p._deriveToTempl != null)
        _deriveToTempl = new DataSetTxTemplate(p._deriveToTempl);
    }
    catch (DataSetTxException e)
    {
      throw(e);
    }

    if (p._dsspath != null)
      _dsspath = new String(p._dsspath);
    
    if (p._param != null)
      _param = new String(p._param);
    
    _active = p._active;
    
  }

  /**
   * Parses the string representation of the Parameter. After running,
   * constructTemp and deriveToTempl should represent the extract and post
   * parameters.
   * @param s
   * @throws java.lang.Exception
   */
  protected abstract void parseString(String s) throws Exception;

  /**
   * Sets the time window to be used for all running extracts and posts.
   * @param startTime
   * @param endTime
   * @param tz
   * @throws java.lang.Exception
   */
  public void setTimeWindow(long startTime, long endTime, TimeZone tz) throws Exception
  {
    this.setTimeWindow(startTime, endTime, tz, null);
  }
  
  
  /**
   * Sets the time window to be used for all running extracts and posts.
   * @param startTime The start time for the window.
   * @param endTime The end time for the window.
   * @param baseTZ The base time zone for the data set.
   * @param viewTZ The possible override view time zone for the data.
   * @throws java.lang.Exception
   */
  public void setTimeWindow(long startTime, long endTime, TimeZone baseTZ, TimeZone viewTZ) throws Exception
  {
    try
    {
      if (startTime > endTime)
        throw new Exception("Start time cannot be greater than end time.");
    }
    catch (Exception e)
    {
      throw(e);
    }

    TimeZone tz;
    try
    {
      if (viewTZ != null)
        tz = viewTZ;
      else
        tz = baseTZ;
    }
    catch (Exception e)
    {
      throw(e);
    }
    // With neither zone given, the JVM default zone is used.
    if (tz == null)
      tz = TimeZone.getDefault();

    // Only the raw offset and ID are kept, so daylight saving is dropped when intervals are
    // aligned.
    SimpleTimeZone stz = new SimpleTimeZone(tz.getRawOffset(), tz.getID());

    // The construct template is required here; a subclass must set it in parseString before
    // calling this method.
    _constructTempl.clearTimeWindow();
    _constructTempl.setStartTime(startTime);
    _constructTempl.setEndTime(endTime);

    long deriveStart = startTime;
    long deriveEnd = endTime;
    if (_deriveToTempl != null)
    {
      Interval intrvl = _deriveToTempl.getDescriptionTx().getInterval();

      if (intrvl.isRegular())
      {
        // A regular derive interval moves the start forward to the next interval boundary. For
        // example, an hourly interval with a 10:20 start gives 11:00.
        deriveStart = Interval.getTimeAtTopOfIntervalOnOrAfter(startTime,
                intrvl.toString(), stz);

        // If the window is shorter than one interval, the end would fall before the moved start,
        // so the end is set equal to the start.
        if (deriveEnd < deriveStart)
          deriveEnd = deriveStart;
      }

      _deriveToTempl.clearTimeWindow();
      _deriveToTempl.setStartTime(deriveStart);
      _deriveToTempl.setEndTime(deriveEnd);
    }
  }

  /**
   * Returns the extract DataSetDescription.
   * @return
   */
  public DataSetTxTemplate getConstructTemplate()
  {
    return _constructTempl;
  }

  /**
   * Returns the post DataSetDescription.
   * @return
   */
  public DataSetTxTemplate getDeriveToTemplate()
  {
    return _deriveToTempl;
  }
  
  public String getType()
  {
    return null;
  }
  
  /**
   * Gets the units for the Time Series extract/post.
   * @return
   */
  public Units getUnits()
  {
    return null;
  }

  /**
   * Gets the DSS pathname for the Time Series.
   * @return
   */
  public String getDssPath()
  {
    return _dsspath;
  }

  /**
   * Sets the DSS pathname for the Time Series
   * @param path
   * @throws java.lang.Exception
   */
  public void setDssPath(String path) throws Exception
  {
    //return value from setPathname
    int rv = 0;
    // The shared parser is used only inside this lock, so the result cannot be mixed with another
    // thread's path.
    synchronized (_dsspathname)
    {
      rv = _dsspathname.setPathname(path);
      _dsspathname.notify();
    }
    try
    {
      // A nonzero result from setPathname means the path was rejected, and the stored path is left
      // unchanged.
      if (rv != 0)
        throw new Exception("Invalid DSS Path: " + path);
    }
    catch (Exception exc)
    {
      throw (exc);
    }

    _dsspath = path;
  }

  /**
   * Sets the active flag for the list parameter
   * @param b
   */
  public void setActive(boolean b)
  {
    _active = b;
  }
  
  /**
   * Returns the string representation of the parameter.
   * @return
   */
  public String toString()
  {
    return _param;
  }

  /**
   * Returns the string representation of the parameter.
   * @return
   */
  public String getParameter()
  {
    return _param;
  }

  /**
   * Rebuilds the object.toString method based upon the internal
   * DSS Path Name and templates. Note: any modifications made to the
   * templates will also be reflected in this method.
   */
  public void rebuildParameter()
  {
    // The parameter text is rebuilt from the path and templates, replacing the original line.
    StringBuffer sb = new StringBuffer();
    this.buildParameterParts(sb);

    _param = sb.toString();
  }

  /**
   * Creates the String buffer parameter used to rebuild the parameter with
   * any modifications made to the parameter.
   * @param sb The modifying string buffer.
   */
  protected abstract void buildParameterParts(StringBuffer sb);

  /**
   * Returns boolean status of an extract or post parameter
   * @return 
   */
  public boolean isActive()
  {
    return _active;
  }
  
  /**
   * Debugging method. Prints out members.
   */
  public void tabulateMembers()
  {
    System.out.println("        _param= " + _param);
    System.out.println("        _constructTempl= " + _constructTempl);
    System.out.println("        _deriveToTempl= " + _deriveToTempl);
    System.out.println("        _dsspath= " + this.getDssPath());
    System.out.println("        _active= " + _active);
  }
  
}
