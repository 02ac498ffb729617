package hec.data.location;

import java.io.Serializable;

/**
 * Class to hold attributes of an alternative name for a location identifier.
 */
public class Alternative implements Serializable {
	private static final long serialVersionUID = -6486939029043030578L;

	/**
	 * Defined alternative sources
	 */
	public static final String UNDEFINED = null;
	public static final String CBT = "CBT";
	public static final String GOES = "GOES";
	public static final String NWS = "NWS";
	public static final String SHEF = "SHEF";
	public static final String USGS = "USGS";
	/**
	 * Lists only the named sources, in alphabetical order; UNDEFINED is left out.
	 */
	public static final String[] ALTERNATIVES = { CBT, GOES, NWS, SHEF, USGS };

	private String agencyId;
	private String agencyName;
	private String aliasId;
	private String aliasPublicName;
	private String aliasLongName;

	public Alternative() {
	}

	public Alternative(String agencyId, String aliasId) {
		this.agencyId = agencyId;
		this.aliasId = aliasId;
	}

	/**
	 * Copy constructor; all five fields are copied, so a new field must be added here too or
	 * copies will lose it.
	 */
	public Alternative(Alternative alternative) {
		agencyId = alternative.agencyId;
		aliasId = alternative.aliasId;
		agencyName = alternative.agencyName;
		aliasLongName = alternative.aliasLongName;
		aliasPublicName = alternative.aliasPublicName;
	}

	/**
	 * @return the agencyId
	 */
	public String getAgencyId() {
		return agencyId;
	}

	/**
	 * @param agencyId the agencyId to set
	 */
	public void setAgencyId(String agencyId) {
		this.agencyId = agencyId;
	}

	/**
	 * @return the agencyName
	 */
	public String getAgencyName() {
		return agencyName;
	}

	/**
	 * @param agencyName the agencyName to set
	 */
	public void setAgencyName(String agencyName) {
		this.agencyName = agencyName;
	}

	/**
	 * @return the aliasId
	 */
	public String getAliasId() {
		return aliasId;
	}

	/**
	 * @param aliasId the aliasId to set
	 */
	public void setAliasId(String aliasId) {
		this.aliasId = aliasId;
	}

	/**
	 * @return the aliasLongName
	 */
	public String getAliasLongName() {
		return aliasLongName;
	}

	/**
	 * @param aliasLongName the aliasLongName to set
	 */
	public void setAliasLongName(String aliasLongName) {
		this.aliasLongName = aliasLongName;
	}

	/**
	 * @return the publicName
	 */
	public String getAliasPublicName() {
		return aliasPublicName;
	}

	/**
	 * @param publicName the publicName to set
	 */
	public void setAliasPublicName(String publicName) {
		this.aliasPublicName = publicName;
	}
}
