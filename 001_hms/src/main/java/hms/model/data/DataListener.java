/*
 * Base listener for a TimeSeriesGage: constructing one subscribes it to the gage through
 * addListener, and detach unsubscribes it. Each on... callback is empty here, so subclasses
 * override only the events they need.
 */
package hms.model.data;

public class DataListener
{
    protected TimeSeriesGage source;

    public DataListener(final TimeSeriesGage theSource)
    {
        source = theSource;
        source.addListener(this);
        }

    public void detach()
    {
        // After the first call source is null, so a second call throws NullPointerException at
        // removeListener; that is caught, which makes repeated detach harmless.
        try {
            source.removeListener(this);
            source = null;
            }
        catch (NullPointerException e)
            {
            //do nothing
            }
        }

    public void onPathChanged(final String partName) {}

    public void onUnitsChanged(final String unitSystem) {}

    public void onNameChanged(final String name) {}

    public void onDescriptionChanged(final String description) {}

    public void onPairChanged(final String oldUnitSystem, final String newUnitSystem) {}

    public void onUpdate() {}
    
    public void onMetEvent(final hms.model.met.freqhypstorm.MetEvent theEvent) {}

    public void onFlagChanged(final boolean hasBeenFlagged) {}

    public void onIndexChanged(final int theIndex) {}

    public void onRangeChanged( final Coordinate theStartElement, final Coordinate theEndElement) {}
    
    public void onCountChanged(int theCount) {}

    }
