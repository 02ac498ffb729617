package hec.util;

import java.util.Observable;

/**
 * An Observable whose notifyObservers always reaches the observers (it marks itself changed).
 */
public class ObservableClass extends Observable
{
	public void notifyObservers(Object arg)
	{
		setChanged();
		super.notifyObservers(arg);
	}

	public void notifyObservers()
	{
		notifyObservers(null);
	}
}
