/*
 * Gives callers setters for a flag, a vapor pressure type and names A through L, on an observer
 * built over a SnowComputation. Calling any of them has no effect beyond what the SnowObserver
 * constructor already did.
 */
package hms.model.met.snow;

/**
 * Binds to a SnowComputation through SnowObserver. Every setter below accepts its value and
 * changes no state.
 */
public class SnowOutputSetter extends SnowObserver
{
  /**
   * The computation goes only to the SnowObserver constructor; the class has no fields of its own.
   */
  public SnowOutputSetter(SnowComputation sc)
  {
    super(sc);
  }
  public void setFlagA(boolean val)
  {
  }
  public void setVaporPressureType(VaporPressureCalculationType val)
  {
  }
  public void setNameB(String val)
  {
  }
  public void setNameC(String val)
  {
  }
  public void setNameD(String val)
  {
  }
  public void setNameE(String val)
  {
  }
  public void setNameA(String val)
  {
  }
  public void setNameF(String val)
  {
  }
  public void setNameG(String val)
  {
  }
  public void setNameH(String val)
  {
  }
  public void setNameI(String val)
  {
  }
  public void setNameJ(String val)
  {
  }
  public void setNameK(String val)
  {
  }
  public void setNameL(String val)
  {
  }
}
