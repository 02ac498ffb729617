package hec2.plugin.timewindow.modifier;

import hec.model.RunTimeWindow;

import org.jdom.Element;

/**
 * Changes a run's time window, for example to the span around a peak; its settings are kept in
 * an XML element.
 */
public interface TimeWindowModifier extends Cloneable
{
	/** @return the changed window, or null when there is no change to make */
	RunTimeWindow apply(RunTimeWindow rtw);

	void saveData(Element modifierElem);

	void loadData(Element modifierElem);

	Object clone();
}
