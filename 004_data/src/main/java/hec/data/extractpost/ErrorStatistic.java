package hec.data.extractpost;

/**
 * Base model object for errors during extract or post.
 */
public class ErrorStatistic extends ListStatistic
{
  public ErrorStatistic(String param)
  {
    super(param);
  }

  public String toString()
  {
    // A null message prints as an empty string.
    if(_param == null)
      return "";

    return _param;
  }
}
