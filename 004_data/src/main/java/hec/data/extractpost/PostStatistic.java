package hec.data.extractpost;

/**
 * Statistics model object for a single Time Series posted/derived in the
 * current configuration.
 * @see ListStatistic
 * @see ListStatisticsModel
 * @see Post
 */
public class PostStatistic extends ListStatistic
{
  protected String _readIntoDesc;
  protected String _derivedToDesc;
  protected String _dsspathReadFrom;
  protected boolean _definedInDss;
  protected int _numberDssValues;
  
  public PostStatistic(Post p)
  {
    super(p.getParameter());

    _readIntoDesc = null;
    _derivedToDesc = null;
    _dsspathReadFrom = null;
    _definedInDss = false;
    // Integer.MIN_VALUE marks the count as unset; dataRetrieved treats it as no data.
    _numberDssValues = Integer.MIN_VALUE;

    if (p.getConstructTemplate() != null)
      _readIntoDesc = p.getConstructTemplate().getDescriptionTx().toString();

    
    if (p.getDeriveToTemplate() != null)
      _derivedToDesc = p.getDeriveToTemplate().getDescriptionTx().toString();
    
    if (p.getDssPath() != null)
      _dsspathReadFrom = p.getDssPath();
    
    _active = p.isActive();
  }

  public void setDefinedInDss(boolean b)
  {
    _definedInDss = b;
  }
  
  public boolean definedInDss()
  {
    return _definedInDss;
  }
  
  /**
   * Sets the pre-derived number of values retrieved from DSS.
   * @param i
   */
  public void setNumberDssValues(int i)
  {
    _numberDssValues = i;
  }
  
  /**
   * Gets the pre-derived number of values retrieved from DSS.
   * @return
   */
  public int getNumberDssValues()
  {
    return _numberDssValues;
  }

  /**
   * Returns if the data was successfully retrieved
   * @return
   */
  public boolean dataRetrieved()
  {
    if (_numberDssValues > 0)
      return true;
    return false;
  }

  /**
   * Always returns false for a post statistic.
   * @return
   */
  public boolean dataWritten()
  {
    return false;
  }
  
  /**
   * Returns a readable description of the data statistic.
   * @return 
   */
  public String toString()
  {
    StringBuffer sb = new StringBuffer();

    sb.append(_dsspathReadFrom);
    sb.append(":");
    // Not finding the data is reported only for an active post; an inactive post reports being
    // ignored.
    if (!_definedInDss && _active)
      sb.append("No Data Found for DSS Path.");
    else
    {
      if (!_active)
        sb.append("Time Series Was Ignored/Not Posted.");
      else if (_numberDssValues < 1)
        sb.append("No Values In Time Window.");
      else
      {
        sb.append(_numberDssValues);
        sb.append(" values retrieved. ");
        
        //if theres no derive (=>) just set the stored description
        int firstEquals = _param.indexOf('=');
        int lastEquals = _param.lastIndexOf('=');
        int derive = _param.indexOf('>');
        
        boolean hasSlash = _param.indexOf('/') != -1;
        
        //derive doesnt exist
        if(firstEquals == -1 || derive == -1)
        {
          sb.append("\n  Stored to: ");
          if (_derivedToDesc != null)
            sb.append(_derivedToDesc.toString());
          else if (_readIntoDesc != null)
            sb.append(_readIntoDesc.toString());
        }
        else
        {
          // A '/' together with "=>" as the first '=' means a path=>desc line, which only has a
          // stored description.
          if(hasSlash && firstEquals != -1 && (derive == firstEquals+1) )
          {
            sb.append("\n  Derived/stored to: ");
            if (_derivedToDesc != null)
              sb.append(_derivedToDesc.toString());
            else if (_readIntoDesc != null)
              sb.append(_readIntoDesc.toString());
          }
          else
          {
            sb.append("\n  Retrieved to: ");
            if (_readIntoDesc != null)
              sb.append(_readIntoDesc.toString());
            
            sb.append("\n  Derived/stored to: ");
            if (_derivedToDesc != null)
              sb.append(_derivedToDesc.toString());
          }
        }
      }
    }
    return sb.toString();
  }
}
