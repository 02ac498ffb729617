package hms.model.basin.lossrate;

/**
 * The Green and Ampt loss as the card-deck reader sets it, by the names of the LG record fields:
 * initial loss (IA), moisture deficit (DTHETA), wetting front suction (PSIF), hydraulic
 * conductivity (XKSAT) and percent impervious.
 */
public interface GreenAmptLossRate2
{
   public int setIa(String value);

   public int setDtheta(String value);

   public int setPsif(String value);

   public int setXksat(String value);

   public int setParameter(String percentImpervious);
}
