package hec.data.extractpost;

/**
 * Statistics model object for a single Time Series extracted in the current
 * configuration. This class includes various measures related to the data
 * retrieval.
 * @see ListStatistic
 * @see ListStatisticsModel
 */
public class ExtractStatistic extends ListStatistic
{
  protected int _numOracleValues;
  protected int _numMissingValues;
  protected int _numWrittenValues;
  protected String _oracleDesc;
  protected String _deriveDesc;
  protected String _dsspath;
  protected boolean _definedInOracle;
  
  /**
   * Creates an extract statistic
   * @param e
   */
  public ExtractStatistic(Extract e)
  {
    super(e.getParameter());

    // Integer.MIN_VALUE marks a count that was never set; dataRetrieved and dataWritten treat it
    // as false because it is not greater than zero.
    _numOracleValues = Integer.MIN_VALUE;
    _numMissingValues = Integer.MIN_VALUE;
    _numWrittenValues = Integer.MIN_VALUE;
    _oracleDesc = null;
    _deriveDesc = null;
    _dsspath = null;
    _definedInOracle = false;

    // Each template is optional; a missing one leaves its description null, and toString then
    // prints "null" for the Oracle description.
    if(e.getConstructTemplate() != null)
      _oracleDesc = e.getConstructTemplate().getDescriptionTx().toString();
    if (e.getDeriveToTemplate() != null)
      _deriveDesc = e.getDeriveToTemplate().getDescriptionTx().toString();
    
    if (e.getDssPath() != null)
      _dsspath = e.getDssPath();
    
    // The active flag is copied from the extract so toString can tell an ignored series from one
    // that does not exist.
    _active = e.isActive();    
  }

  /**
   * Sets the original number of values retrieved from Oracle.
   * @param i
   */
  public void setNumberOracleValues(int i)
  {
    _numOracleValues = i;
  }

  /**
   * Sets the number of values that are missing in the time window.
   * @param i
   */
  public void setNumberMissingValues(int i)
  {
    _numMissingValues = i;
  }

  /**
   * Sets the number of values written to DSS
   * @param i
   */
  public void setNumberWrittenValues(int i)
  {
    _numWrittenValues = i;
  }
  
  /**
   * Sets if the time series is defined in Oracle.
   * @param b
   */
  public void setDefinedInOracle(boolean b)
  {
    _definedInOracle = b;
  }
  
  /**
   * Returns the Oracle Time Series description
   * @return
   */
  public String getOracleDescription()
  {
    return _oracleDesc;
  }
  
  /**
   * Returns the derive description
   * @return
   */
  public String getDeriveDescription()
  {
    return _deriveDesc;
  }
  
  /**
   * Returns the DSS pathname for this Time Series
   * @return
   */
  public String getDSSPath()
  {
    return _dsspath;
  }
  
  /**
   * Gets the original number of values retrieved from Oracle.
   * Possibly includes missing values.
   * @return
   */
  public int getNumberOracleValues()
  {
    return _numOracleValues;
  }
  
  /**
   * Returns the number of values that are missing in the time window.
   * @return
   */
  public int getNumberMissingValues()
  {
    return _numMissingValues;
  }

  /**
   * Returns the number of values written to DSS.
   * @return
   */
  public int getNumberWrittenValues()
  {
    return _numWrittenValues;
  }
  
  /**
   * Returns if the time series is defined in Oracle.
   * @return
   */
  public boolean definedInOracle()
  {
    return _definedInOracle;
  }
   
  /**
   * Returns if the data was successfully retrieved
   * @return
   */
  public boolean dataRetrieved()
  {
    // Zero, a negative count or the unset MIN_VALUE all mean nothing was retrieved.
    if (_numOracleValues > 0)
      return true;
    return false;
  }

  /**
   * Returns if the data was written to the DSS file
   * @return
   */
  public boolean dataWritten()
  {
    // Zero, a negative count or the unset MIN_VALUE all mean nothing was written.
    if (_numWrittenValues > 0)
      return true;
    
    return false;
  }
  
  /**
   * Outputs a readable description of the data statistic.
   */
  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    
    sb.append(_oracleDesc);
    sb.append(":");
        

    // The counts are printed only when the series is defined in Oracle; otherwise the active flag
    // picks the message.
    if (_definedInOracle)
    {
      // A count below one, including the unset MIN_VALUE, prints the empty-window message instead
      // of the counts.
      if (_numOracleValues < 1)
        sb.append("No Values In Time Window.");
      else
      {
        sb.append(_numOracleValues);
        sb.append(" values retrieved. ");
        
        if (_deriveDesc != null)
        {
          sb.append("Derived to: ");
          sb.append(_deriveDesc);
          sb.append(". ");
        }
        
        // The missing and written counts print as given, so an unset count shows as
        // Integer.MIN_VALUE.
        sb.append(_numMissingValues);
        sb.append(" values missing. ");

        sb.append(_numWrittenValues);
        sb.append(" written to: ");
        sb.append(_dsspath);
      }
    }
    else
    {
      //check if its active, if it isnt it wasnt written out.
      if(!_active)
        sb.append("Time Series Was Ignored/Not Extracted.");
      else
        sb.append("Time Series Does Not Exist.");
    }
    
    return sb.toString();
  }
}
