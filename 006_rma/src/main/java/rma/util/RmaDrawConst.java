package rma.util;

/**
 * The fill patterns of drawn areas, by number and by name.
 */
public class RmaDrawConst {

    public static final int FILL_SOLID = 0;
    public static final int FILL_NONE = 1;
    public static final int FILL_HORIZONTAL = 2;
    public static final int FILL_VERTICAL = 3;
    public static final int FILL_FDIAGONAL = 4;
    public static final int FILL_BDIAGONAL = 5;
    public static final int FILL_CROSS = 6;
    public static final int FILL_DIAGCROSS = 7;

    /** the names of the patterns, by number */
    public static final String[] FILL_PATTERN_NAMES = {"Solid", "None", "Horizontal", "Vertical", "FDiagonal",
        "BDiagonal", "Cross", "DiagCross"};

    private RmaDrawConst() {
    }

    /**
     * Returns the number of the pattern name (case ignored) or of a number in
     * range; FILL_SOLID for anything else.
     */
    public static int lookupFillPattern(String name) {
        if (name == null) {
            return FILL_SOLID;
        }
        String n = name.trim();
        for (int i = 0; i < FILL_PATTERN_NAMES.length; i++) {
            if (FILL_PATTERN_NAMES[i].equalsIgnoreCase(n)) {
                return i;
            }
        }
        int i = RMAIO.parseInt(n, FILL_SOLID);
        return i >= 0 && i < FILL_PATTERN_NAMES.length ? i : FILL_SOLID;
    }

    /** the name of the pattern, or "Solid" for an unknown number */
    public static String lookupFillPatternName(int pattern) {
        return pattern >= 0 && pattern < FILL_PATTERN_NAMES.length ? FILL_PATTERN_NAMES[pattern]
                : FILL_PATTERN_NAMES[FILL_SOLID];
    }
}
