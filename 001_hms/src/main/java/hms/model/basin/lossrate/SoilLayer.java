package hms.model.basin.lossrate;

import java.io.PrintWriter;

/**
 * One storage layer of the soil moisture accounting method at the end of a compute: its depth
 * (capacity), the water it holds and the part of it held in tension (mm).
 */
public class SoilLayer
{
  private final String name;
  private final double depth;
  private final double storage;
  private final double tension;

  public SoilLayer(String name, double depth, double storage, double tension)
  {
    this.name = name;
    this.depth = depth;
    this.storage = storage;
    this.tension = tension;
  }

  /** A layer with a positive depth. */
  public boolean isValid()
  {
    return depth > 0.0;
  }

  public double getDepth()
  {
    return depth;
  }

  public double getStorage()
  {
    return storage;
  }

  public double getTension()
  {
    return tension;
  }

  /** The water held, as the summary of all layers gives it. */
  public double getTotal()
  {
    return storage;
  }

  public void printDetails(PrintWriter out)
  {
    out.println("     " + name + " Depth: " + depth);
    out.println("     " + name + " Storage: " + storage);
    out.println("     " + name + " Tension: " + tension);
  }
}
