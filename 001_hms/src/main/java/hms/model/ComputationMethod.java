package hms.model;

/**
 * Interface for a Computation Method.
 * Describes the interface for a method.
 */


public  interface ComputationMethod {
    /**
     * Returns the internal name of this method.
     * @return String
     */
    @Override
    public String toString();
    
    /**
     * Returns the localized display name of this method.
     * @return String
     */
   public String getDisplayString();

   /**
    * Return the category of this method.
    * @return ComputationMethodCategory
    */
   public ComputationMethodCategory category();
}
