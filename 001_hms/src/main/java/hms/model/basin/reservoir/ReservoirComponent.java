package hms.model.basin.reservoir;

/**
 * Base of the listeners of a reservoir method: it registers with the method when made and
 * leaves it on detach; subclasses add the callbacks the method sends.
 */
public class ReservoirComponent
{
  protected ReservoirMethod method;

  public ReservoirComponent(ReservoirMethod method)
  {
    this.method = method;
    if (method != null)
    {
      method.addListener(this);
    }
  }

  /** Leaves the method; a second detach does nothing. */
  public void detach()
  {
    if (method != null)
    {
      method.removeListener(this);
    }
    method = null;
  }
}
