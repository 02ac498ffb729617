package hms.model.met.radiation;

import hms.ResourceLoader;

/**
 * The two radiation components that a meteorologic model computes: short wave
 * (solar) and long wave (atmospheric) radiation.
 */
public enum RadiationType {
    /**
     * Short wave radiation
     */
    SHORT_WAVE("Short Wave", "ShortWave_Name"),
    /**
     * Long wave radiation
     */
    LONG_WAVE("Long Wave", "LongWave_Name");

    private String name;
    private String key;

    RadiationType(String m, String k) {
        this.name = m;
        this.key = k;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Returns the localized display name of this type.
     */
    public String displayString() {
        return ResourceLoader.getString(key);
    }
}
