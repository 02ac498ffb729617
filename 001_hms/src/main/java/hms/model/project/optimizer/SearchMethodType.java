package hms.model.project.optimizer;

import hms.ResourceLoader;

/**
 Enumerated type representing all possible parameter search methods that Optimizer can
 execute.
 */
public enum SearchMethodType {
    /**
     * The first argument is the text returned by toString and matched by fromString. The second is
     * the key looked up by getDisplayString.
     */
    NELDER_MEAD("Nelder Mead", ""),
    UNIVARIATE_GRADIENT("Univariate Gradient", ""),
    UNSPECIFIED_SEARCH("Unspecified Search Method", "");
    
    // Model
    private String displayName;
    // View
    private String displayKey;
    
    /**
     Creates a new search attribute for the specified attributes.
     
     @param name the name of the search method
     @param key the key of the search method used to retrieve the localized string of the
      search type
     */
    SearchMethodType(String name, String key) {
        displayName = name;
        displayKey = key;
    }
    
    /**
     Returns a localized string representing this type of search method.
     
     @return a localized string representing this type of search method
     */
    public String getDisplayString() {
        return ResourceLoader.getString(displayKey);
    }
    
    /**
     Returns a search method type which corresponds to a localized string
     representing one of the search method types.  If the string does not match any
     of the possible locales, this method will return {@code UNSPECIFIED_SEARCH}.
     
     @param key the localized string representing a search method
     @return the search method type enum value which matches the specified string
     */
    public static SearchMethodType fromDisplayString(String key) {
        SearchMethodType[] array = SearchMethodType.values();
        // Matching ignores case, and the first constant in declaration order that matches wins.
        // Without a match the result is UNSPECIFIED_SEARCH.
        for (int i = 0; i < array.length; i++) {
            if(array[i].getDisplayString().equalsIgnoreCase(key)) {
                return array[i];
            }
        }
        return UNSPECIFIED_SEARCH;
    }
    
    /**
     Returns a string representing this type of search method.
     
     @return a string representing this type of search method
     */
    @Override
    public String toString() {
        // fromString matches this text, so renaming a display name changes which strings map back
        // to the constant.
        return displayName;
    }
    
    /**
     Returns a search method type which corresponds to a string
     representing one of the search method types.  If the string does not match any
     of the possible types, this method will return {@code UNSPECIFIED_SEARCH}.
     
     @param name the string representing a search method
     @return the search method type enum value which matches the specified string
     */
    public static SearchMethodType fromString(String name) {
        SearchMethodType[] objf = SearchMethodType.values();
        // Compares display names: "nelder mead" gives NELDER_MEAD, while "NELDER_MEAD" or null
        // matches nothing and gives UNSPECIFIED_SEARCH.
        for (int i = 0; i < objf.length; i++) {
            if(objf[i].toString().equalsIgnoreCase(name)) {
                return objf[i];
            }
        }
        return UNSPECIFIED_SEARCH;
    }
}
