/*
 * Handles the pass-through reservoir sediment method, in which inflowing sediment leaves the
 * reservoir without settling. getCount clears the bottom series and either copies the inflow
 * series whole into the storage series or splits each grade between the storage and auxiliary
 * series. The split uses the suspended share of the load. The size, copy and enable members do
 * nothing, and setValues only consumes records up to its end marker.
 */
package hms.model.basin.reservoir;

import hms.model.basin.BasinElement2;
import hms.model.basin.sediment.GradeValues;
import hms.model.basin.sediment.SedimentData;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.List;

public class PassThroughSediment
    extends SedimentMethod
{
  public PassThroughSediment(BasinElement2 basin)
  {
    super(basin);
  }

  public PassThroughSediment(SedimentMethod copy, BasinElement2 basin)
  {
    super(copy, basin);
  }

  @Override
  public ReservoirSedimentMethod getSedimentMethod()
  {
    return ReservoirSedimentMethod.PASS_THROUGH;
  }

  @Override
  public void setSize(int size)
  {}

  @Override
  public int getSize()
  {
    return 0;
  }

  @Override
  public int getCount()
  {
    SedimentData source, destination, altDestination, tempDestination;
    source = getInflowSeries();
    destination = getStorageSeries();
    altDestination = getAuxSeries();
    tempDestination = getBottomSeries();

    // prepare runs before any grade is read. finish and commit run only on the split path, after
    // every grade is written.
    source.prepare();
    tempDestination.clearValues();

    // With no auxiliary series, all inflow sediment goes to the storage series unchanged.
    if (altDestination == null)
    {
      destination.clearValues();
      destination.copyFrom(source);
      return 0;
    }

    double[] bedLoad = getSecondaryData();
    double[] suspendedLoad = getOptionalData();
    GradeValues inflow, out1, out2;

    out1 = new GradeValues(getSedimentContext());
    out2 = new GradeValues(getSedimentContext());

    int numberOfValues = source.getNumberOfValues();
    int numberOfGrades = source.getNumberOfGrades();

    for (int i = 0; i < numberOfValues; i++)
    {
      // Each load is averaged over entries i and i + 1, so both load arrays need one more entry
      // than the number of values.
      double averageBedLoad = .5 *
          (bedLoad[i] + bedLoad[i + 1]);
      double averageSuspendedLoad = .5 *
          (suspendedLoad[i] + suspendedLoad[i + 1]);
      double averageLoad = averageBedLoad + averageSuspendedLoad;

      double fraction;
      // For example, bed loads 2 and 4 average 3 and suspended loads 1 and 1 average 1, so
      // fraction = 0.25. A grade amount of 10 then sends 7.5 to destination and 2.5 to
      // altDestination. A zero total load gives fraction 0, so everything goes to destination.
      if (averageLoad > 0)
        fraction = averageSuspendedLoad / averageLoad;
      else
        fraction = 0.;

      inflow = source.getGrade(i);
      for (int grade = 0; grade < numberOfGrades; grade++)
      {
        double inflowAmount = inflow.getValue(grade);
        out1.setValue(grade, inflowAmount * (1 - fraction));
        out2.setValue(grade, inflowAmount * fraction);
      }

      destination.setGrade(i, out1);
      altDestination.setGrade(i, out2);
    }

    source.finish();
    source.commit();
    return 0;
  }

  @Override
  public void copyFrom(SedimentMethod copy)
  {}

  @Override
  public void setValues(List parameters)
  {
    int count = parameters.size();
    ParameterRecord record;

    for (int i = 0; i < count; i++)
    {
      record = (ParameterRecord) parameters.get(i);

      if (record.processed)
        continue;

      // Other records are left unprocessed; the scan marks the first unprocessed EndSedimentMethod
      // record and stops.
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
