package hec.data.extractpost;

import hec.data.tx.DSSTimeSeries;
import hec.data.tx.DataSetTxTemplate;
import hec.data.tx.DescriptionTx;
import hec.data.tx.DataSetTxException;
import hec.heclib.dss.DSSPathname;

import java.util.StringTokenizer;
import java.util.TimeZone;

/**
 * A model object to hold data parameters used for a post.
 */
public class Post extends ListParameter
{
  static final long serialVersionUID = -4748791272295553612L;

  /**
   * Creates a Post object from a post parameter line.
   * @param s
   * @param startTime
   * @param endTime
   * @param tz
   * @throws java.lang.Exception
   */
  public Post(String s, long startTime, long endTime, TimeZone tz) throws
    Exception
  {
    this(s, startTime, endTime, tz, null);
  }

  /**
   * Creates a Post object from a post parameter line.
   * @param s
   * @param startTime
   * @param endTime
   * @param baseTZ
   * @param viewTZ
   * @throws Exception
   */
  public Post(String s, long startTime, long endTime, TimeZone baseTZ, TimeZone viewTZ) throws Exception
  {
    super(s);
    parseString(s);
    // The maximum gap is one interval for both templates.
    _constructTempl.setMaxTimeGapDefinedByIntervals(1);

    if (_deriveToTempl != null)
      _deriveToTempl.setMaxTimeGapDefinedByIntervals(1);

    // The time window is set after parsing because it needs the templates that parseString builds.
    this.setTimeWindow(startTime, endTime, baseTZ, viewTZ);
    
    String units = _constructTempl.getDescriptionTx().getParameter().
            getUnitsString();
    
    try
    {
      // Both templates take the units of the construct description's parameter.
      _constructTempl.getUnits().setUnits(units);
      
      if (_deriveToTempl != null)
        _deriveToTempl.getUnits().setUnits(units);
    }
    catch (Exception exc)
    {
      throw (exc);
    }

  }

  /**
   * Copy constructor for Post.
   * @param post
   * @throws hec.data.tx.DataSetTxException
   */
  public Post(Post post) throws DataSetTxException
  {
    super(post);
  }

  /**
   * Modifies the string argument with the file name/dataset description combination.
   * 
   * @param sb The StringBuffer to be modified.
   */
  protected void buildParameterParts(StringBuffer sb)
  {
    // The line is rebuilt as path=description or path=description=>derive.
    sb.append(_dsspath);

    if (_constructTempl != null)
    {
      sb.append("=");
      sb.append(_constructTempl.getDescriptionTx().toString());

      if (_deriveToTempl != null)
      {
        sb.append("=>");
        sb.append(_deriveToTempl.getDescriptionTx().toString());
      }
    }
    else if (_deriveToTempl != null)
    {
      sb.append("=>");
      sb.append(_deriveToTempl.getDescriptionTx().toString());
    }
  }

  /**
   * Parses a string representation a Post object, and builds the member parts
   * for the Post.
   * @param s
   * @throws java.lang.Exception
   */
  protected void parseString(String s) throws Exception
  {
    // Only the text before the first ';' is parsed; anything after it is ignored.
    StringTokenizer st = new StringTokenizer(s, ";");

    try
    {
      if (st.countTokens() >= 1)
      { }
      else
        throw new Exception("CountTokens returned " + st.countTokens() +
                ".  Unable to do post for this line.\n");
    }
    catch (Exception exc)
    {
      throw (exc);
    }

    // The String next token is what we work with.
    String token = st.nextToken();

    int i = token.indexOf(EQUALS);
    int j = token.indexOf(DERIVE);

    DescriptionTx deriveToDesc = null;
    DescriptionTx constructDesc = null;

    // When there is no '=', the whole token is treated as either a DSS path or a description.
    String sdsspath = (i == -1) ? token : token.substring(0, i);

    /**
     * Does string token start with a valid TSD pathname?
     */
    if (DSSPathname.isValidPathname(sdsspath))
    {
      try
      {
        /**
         * Set the DSSPathname
         */
        setDssPath(sdsspath);

        if (i == -1) // No read request was made based on the dss pathname
        {
          throw new Exception(
                  "Invalid Post syntax, not allowed to specify only DSS Path:\n  " +
                  token);
        }
        else if (j == -1)
        {
          /**
           * Set the constructTempl
           */
          constructDesc = new DescriptionTx(token.substring(i + 1));
          _constructTempl = new DataSetTxTemplate(constructDesc);

          //set the deriveToTempl to null, no special derivation 
          _deriveToTempl = null;
        }
        else
        {
          try
          {
            // When j equals i, the line has the form "path=>desc" with no separate read
            // description.
            if (j != i)
            {
              // Set the constructTempl
              constructDesc = new DescriptionTx(token.substring(i + 1, j));
              _constructTempl = new DataSetTxTemplate(constructDesc);

              deriveToDesc = new DescriptionTx(token.substring(j + 2));
              _deriveToTempl = new DataSetTxTemplate(deriveToDesc);
            }
            else
            {
              // Any other '=' after the "=>" makes the line invalid.
              if (token.lastIndexOf(EQUALS) != j)
              {
                throw new Exception(
                        "Invalid Post syntax, '=' or '=>' may not follow '=>'");
              }

              //grab the derive to description
              deriveToDesc = new DescriptionTx(token.substring(j + 2));
              _deriveToTempl = new DataSetTxTemplate(deriveToDesc);

              //set the construct description based on the DSS path and
              //the derive description
              constructDesc = DSSTimeSeries.getDefaultDescription(getDssPath(), null, deriveToDesc);

              _constructTempl = new DataSetTxTemplate(constructDesc);
            }
          }
          catch (Exception exc)
          {
            throw (exc);
          }
        }

        // The read description must match the DSS path; any difference found fails the parse.
        if (!constructDesc.describesSameDataAs(DSSTimeSeries.getDefaultDescription(getDssPath(), null, constructDesc)))
        {
          StringBuffer sb = DSSTimeSeries.getDescriptionDifferences(DSSTimeSeries.getDefaultDescription( getDssPath(), null, constructDesc), getDssPath(), null, constructDesc);
          if (sb != null)
          {
            sb.insert(0, "DSS Pathame is not equivalent to Time Series description");
            throw new hec.data.tx.DataSetTxException(sb.toString());
          }
        }
      }
      catch (Exception exc)
      {
        throw (exc);
      }
    }
    else
    {
      constructDesc = new DescriptionTx(sdsspath);
      try
      {
        /**
         * Set the constructTempl
         */
        _constructTempl = new DataSetTxTemplate(constructDesc);
        // A line that begins with a description gets its DSS path from that description.
        setDssPath( DSSTimeSeries.getDefaultPathname(_constructTempl) );

        if (i == -1)
        {
          _deriveToTempl = null;
          return; 
        }
        else
        {
          // A line that begins with a description may only continue with "=>", not a plain '='.
          if (j != i)
          {
            throw new Exception(
                    "Invalid Post syntax, can not have both '=' and '=>' when line starts with TSD: " +
                    token);
          }
          else
          {
            deriveToDesc = new DescriptionTx(token.substring(j + 2));
            _deriveToTempl = new DataSetTxTemplate(deriveToDesc);

            // Check if the Param was set. If so, it better be the same.
          }
        }
      }
      catch (Exception exc)
      {
        throw (exc);
      }
    }

    try
    {
      // With a derive, the parameter must be the same on both sides.
      if (j != -1)
      {
        if (deriveToDesc.getParameter().equals(constructDesc.getParameter()))
        {
          if (deriveToDesc.describesSameDataAs(deriveToDesc))
          { }
        }
        else
        {
          throw new Exception(
                  "Parameter is not the same across the derive (=>).\n");
        }
      }
    }
    catch (Exception exc)
    {
      throw(exc);
    }
  }

  /** 
   * Debugging method. Prints out members.
   */ 
  public void tabulateMembers()
  {  
    super.tabulateMembers();
  
  }

  
}
