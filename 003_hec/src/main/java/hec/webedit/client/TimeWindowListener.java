package hec.webedit.client;

import java.util.EventListener;

/**
 * Told when the forms' time window changes.
 */
public interface TimeWindowListener extends EventListener
{
	void timeWindowChanged(TimeWindowChangedEvent evt);
}
