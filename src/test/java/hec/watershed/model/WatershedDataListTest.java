/*
 * Drives WatershedDataList against a dynamic proxy of its RMI interface. It checks that
 * initialising the list for another study replaces its objects rather than adding to them. A
 * separate check covers a storage pool without a boundary.
 */
package hec.watershed.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import hec.model.AbstractDataObject;
import hec.watershed.WatershedRmiDataList;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

class WatershedDataListTest {

    /** an object that belongs to one study */
    public static class Item extends AbstractDataObject {
    }

    @Test
    void openingAnotherStudyListsOnlyItsObjects() {
        Item first = new Item();
        first.setId(1);
        first.setName("Levee A");
        Item second = new Item();
        second.setId(2);
        second.setName("Levee B");
        // the server gives each study its own object
        WatershedRmiDataList server = (WatershedRmiDataList) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] {WatershedRmiDataList.class}, (p, m, args) -> !m.getName().equals("getObjects") ? Boolean.TRUE
                : new Object[] {((Long) args[0]).longValue() == 1 ? first : second});
        // The proxy answers getObjects with a one-element array: the first item when its first
        // argument is 1 and the second otherwise. It answers Boolean.TRUE to every other call.
        WatershedDataList list = new WatershedDataList(server, null, Item.class.getName());
        Study one = new Study();
        one.setId(1);
        Study two = new Study();
        two.setId(2);

        list.init(one);
        assertEquals(1, list.getObjects().length);
        // After the second init only study 2's item is listed, and the name lookup no longer finds
        // study 1's item.
        list.init(two);
        assertEquals(1, list.getObjects().length);
        assertEquals("Levee B", list.getObjects()[0].getName());
        assertNull(list.getObject("Levee A"));
    }

    @Test
    void aStoragePoolWithNoBoundaryHasNoReferencePoint() {
        assertFalse(new StoragePool().getReferencePt().isValid());
    }
}
