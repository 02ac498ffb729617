package hms.model.basin.transform;

/**
 * Kinematic wave transform parameters of the planes and channels of a subbasin.
 */
public class TransformParameters {
}
