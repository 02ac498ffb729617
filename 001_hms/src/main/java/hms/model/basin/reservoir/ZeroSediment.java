package hms.model.basin.reservoir;

import hms.model.basin.BasinElement2;
import hms.model.basin.sediment.SedimentData;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.List;

/**
 * Releases no sediment: all the inflowing sediment settles in the reservoir, so the outflow
 * series (and the auxiliary one) hold zero and the bottom series the inflow.
 */
public class ZeroSediment
    extends SedimentMethod
{
  public ZeroSediment(BasinElement2 basin)
  {
    super(basin);
  }

  public ZeroSediment(SedimentMethod copy, BasinElement2 basin)
  {
    super(copy, basin);
  }

  @Override
  public ReservoirSedimentMethod getSedimentMethod()
  {
    return ReservoirSedimentMethod.ZERO;
  }

  @Override
  public void setSize(int size)
  {}

  @Override
  public int getSize()
  {
    return 0;
  }

  /** Fills the series; always 0. */
  @Override
  public int getCount()
  {
    SedimentData source = getInflowSeries();
    SedimentData destination = getStorageSeries();
    SedimentData altDestination = getAuxSeries();
    SedimentData bottom = getBottomSeries();

    source.prepare();
    destination.clearValues();
    if (altDestination != null)
    {
      altDestination.clearValues();
    }
    bottom.clearValues();
    bottom.copyFrom(source);
    return 0;
  }

  @Override
  public void copyFrom(SedimentMethod copy)
  {}

  @Override
  public void setValues(List parameters)
  {
    for (int i = 0, count = parameters.size(); i < count; i++)
    {
      ParameterRecord record = (ParameterRecord) parameters.get(i);
      if (record.processed)
        continue;
      // No parameters; the end record is marked used so parsing continues past it.
      if (record.key.equalsIgnoreCase("EndSedimentMethod"))
      {
        record.processed = true;
        break;
      }
    }
  }

  @Override
  public void writeSedimentMethod(PrintWriter out)
  {
    super.writeSedimentMethod(out);
    out.println("     End Sediment Method: ");
  }

  @Override
  public int getListCount(List data)
  {
    return 0;
  }

  @Override
  public int setEnabled(boolean enable)
  {
    return 0;
  }

  @Override
  public int writeSummary(PrintWriter out)
  {
    super.writeSummary(out);
    out.println("  End Sediment:");
    return 0;
  }
}
