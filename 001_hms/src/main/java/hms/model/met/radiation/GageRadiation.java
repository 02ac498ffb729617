package hms.model.met.radiation;

import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.List;

/**
 *  Gage radiation method settings of a meteorologic model.
 */
public class GageRadiation
  extends RadiationController
{

   /**
		* Constructor.  Creates a new radiation controller for the given parent.
		*
		* @param parent The hms.model.met.MeteorologyManager to which this controller is attached
		* @param type The type of data this controller will maintain
		*/
   public GageRadiation(hms.model.met.MeteorologyManager parent, RadiationType type)
   {
      super(parent, type);
   }

   /**
		* Constructor.  Copies the settings of another radiation controller.
		*
		* @param rp The controller to be copied
		* @param manager The hms.model.met.MeteorologyManager to which this controller is attached
		*/
   public GageRadiation(GageRadiation rp, hms.model.met.MeteorologyManager manager)
   {
      super(rp, manager);
   }

   @Override
   public hms.model.met.radiation.RadiationMethod getMethod()
   {
      return RadiationMethod.GAGE;
   }

   /**
    * Nothing to prepare per step; gage values are read by GageRadiation2.startStep.
    */
   @Override
   public void setStep(int steps)
   {
   }

   @Override
   public void parseCommands(List newParams)
   {
      int count = newParams.size();

      String key_Long_WaveMethod = "Long-WaveMethod";
      String key_EndLong_WaveMethod = "EndLong-WaveMethod";
      String key_Short_WaveMethod = "Short-WaveMethod";
      String key_EndShort_WaveMethod = "EndShort-WaveMethod";
      String key_End = "End";

      for (int i = 0; i < count; i++)
      {

         ParameterRecord e = (ParameterRecord) newParams.get(i);
         if (e.processed)
            continue;

         // "End" closes the block: stop and leave later records for other parsers.
         if (e.key.equalsIgnoreCase(key_End))
         {
            e.processed = true;
            return;
         }

         // Method begin and end markers carry no settings and are only consumed.
         if (e.key.equalsIgnoreCase(key_Long_WaveMethod))
         {
            e.processed = true;
         }
         else if (e.key.equalsIgnoreCase(key_EndLong_WaveMethod))
         {
            e.processed = true;
         }
         if (e.key.equalsIgnoreCase(key_Short_WaveMethod))
         {
            e.processed = true;
         }
         else if (e.key.equalsIgnoreCase(key_EndShort_WaveMethod))
         {
            e.processed = true;
         }

      }

   }

   @Override
   public int writeParameters(PrintWriter writer)
   {
      super.writeParameters(writer);

      // Closing record, the one parseCommands stops at.
      writer.println("End:");

      // Written parameters mark the controller as refreshed.
      setNeedsRefresh(false);
      return 0;

   }

   /*
    * copy the basin radiation
    */
   @Override
   public hms.model.met.radiation.Radiation copyFor(hms.model.met.radiation.Radiation r,
     hms.model.met.MetSubbasin b)
   {
      // r must be a GageRadiation2, or the cast throws. The copy binds to the same gage by name.
      GageRadiation2 rp = new GageRadiation2((GageRadiation2) r, b);

      // Renamed after copying so the copy carries its own subbasin's name, not the source's.
      rp.setName(b.getSubbasinName());
      return rp;
   }

   @Override
   public hms.model.met.radiation.Radiation createCalculator(hms.model.met.MetSubbasin b)
   {
      // The current element count is used as the rank, so the new radiation takes the next rank.
      GageRadiation2 rp = new GageRadiation2(b, getElementCount(), getRadiationType());

      rp.setName(b.getSubbasinName());
      return rp;
   }

}
