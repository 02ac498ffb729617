package hms.model.basin.lossrate;

/**
 * The exponential loss as the card-deck reader sets it, by the names of the LE record fields:
 * starting coefficient (STRKR), initial range (DLTKR), coefficient ratio (RTIOL), precipitation
 * exponent (ERAIN) and percent impervious.
 */
public interface ExponentialLossRate2
{
   public int setStrkr(String value);

   public int setDtlkr(String value);

   public int setRtiol(String value);

   public int setErain(String value);

   public int setParameter(String percentImpervious);
}
