package hms.model.met.radiation;

/*
* Per-cell data for the grid radiation method.
*/

public class GridRadiation3
  extends BasinRadiation
{

   /**
		* Constructor.
		*
		* @param cell The instance of the basin element for which this radiation data will be maintained
		*/
   public GridRadiation3(hms.model.basin.BasinCell cell)
   {
      super(cell);
   }

   /**
		* Return the radiation method used to generate this data
		*
		* @return the Radiation Method
		*/
   @Override
   public RadiationMethod getMethod()
   {
      return RadiationMethod.GRID;
   }

   /**
    * No settings come from the controller; the value stays 0.0 until setValue.
    */
   @Override
   public void updateFrom(hms.model.met.radiation.Radiation controller)
   {
   }

}
