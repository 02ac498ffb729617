package hms.model.basin.lossrate;

/**
 * The initial and constant loss as the card-deck reader sets it, by the names of the LU record
 * fields: initial loss (STRTL), constant rate (CNSTL) and percent impervious.
 */
public interface InitialConstantLossRate2
{
   public int setInitialRate(String value);

   public int setConstantRate(String value);

   public int setParameter(String percentImpervious);
}
