package hms.model.basin.lossrate;

public class LossRateTable
{

   /**
    * The set of x values from a loss rate table
    */
   public double[] xValues;

   /**
    * The set of y values for a loss rate table
    */
   public double[] yValues;

   /**
    * Both arrays stay null until they are filled; callers must check before indexing.
    */
   public LossRateTable()
   {
      xValues = null;
      yValues = null;
   }

}
