package hec.data.extractpost;

import java.io.Serializable;

/**
 * Status object for an error from a list of parameters.
 */
public class ParseErrorStatistic extends ErrorStatistic implements Serializable
{
  /**
   * This marks errors from parsing a parameter line, so writeErrorsToStream can pick them out.
   */
  public ParseErrorStatistic(String param)
  {
    super(param);
  }
}
