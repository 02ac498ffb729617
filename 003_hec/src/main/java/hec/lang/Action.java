package hec.lang;

import java.io.Serializable;

/**
 * Something a server broadcasts to the logged-in clients, which each perform it on the object it
 * concerns (the user data posted with it).
 */
public interface Action extends Serializable
{
	void performAction(Object userData);
}
