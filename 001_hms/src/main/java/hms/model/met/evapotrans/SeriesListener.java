package hms.model.met.evapotrans;

import hms.model.data.DataListener;
import hms.model.data.TimeSeriesGage;
import hms.model.met.freqhypstorm.MetEvent;

/**
 * Class SeriesListener is a class that listens for changes in a time series
 * gage used by a Priestley-Taylor element.
 */
class SeriesListener extends DataListener {

    /**
     * The element to be updated.
     */
    private PriestleyTaylorEt element;

    /**
     * Both references are set to the same element by every caller shown. Only element is cleared
     * on detach.
     */
    final private PriestleyTaylorEt owner;

	/**
	 * Create a new SeriesListener that updates the Priestley-Taylor element
	 * when the time series gage is updated.
	 */
	public SeriesListener(PriestleyTaylorEt owner, PriestleyTaylorEt element, TimeSeriesGage gage) {
		// Attaches to the gage through the base class. detach must be called to stop callbacks.
		super(gage);
        this.owner = owner;
		this.element = element;
	}

	/**
	 * Detach this element's listeners from the gages. This disables any
	 * callbacks.
	 */
	@Override
	public void detach() {
		super.detach();
		// After detach, element is null and no callback may reach this listener.
		element = null;
	}

	/**
	 * Notify the element's listeners that the gage name has changed.
	 * @param name the new name.
	 */
	@Override
	public void onNameChanged(String name) {
		// Every gage event, whatever its kind, is reported to the element as an endUpdate.
		element.endUpdate();
	}

	/**
	 * Notify the element's listeners that the description has changed.
	 * @param description the new description.
	 */
	@Override
	public void onDescriptionChanged(String description) {
		element.endUpdate();
	}

	/**
	 * Notify the element's listeners that one of the gage's data pairs has
	 * changed.
	 * @param key the key that has changed.
	 */
	@Override
	public void onPairChanged(String key, String value) {
		element.endUpdate();
	}

	/**
	 * Notify the element's listeners that one of the gage's data pairs has
	 * changed.
	 */
	@Override
	public void onUpdate() {
		element.endUpdate();
	}

	/**
	 * Notify the element's listeners that the gage's period of record has
	 * changed.
	 * @param event the event that has changed.
	 */
	@Override
	public void onMetEvent(MetEvent event) {
		element.endUpdate();
	}

	/**
	 * Notify the element's listeners that the gage's period values have changed.
	 * @param index index of end of data in the record
	 */
	@Override
	public void onIndexChanged(int index) {
		element.endUpdate();
	}

	/**
	 * Notify the element's listeners that the gage's period values have changed.
	 * @param count the record's count of periods.
	 */
	@Override
	public void onCountChanged(int count) {
		element.endUpdate();
	}
}
