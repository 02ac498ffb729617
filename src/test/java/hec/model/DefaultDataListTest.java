/*
 * Drives a client-side DefaultDataList against an RmiDataList made with java.lang.reflect.Proxy,
 * whose handler answers by method name. The first test checks several things: init loads both full
 * objects and proxies, a proxy is swapped for its server object on first lookup, and server edit
 * and removal events update the list. The second test shows that a failed first read makes init
 * return false, and that the list reads again when it is next asked.
 */
package hec.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.csinterface.RmiDataList;
import hec.event.DataChangeEvent;

import java.lang.reflect.Proxy;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class DefaultDataListTest
{
	/** an object of a data list */
	public static class Item extends AbstractDataObject
	{
		Item()
		{
		}

		/**
		 * Sets the id and name through AbstractDataObject so that the list's lookups by id and by
		 * name find it.
		 */
		Item(long id, String name)
		{
			setId(id);
			setName(name);
		}
	}

	@Test
	void aClientListReadsProxiedObjectsByIdAndFollowsTheServersEditsAndRemovals()
	{
		Item held = new Item(1, "Levee A");
		Item proxied = new Item(2, "Levee B");
		Item added = new Item(3, "Levee C");
		// Records each id passed to getObject, so the test can tell which entries were resolved
		// from the server.
		List fetched = new ArrayList();
		RmiDataList server = (RmiDataList)Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class[] {RmiDataList.class}, (p, m, args) -> {
				switch (m.getName())
				{
					case "getObjects":
						// One full object, plus a proxy for id 2 that carries only its id and
						// name.
						return new Object[] {held, new DataObjectProxy(2, "Levee B")};
					case "getObject":
						fetched.add(args[0]);
						// Id 2 resolves to the proxied item; any other id, here 3 from the edit
						// event, gets the added item.
						return ((Long)args[0]).longValue() == 2 ? proxied : added;
					case "isShown":
					case "addListener":
						// isShown and addListener answer true, and every other method gets null.
						return Boolean.TRUE;
					default:
						return null;
				}
			});
		DefaultDataList list = new DefaultDataList(server, null, Item.class.getName());

		assertTrue(list.init());
		assertEquals(2, list.getObjects().length);
		// The name lookup ignores case here. Finding the proxy makes the list fetch id 2 from the
		// server, and the recorded ids confirm that the held item is never fetched.
		assertSame(proxied, list.getObject("levee b"));
		assertEquals(List.of(2L), fetched);

		// An edit of an object the list already holds keeps the same instance and only marks it
		// out of date.
		list.serverChanged(new DataChangeEvent(DataChangeEvent.EDITED, 1, "Levee A", Item.class.getName()));
		assertSame(held, list.getObject(1));
		assertTrue(held._outOfDateData);
		// An edit for id 3, which the list did not hold, brings in the object fetched from the
		// server.
		list.serverChanged(new DataChangeEvent(DataChangeEvent.EDITED, 3, "Levee C", Item.class.getName()));
		assertSame(added, list.getObject(3));
		// Removal drops the object, so neither its id nor its name finds it afterward.
		list.serverChanged(new DataChangeEvent(DataChangeEvent.REMOVED, 2, "Levee B", Item.class.getName()));
		assertNull(list.getObject(2));
		assertFalse(list.doesExist("Levee B"));
	}

	@Test
	void aListWhoseFirstReadFailsIsReadAgainWhenNextUsed()
	{
		Item held = new Item(1, "Levee A");
		int[] reads = {0};
		RmiDataList server = (RmiDataList)Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class[] {RmiDataList.class}, (p, m, args) -> {
				// besides getObjects, init asks only isShown and addListener
				if (!m.getName().equals("getObjects"))
					return Boolean.TRUE;
				// The first getObjects call throws, and every later call succeeds.
				if (reads[0]++ == 0)
					throw new RemoteException("connection refused");
				return new Object[] {held};
			});
		DefaultDataList list = new DefaultDataList(server, null, Item.class.getName());

		// init reports the failed read, yet the next lookup by name reads the objects again and
		// finds the item.
		assertFalse(list.init());
		assertSame(held, list.getObject("Levee A"));
	}
}
