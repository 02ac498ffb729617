/*
 * Enumerates the loss rate methods, each with an internal name returned by toString and a resource
 * key for its localized display text. Text is mapped back to a constant through fromString or
 * fromDisplayString, both falling back to UNSPECIFIED_LOSS_RATE. getNaturalOrder gives each real
 * method a fixed rank that sortMethods uses. getDisplayStrings builds the sorted choice list with
 * None first, and getMethodParameter forwards a key to the findParameter lookup of the matching
 * loss class.
 */
package hms.model.basin.lossrate;

import hms.ResourceLoader;
import hms.model.BaseflowFactory;
import hms.model.ComputationMethod;
import hms.model.ComputationMethodCategory;
import hms.model.data.DataSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Vector;

public enum LossRateMethod implements ComputationMethod {
    /**
     * Fallback result of both lookups; it has no rank, is left out of getDisplayStrings and makes
     * getMethodParameter throw.
     */
    UNSPECIFIED_LOSS_RATE("Unspecified", ""),
    DEFICIT_CONSTANT("Deficit Constant", "LDC_Name"),
    EXPONENTIAL("Exponential", "LEX_Name"),
    GREEN_AMPT("Green and Ampt", "LAM_Name"),
    GRIDDED_DEFICIT_CONSTANT("Gridded Deficit Constant", "LGD_Name"),
    GRIDDED_GREEN_AMPT("Gridded Green Ampt", "LAA_Name"),
    GRIDDED_SCS_LOSS("Gridded SCS", "LGS_Name"),
    GRIDDED_SOIL_MOISTURE_ACCOUNT("Gridded Soil Moisture Account", "LGM_Name"),
    INITIAL_CONSTANT("Initial+Constant", "LIC_Name"),
    LOSS_RATE_NONE("None", "LNN_Name"),
    SCS_LOSS("SCS", "LSC_Name"),
    SOIL_MOISTURE_ACCOUNT("Soil Moisture Account", "LSM_Name"),
    SMITH_PARLANGE("Smith Parlange", "SPG_Name");

    LossRateMethod(String name, String string) {
        this.internalName = name;
        this.key = string;
    }

    /**
     * Looks up localized text by the resource key, so the result depends on the loaded resources
     * rather than on the internal name.
     */
    @Override
    public String getDisplayString() {
        return ResourceLoader.getString(key);
    }

    /**
     * True only for the four GRIDDED_ constants; a null argument throws NullPointerException at
     * the first equals call.
     */
    public static boolean isGridded(LossRateMethod aMethod) {
        boolean result = false;
        if (aMethod.equals( LossRateMethod.GRIDDED_DEFICIT_CONSTANT ) ) {
            result = true;
        } else
        if ( aMethod.equals( LossRateMethod.GRIDDED_SCS_LOSS ) ) {
            result = true;
        } else
        if ( aMethod.equals( LossRateMethod .GRIDDED_SOIL_MOISTURE_ACCOUNT ) ) {
            result = true;
        } else
        if ( aMethod.equals( LossRateMethod.GRIDDED_GREEN_AMPT ) ) {
            result = true;
        }

        return ( result );
    }

    /**
     * fromString matches against this value, so changing it changes which strings resolve to which
     * constant.
     */
    @Override
    public String toString() {
        return internalName;
    }
    /**
     * Case is ignored: "scs" yields SCS_LOSS and "initial+constant" yields INITIAL_CONSTANT; null
     * or any unmatched string yields UNSPECIFIED_LOSS_RATE.
     */
    public static LossRateMethod fromString(String str) {
        int i;
        LossRateMethod[] lrmArray = LossRateMethod.values();

        for (i = 0; i < lrmArray.length; i++) {
            String lrmName = lrmArray[i].toString();
            if (lrmName.equalsIgnoreCase(str)) {
                return lrmArray[i];
            }
        }
        return UNSPECIFIED_LOSS_RATE;
    }

    public static Vector getDisplayStrings() {
        Vector list = new Vector(values().length);
        EnumSet<LossRateMethod> temp = null;
        // The complement leaves 11 of the 13 constants; after sorting, None's text is put at index
        // 0, so the list has 12 entries with None always first.
        temp = EnumSet.complementOf(EnumSet.of(LOSS_RATE_NONE, UNSPECIFIED_LOSS_RATE));
        for (LossRateMethod method: temp) {
            list.add(method.getDisplayString());
        }
        Collections.sort(list, DataSettings.getStringComparator());
        list.add(0, LOSS_RATE_NONE.getDisplayString());
        return list;
    }

    /**
     * Compares against each constant's localized text, ignoring case, so the result depends on the
     * loaded resources; no match gives UNSPECIFIED_LOSS_RATE.
     */
    public static LossRateMethod fromDisplayString(String string) {
        for (LossRateMethod method: values()) {
            if (method.getDisplayString().equalsIgnoreCase(string)) {
                return  method;
            }
        }
        return UNSPECIFIED_LOSS_RATE;
    }

    /**
     * Ranks 0 to 10 follow the constant names in alphabetical order, not declaration order, so
     * SMITH_PARLANGE ranks before SOIL_MOISTURE_ACCOUNT; LOSS_RATE_NONE and UNSPECIFIED_LOSS_RATE
     * keep -1.
     */
    public static int getNaturalOrder(LossRateMethod method) {
        int result = -1;
        if (method.equals(DEFICIT_CONSTANT)) {
            result = 0;
        } else
        if (method.equals(EXPONENTIAL)) {
            result = 1;
        } else
        if (method.equals(GREEN_AMPT)) {
            result = 2;
        } else
        if (method.equals(GRIDDED_DEFICIT_CONSTANT)) {
            result = 3;
        } else
        if (method.equals(GRIDDED_GREEN_AMPT)) {
            result = 4;
        } else
        if (method.equals(GRIDDED_SCS_LOSS)) {
            result = 5;
        } else
        if (method.equals(GRIDDED_SOIL_MOISTURE_ACCOUNT)) {
            result = 6;
        } else
        if (method.equals(INITIAL_CONSTANT)) {
            result = 7;
        } else
        if (method.equals(SCS_LOSS)) {
            result = 8;
        } else
        if (method.equals(SMITH_PARLANGE)) {
            result = 9;
        } else
        if (method.equals(SOIL_MOISTURE_ACCOUNT)) {
            result = 10;
        }
        return result;
    }

    /**
     * Insertion sort by getNaturalOrder into a new list; the input is only read, and null or empty
     * input gives an empty list.
     */
    public static List sortMethods(List lrmList) {
        List<LossRateMethod> list = new ArrayList<LossRateMethod>();
        if ((lrmList == null) || (lrmList.size() < 1)) {
            return list;
        }
        list.add( (LossRateMethod)lrmList.get(0) );
        for (int i = 1; i < lrmList.size(); i++) {
            LossRateMethod method = (LossRateMethod)lrmList.get(i) ;
            int naturalVal = LossRateMethod.getNaturalOrder(method);
            boolean done = false;
            int j = 0;
            while ((!done) && (j < list.size())) {
                // Strictly less keeps equal ranks in input order and moves -1 ranked entries to
                // the front: [SCS_LOSS, DEFICIT_CONSTANT, LOSS_RATE_NONE] becomes
                // [DEFICIT_CONSTANT, SCS_LOSS], then [LOSS_RATE_NONE, DEFICIT_CONSTANT, SCS_LOSS].
                if (naturalVal < LossRateMethod.getNaturalOrder( list.get(j) ) ) {
                    list.add(j,method);
                    done = true;
                }
                j++;
            }
            // No larger rank was found, so the method goes at the end.
            if (!done) {
                list.add(method);
            }
        }
        return list;
    }

    @Override
    public ComputationMethodCategory category() {
        return ComputationMethodCategory.LOSS_RATE;
    }
    /**
     * Each real method forwards the key to its own loss class; LOSS_RATE_NONE gives null.
     */
    public static BaseflowFactory getMethodParameter(LossRateMethod method, String sampleKey) {
        BaseflowFactory lossRateParams = null;

        switch(method) {
            case DEFICIT_CONSTANT:
                lossRateParams = DeficitConstantLoss.findParameter(sampleKey);
                break;
            case EXPONENTIAL:
                lossRateParams = ExponentialLoss.findParameter(sampleKey);
                break;
            case GREEN_AMPT:
                lossRateParams = GreenAmptLoss.findParameter(sampleKey);
                break;
            case GRIDDED_DEFICIT_CONSTANT:
                lossRateParams = GriddedDeficitConstantLoss.findParameter(sampleKey);
                break;

            case GRIDDED_GREEN_AMPT:
                lossRateParams = GriddedGreenAmptLoss.findParameter(sampleKey);
                break;

            case GRIDDED_SCS_LOSS:
                lossRateParams = GriddedScsLoss.findParameter(sampleKey);
                break;

            case GRIDDED_SOIL_MOISTURE_ACCOUNT:
                lossRateParams = GriddedSoilMoistureAccountLoss.findParameter(sampleKey);
                break;

            case INITIAL_CONSTANT:
                lossRateParams = InitialConstantLoss.findParameter(sampleKey);
                break;

            case LOSS_RATE_NONE:
                lossRateParams = null;
                break;

            case SCS_LOSS:
                lossRateParams = ScsLoss.findParameter(sampleKey);
                break;

            case SOIL_MOISTURE_ACCOUNT:
                lossRateParams = SoilMoistureAccountLoss.findParameter(sampleKey);
                break;
            case SMITH_PARLANGE:
                lossRateParams = SmithParlangeLoss.findParameter(sampleKey);
                break;

            // Reached only by UNSPECIFIED_LOSS_RATE, the one constant without a case.
            default:
                throw new IllegalArgumentException("method = " + method.toString());
        }
        return lossRateParams;
    }

    private String internalName, key;
}
