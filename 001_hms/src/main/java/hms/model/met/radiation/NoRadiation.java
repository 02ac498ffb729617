/*
 * Controller for the "none" radiation method. It computes nothing, writes no parameter lines and
 * creates NoRadiationCalculator objects for subbasins. parseCommands consumes the radiation
 * block's marker records so they do not remain unprocessed.
 */
package hms.model.met.radiation;

import hec.heclib.util.HecTime;

import hms.model.met.MetSubbasin;
import hms.model.met.MeteorologyManager;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.List;

public class NoRadiation extends RadiationController
{

    public NoRadiation(MeteorologyManager metModel, RadiationType type)
    {
      super(metModel, type);
    }

    public NoRadiation(NoRadiation c, MeteorologyManager metModel)
    {
      super(c, metModel);
    }

    @Override
    public RadiationMethod getMethod()
    {
      return RadiationMethod.NONE;
    }

    @SuppressWarnings("unused")
    @Override
    public int applyToBasins(List subbasins, int calcInt, HecTime simControl, int offset)
    {
      // The step does nothing and always succeeds.
      return 0;
    }

    @SuppressWarnings("unused")
    @Override
    public int applyToElements(List models, int calcInt, HecTime simControl, int offset)
    {
      return 0;
    }

    @SuppressWarnings("unused")
    @Override
    public void setStep(int step)
    {
    }

    /* (non-Javadoc)
     * @see hms.model.met.radiation.RadiationController#parseCommands(java.util.List)
     */
    @Override
    public void parseCommands(List records)
    {
      int n = records.size();
      for (int i = 0; i < n; i++)
      {
        ParameterRecord r = (ParameterRecord) records.get(i);
        if (r.processed)
        {
          continue;
        }
        // EndRadiation or End marks the record and stops parsing, leaving later records
        // unprocessed. Long-wave and short-wave method markers and their end markers are marked
        // handled without stopping.
        if (r.key.equalsIgnoreCase("EndRadiation"))
        {
          r.processed = true;
          return;
        }
        else if (r.key.equalsIgnoreCase("End"))
        {
          r.processed = true;
          return;
        }
        else if (r.key.equalsIgnoreCase("Long-WaveMethod"))
        {
          r.processed = true;
        }
        else if (r.key.equalsIgnoreCase("EndLong-WaveMethod"))
        {
          r.processed = true;
        }
        // This check runs on its own rather than as part of the chain above; since the keys
        // differ, at most one of them matches a given record.
        if (r.key.equalsIgnoreCase("Short-WaveMethod"))
        {
          r.processed = true;
        }
        else if (r.key.equalsIgnoreCase("EndShort-WaveMethod"))
        {
          r.processed = true;
        }
      }
    }

    /* (non-Javadoc)
     * @see hms.model.met.radiation.RadiationController#writeParameters(java.io.PrintWriter)
     */
    @Override
    public int writeParameters(PrintWriter out)
    {
      // No parameter lines are written, but the refresh flag is still cleared.
      this.setNeedsRefresh(false);
      return 0;
    }

    /* (non-Javadoc)
     * @see hms.model.met.radiation.RadiationController#copyFor(hms.model.met.radiation.Radiation, hms.model.met.MetSubbasin)
     */
    @Override
    public Radiation copyFor(Radiation r, MetSubbasin metModel)
    {
      // The template must be a NoRadiationCalculator; the copy takes the new subbasin's name.
      Radiation copy = new NoRadiationCalculator((NoRadiationCalculator) r, metModel);
      copy.setName(metModel.getSubbasinName());
      return copy;
    }

    /* (non-Javadoc)
     * @see hms.model.met.radiation.RadiationController#createCalculator(hms.model.met.MetSubbasin)
     */
    @Override
    public Radiation createCalculator(MetSubbasin metModel)
    {
      // The element count and radiation type come from this controller, and the name comes from
      // the owning subbasin.
      Radiation r = new NoRadiationCalculator(metModel, this.getElementCount(),
          this.getRadiationType());
      r.setName(metModel.getSubbasinName());
      return r;

    }

}
