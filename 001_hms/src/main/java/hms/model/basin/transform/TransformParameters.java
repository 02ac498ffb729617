package hms.model.basin.transform;

import hms.model.basin.BasinModel;

/**
 * Base of the kinematic wave transform: its planes and channels are described by plane and
 * channel parameter sets that read the subbasin through this transform.
 */
public abstract class TransformParameters extends Transform {

	protected TransformParameters(BasinModel model) {
		super(model);
	}

	protected TransformParameters(TransformParameters source, BasinModel model) {
		super(source, model);
	}
}
