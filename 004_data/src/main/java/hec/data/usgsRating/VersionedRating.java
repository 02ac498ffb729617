package hec.data.usgsRating;

import java.io.Serializable;

/**
 * This is package-private, so the version contract is only visible inside this package.
 */
interface VersionedRating extends Serializable
{
    
    /** Validate the rating version for the current code.
     * @throws RatingException Thrown if rating version is not accepted by the current code.
     */
	void validateVersion() throws RatingException;
	
	/**
	 * Gets the object version.
	 * @return The object version.
	 */
	String getVersion();
	
	/**
     * Returns a string representation of this object, with specified detail level.
     * @param level The detail level; 0 gives the least detail.
     * @return The string.
     */
	String toString(int level);
	
	/**
	 * Creates an XML representation of this object.
	 * @return The XML string.
	 */
	String toXMLString() throws RatingException;
	
	/**
	 * Creates an XML representation of this object.
	 * @param output_version The rating version to output
	 * @return The XML string.
	 */
	String toXMLString(int output_version) throws RatingException;
	
	/**
	 * Creates an XML representation of this object.
	 * @param eOffset The initial indentation level.
	 * @param eStr The string to append at each indentation level.
	 * @param eStep The version to output.
	 * 
	 * @return The XML string.
	 */
	String toXMLString(int eOffset, String eStr, int eStep) throws RatingException;
}
