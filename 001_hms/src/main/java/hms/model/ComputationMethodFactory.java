/*
 * Turns a category and a method name into a ComputationMethod, and a method and a parameter name
 * into a BaseflowFactory, by handing each request to the method type for that category.
 * createMethod switches on the given category and calls that type's fromString. createParameter
 * reads the category from the method itself, casts the method to the matching type and calls that
 * type's getMethodParameter. Both switches cover the same eleven categories; EVAPOTRANSPIRATION,
 * UNDEFINED and any other category fall to the default and throw IllegalArgumentException.
 */
package hms.model;

import hms.model.basin.RouteMethod;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.blend.BlendMethod;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.diversion.DiversionMethod;
import hms.model.basin.gainloss.ChannelLossMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.reservoir.ReservoirRouteMethod;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.TransformMethod;
import hms.model.met.snow.SnowMethod;

/**
 * Factory class to create methods and Parameters for any Computation Method.
 */
public class ComputationMethodFactory {

    /** Create method based on ComputationMethodCategory.
     *  @param cat ComputationMethodCategory
     *  @param methodName method's internal name
     */
    public static ComputationMethod createMethod (ComputationMethodCategory cat, String methodName) {
        // Every listed case assigns this and the default throws, so null is returned only when the
        // chosen fromString itself yields null.
        ComputationMethod method = null;

        // A null category throws NullPointerException from the switch itself, before the default
        // branch is reached.
        switch (cat){
            case BASEFLOW:
                method = BaseflowMethod.fromString(methodName);
                break;
            case BLENDING:
                method = BlendMethod.fromString(methodName);
                break;
            case CANOPY:
                method = CanopyMethod.fromString(methodName);
                break;
            case CHANNEL_LOSS_GAIN:
                method = ChannelLossMethod.fromString(methodName);
                break;
            case CHANNEL_ROUTE:
                method = RouteMethod.fromString(methodName);
                break;
            case DIVERSION:
                method = DiversionMethod.fromString(methodName);
                break;
            case LOSS_RATE:
                method = LossRateMethod.fromString(methodName);
                break;
            case RESERVOIR:
                method = ReservoirRouteMethod.fromString(methodName);
                break;
            case SNOW:
                method = SnowMethod.fromString(methodName);
                break;
            case SURFACE:
                method = SurfaceMethod.fromString(methodName);
                break;
            case TRANSFORM:
                method = TransformMethod.fromString(methodName);
                break;
            default:
                // EVAPOTRANSPIRATION and UNDEFINED end here, so no method can be built for them;
                // the message uses the internal name, e.g. "category = Undefined".
                throw new IllegalArgumentException("category = " + cat.toString());
        }
        return method;
    }

    /** Create a parameter based on ComputationMethod.
     *  Casts method to the needed class.
     *  @param m ComputationMethod
     *  @param name parameter name
     */
    public static BaseflowFactory createParameter (ComputationMethod m, String name) {
        BaseflowFactory parm = null;
        // The branch is chosen by the method's own category, so m must be non-null and its runtime
        // type must match that category, or the cast in the case throws ClassCastException.
        ComputationMethodCategory cat = m.category();

        switch (cat){
            case BASEFLOW:
                parm = BaseflowMethod.getMethodParameter((BaseflowMethod) m, name);
                break;
            case BLENDING:
                parm = BlendMethod.getMethodParameter((BlendMethod) m, name);
                break;
            case CANOPY:
                parm = CanopyMethod.getMethodParameter((CanopyMethod) m, name);
                break;
            case CHANNEL_LOSS_GAIN:
                parm = ChannelLossMethod.getMethodParameter((ChannelLossMethod) m, name);
                break;
            case CHANNEL_ROUTE:
                parm = RouteMethod.getMethodParameter((RouteMethod) m, name);
                break;
            case DIVERSION:
                parm = DiversionMethod.getMethodParameter((DiversionMethod) m, name);
                break;
            case LOSS_RATE:
                parm = LossRateMethod.getMethodParameter((LossRateMethod) m, name);
                break;
            case RESERVOIR:
                parm = ReservoirRouteMethod.getMethodParameter((ReservoirRouteMethod) m, name);
                break;
            case SNOW:
                parm = SnowMethod.getMethodParameter((SnowMethod) m, name);
                break;
            case SURFACE:
                parm = SurfaceMethod.getMethodParameter((SurfaceMethod) m, name);
                break;
            case TRANSFORM:
                parm = TransformMethod.getMethodParameter((TransformMethod) m, name);
                break;
            default:
                // Reached by UndefinedMethod.UNDEFINED, whose category() is UNDEFINED and whose
                // toString() gives the message "method = Undefined".
                throw new IllegalArgumentException("method = " + m.toString());
        }
        return parm;
    }

}
