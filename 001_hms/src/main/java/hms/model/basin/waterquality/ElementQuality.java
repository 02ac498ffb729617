/*
 * Water quality component attached to a BasinElement3, made either new or from another element's
 * component.
 */
package hms.model.basin.waterquality;

import hms.model.basin.BasinElement3;

/**
 * Water quality component of an element.
 */
public class ElementQuality extends WaterQualityElement {
	public ElementQuality(BasinElement3 owner) {
		super(owner);
	}

	/**
	 * Builds owner's component from an existing one; WaterQualityElement decides what source
	 * passes on.
	 */
	public ElementQuality(ElementQuality source, BasinElement3 owner) {
		super(source, owner);
	}
}
