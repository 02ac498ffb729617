package hms.model.basin.canopy;

import hms.ResourceLoader;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.NameUtil;

/**
 * Defines the parameters used by the simple canopy method. Each element has an internal name and
 * a user name (what the user sees). The methods in this class help to translate between parameter and string.
 *
 */
public enum SimpleCanopyParameterType implements ParameterType {
	/**
	 * Each member has a fixed label, used as the internal name and, without blanks, for lookup. It
	 * also has a resource key for the localized name.
	 */
	CROP_COEFFICIENT("Crop Coefficient", "SimCanCropCoefficientKey"), 
	INITIAL_STORAGE("Initial Canopy Storage Percent", "SimCanInitialCanopyStorageKey"), 
	INITIAL_STORAGE_SF("Initial Canopy Storage Scale Factor", "SimCanInitialCanopyStorage_SFKey"),
	STORAGE_CAPACITY("Canopy Storage Capacity", "SimCanStorageCapacityKey"), 
	STORAGE_CAPACITY_SF("Canopy Capacity Scale Factor", "SimCanStorageCapacity_SFKey"),
	UNDEFINED("Undefined", "UndefinedParameterKey");

	private String label;
	private String noBlanks;
	private String key;
	private SimpleCanopyParameterType(String label, String key) {
		this.label = label;
		this.key = key;
		// Computed once from the label so lookups need not strip blanks each time.
		this.noBlanks = NameUtil.removeBlanks(this.label);
	}
	
	/**
	 * Get the non-internationalized name of the parameter.
	 */
	public String internalName() {
        return label;
    }
	
	/**
	 * Get the name of the parameter without blanks. 
	 */
	public String noBlanksName() {
		return noBlanks;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getDisplayString(boolean pre) {
		// With pre true the text is the method display name, " - ", then the parameter display
		// name. Otherwise it is only the parameter name.
		String s = (pre ? method().getDisplayString() + " - " : "");
		return (s.concat(ResourceLoader.getString(this.key)));
	}

	/**
	 * {@inheritDoc}
	 */
	public ComputationMethod method() {
		return (CanopyMethod.SIMPLE);
	}
	
	/**
	 * Finds the enumeration member represented by the {@code name}. Returns {@code UNDEFINED} if there is no corresponding member.
	 */
	public static SimpleCanopyParameterType fromNoBlanksString(String name) {
		// Matches the blank-free label, ignoring case. A null or unknown name gives UNDEFINED.
		for (SimpleCanopyParameterType type : SimpleCanopyParameterType.values()) {
			if (type.noBlanksName().equalsIgnoreCase(name)) {
				return type;
			}
		}

		return UNDEFINED;
	}

}
