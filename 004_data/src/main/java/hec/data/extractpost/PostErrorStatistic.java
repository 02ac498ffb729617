package hec.data.extractpost;

import java.io.Serializable;

/**
 * Status object for an error from a list of parameters.
 */
public class PostErrorStatistic extends ErrorStatistic implements Serializable
{
  /**
   * This marks errors from running a post, so writeErrorsToStream can pick them out.
   */
  public PostErrorStatistic(String param)
  {
    super(param);
  }
}
