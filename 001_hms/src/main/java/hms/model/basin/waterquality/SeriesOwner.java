/*
 * Element quality component that takes all its behavior from WaterQualityElement; the copy
 * constructor keeps the source's time step.
 */
package hms.model.basin.waterquality;

import hms.model.basin.BasinElement3;

/**
 * Water quality component of an element.
 */
public class SeriesOwner extends WaterQualityElement {
	public SeriesOwner(BasinElement3 owner) {
		super(owner);
	}

	public SeriesOwner(SeriesOwner source, BasinElement3 owner) {
		super(source, owner);
	}
}
