package hms.model;

import hms.ResourceLoader;

/**
 * Enumeration listing the categories of computation methods
 */
public enum ComputationMethodCategory {

    /**
     * The first argument is the internal name returned by toString and matched by fromString; the
     * second is a ResourceLoader key for the localized name.
     */
    BASEFLOW("Baseflow", "BaseflowKey"),
    BLENDING("Blending", "BlendingKey"),
    CANOPY("Canopy", "Canopy Key"),
    CHANNEL_LOSS_GAIN("Channel Loss/Gain", "ChannelLossGainKey"),
    CHANNEL_ROUTE("Channel Route", "ChannelRouteKey"),
    DIVERSION("Diversion", "DiversionKey"),
    EVAPOTRANSPIRATION("Evapotranspiration", "EvapotranspirationKey"),
    LOSS_RATE("Loss Rate", "LossRateKey"),
    RESERVOIR("Reservoir", "ReservoirKey"),
    SNOW("Snow", "SnowKey"),
    SURFACE("Surface", "SurfaceKey"),
    TRANSFORM("Transform", "TransformKey"),
    UNDEFINED("Undefined", "UndefinedKey");

    // internal name
    private String displayName;

    // resource key
    private String resourceKey;

    /**
     * Constructor for this class.
     * @param name internal name
     * @param resourceKey resource key
     */
    ComputationMethodCategory (String name, String resourceKey) {
        this.displayName = name;
        this.resourceKey = resourceKey;
    }

    /**
     * Return the resource string for this category.
     */
    public String getDisplayString() {
     return ResourceLoader.getString(resourceKey);
    }

    /**
     * Return the ComputationMethodCategory that corresponds
     * to the display string sent in.
     * @param s display string
     * @return ComputationMethodCategory
     */
    public static ComputationMethodCategory fromDisplayString (String s) {
     // The match is against localized strings, ignoring case, so it depends on the current
     // language resources.
     ComputationMethodCategory values[] = ComputationMethodCategory.values();
     for (int i = 0; i < values.length; i++)
         if (values[i].getDisplayString().equalsIgnoreCase(s))
         return values[i];
     // No match, including a null argument, gives UNDEFINED rather than an exception.
     return UNDEFINED;
    }

    /**
     * Return the ComputationMethodCategory that corresponds
     * to the internal name sent in.
     * @param s internal name
     * @return ComputationMethodCategory
     */
    public static ComputationMethodCategory fromString (String s) {
        // Matches the internal name, not the constant name: "channel loss/gain" gives
        // CHANNEL_LOSS_GAIN, but "CHANNEL_LOSS_GAIN" gives UNDEFINED.
        ComputationMethodCategory values[] = ComputationMethodCategory.values();
        for (int i = 0; i < values.length; i++)
            if (values[i].toString().equalsIgnoreCase(s))
                return values[i];
        return UNDEFINED;
    }

    /**
     * Return the internal name.
     * @return displayName
     */
    @Override
    public String toString () {
        return displayName;
    }
}
