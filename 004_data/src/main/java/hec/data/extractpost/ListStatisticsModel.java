package hec.data.extractpost;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import rma.util.RMAIO;

/**
 * Model object for all the statistics of an extract or post.
 * This model holds all the Statistic model objects for each ListParameter.
 * If the begin and end times were not set, they remain Long.MIN_VALUE.
 * @see ListParameter
 * @see ExtractStatistic
 * @see ListStatistic
 */
public abstract class ListStatisticsModel implements Serializable
{
  /**
   * This is the pattern for both ends of the time window in the header; the time zone comes from
   * _tz.
   */
  public static String DATE_FORMAT = "ddMMMyyyy HHmm z";
  
  protected List<ListStatistic> _statList;
  protected String _name;
  protected long _startTime, _endTime;
  protected TimeZone _tz;
  protected String _dssFile;

  /**
   * Creates an empty model to store statitics information for
   * extracts and posts.
   */
  public ListStatisticsModel()
  {
    // The default initial capacity is 50; the list still grows past it.
    this(50);
  }
  
  /**
   * Creates a model to store statitics information for
   * extracts and posts.
   * @param size
   */
  public ListStatisticsModel(int size)
  {
    _statList = new ArrayList<ListStatistic>(size);
    _name = null;
    _startTime = Long.MIN_VALUE;
    _endTime = Long.MIN_VALUE;
    _tz = null;
    _dssFile = null;
  }

  /**
   * Sets a name for the statistics to help identify itself.
   * @param name
   */
  public void setName(String name)
  {
    _name = name;
  }

  /**
   * Gets the name of the statistics
   * @return
   */
  public String getName()
  {
    return _name;
  }
  
  /**
   * Sets the DSS file name.
   * @param filename
   */
  public void setDSSFile(String filename)
  {
    _dssFile = filename;
  }
  
  /**
   * Returns the DSS filename.
   * @return
   */
  public String getDSSFile()
  {
    return _dssFile;
  }
  
  /**
   * Sets the start time.
   * @param startTime
   */
  public void setStartTime(long startTime)
  {
    _startTime = startTime;
  }

  /**
   * Gets the start time.
   * @return
   */
  public long getStartTime()
  {
    return _startTime;
  }

  /**
   * Sets the end time.
   * @param endTime
   */
  public void setEndTime(long endTime)
  {
    _endTime = endTime;
  }

  /**
   * Returns the end time.
   * @return
   */
  public long getEndTime()
  {
    return _endTime;
  }
  
  /**
   * Sets the time zone of the times used.
   * @param tz
   */
  public void setTimeZone(TimeZone tz)
  {
    _tz = tz;
  }
  
  /**
   * Returns the time zone of the times used.
   * @return
   */
  public TimeZone getTimeZone()
  {
    return _tz;
  }
  
  /**
   * Gets the item at the specified position
   * @param index The position in this list of the item to return
   * @return
   */
  public ListStatistic get(int index)
  {
    // An index out of range returns null instead of throwing.
    if (index >= 0 && index < _statList.size())
      return _statList.get(index);
    return null;
  }

  /**
   * Replaces the item at the specified position
   * @param index The position in this list of the item to replace
   * @param s The element to be stored at the specified position
   * @return
   */
  public boolean set(int index, ListStatistic s)
  {
    // An index out of range returns false and leaves the list unchanged.
    if (index >= 0 && index < _statList.size())
    {
      _statList.set(index, s);
      return true;
    }
    return false;
  }

  /**
   * Removes all of the elements from this list
   */
  public void clear()
  {
    if (_statList != null)
      _statList.clear();
  }

  
  /**
   * Returns a list iterator of the ListStatistic objects in
   * proper sequence.
   * @return 
   */
  public ListIterator<ListStatistic> listIterator()
  {
    return _statList.listIterator();
  }

  /**
   * Returns the number of items in the model list
   * @return
   */
  public int size()
  {
    if (_statList != null)
      return _statList.size();
    else
      return 0;
  }

  /**
   * Gets the unmodifiable list of model objects.
   * @return
   */
  public List<ListStatistic> getStatisticsList()
  {
    // This is a read-only view: later adds show through it, but callers cannot change the list
    // with it.
    return Collections.unmodifiableList(_statList);
  }
  
  /**
   * Adds all of the elements in the specified collection to
   * the end of the model statistics list.
   * @param c List to be added to the model.
   * @return True if this collection changed.
   */
  public boolean addAll(Collection<ListStatistic> c)
  {
    if (_statList == null)
      return false;
    else
      return _statList.addAll(c);
  }
  
  /**
   * Adds a ListStatistic object to the ListStatisticsModel.
   * @param s
   */
  public void add(ListStatistic s)
  {
    if (_statList != null)
      _statList.add(s);
  }
  
  /**
   * Writes extract specific header info
   * @param out
   * @throws IOException
   */
  public void writeHeaderToStream(BufferedWriter out) throws IOException
  {
    if(out == null)
      return;
    
    try
    {
      //name
      if(_name != null)
      {
        out.write(_name);
        out.write(".");
        out.newLine();
      }
      
      //time window
      if(_startTime != Long.MIN_VALUE && _endTime != Long.MIN_VALUE)
      {
        out.write("Time Window: ");
        out.write(RMAIO.formatDate(_startTime, DATE_FORMAT, _tz));
        out.write("  ");
        out.write(RMAIO.formatDate(_endTime, DATE_FORMAT, _tz));
      }
      // The line break is always written, so the header ends with a blank line when no window is
      // set.
      out.newLine();
    }
    catch(IOException e)
    {
      throw(e);
    }
  }

  
 /**
  * Writes the body of the list of parameter statistis to a stream.
  * @param out
  * @throws java.io.IOException
  */
  public void writeBodyToStream(BufferedWriter out) throws IOException
  {
    //extract/post body
    for(int i = 0; i < _statList.size(); i++)
    {
      out.write(_statList.get(i).toString());
      out.newLine();
    }
  }
  
  /**
   * Writes only the error information to a stream.
   * @param out
   * @throws java.io.IOException
   */
  public void writeErrorsToStream(BufferedWriter out) throws IOException
  {
    for(int i = 0; i < _statList.size(); i++)
    {
      ListStatistic ls = _statList.get(i);
      try
      {        
        // Only ErrorStatistic entries and their subclasses are written; extract and post
        // statistics are skipped.
        if(ls instanceof ErrorStatistic)
        {
          out.write(ls.toString());
          out.newLine();
        }
        
      }
      catch(IOException e)
      {
        throw(e);
      }
      
    }
  }
  
  /**
   * Gets the header information of the extract post information.
   * @return
   */
  public String getHeaderString()
  {
    StringWriter sw;
    BufferedWriter out=null;

    try
    {
      sw = new StringWriter();
      out = new BufferedWriter(sw);
      
      writeHeaderToStream(out);
      
      // Closing flushes the buffered writer; without it the string could come out empty.
      out.close();
      sw.close();      
    }
    catch(IOException e)
    {
      Logger.getLogger(ListStatisticsModel.class.getName()).log(Level.FINE, "Error generating extract header", e);
      // An I/O failure returns null instead of a partial header.
      return null;
    }

    return sw.toString();
  }
}
