package hec.data.extractpost;

import java.io.Serializable;

/**
 * Base class for model objects in the ListStatisticsModel. An
 * ListStatisticsModel can have objects for each extract or post parameter, or an
 * object to hold information for an error during extract or post.
 * @see ListStatisticsModel
 * @see ExtractStatistic
 * @see ErrorStatistic
 */
public abstract class ListStatistic implements Serializable
{
  /**
   * Constructs a data model object for an ExtractPost comprised of the
   * String representation originally used to find this object.
   * @param p
   */
  public ListStatistic(String p)
  {
    // The parameter is the text line this statistic reports on; ErrorStatistic uses it as the
    // whole message.
    _param = p;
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
   * Displays a readable representation of the data
   * @return 
   */
  public abstract String toString();
  
  /**
   * Statistics start out active; subclasses copy the flag from their parameter.
   */
  protected boolean _active = true;
  protected String _param = null;
}
