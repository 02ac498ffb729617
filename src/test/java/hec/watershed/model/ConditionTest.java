/*
 * Checks two rules of Condition. Its projects are matched by both id and class, with duplicates
 * and null refused, and its GIS layer lists are stored and handed out as copies keyed by layer
 * type.
 */
package hec.watershed.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.model.AbstractDataObject;

import java.util.Vector;

import org.junit.jupiter.api.Test;

class ConditionTest {

    /** a project of another class than Condition */
    static class OtherKind extends AbstractDataObject {
    }

    @Test
    void projectsAreHeldOnceByIdAndClass() {
        Condition study = new Condition();
        study.setName("Study");
        Condition held = new Condition();
        held.setId(5);
        // It has the same id as the held project but a different class, so it must match in
        // neither lookup nor removal.
        OtherKind sameId = new OtherKind();
        sameId.setId(5);

        assertTrue(study.isStudyCondition());
        assertTrue(study.addProject(held));
        assertFalse(study.addProject(held));
        assertTrue(study.hasProject(held));
        assertFalse(study.hasProject(sameId));
        assertFalse(study.hasProject(null));

        study.removeProject(sameId);
        assertTrue(study.hasProject(held));
        study.removeProject(held);
        assertFalse(study.hasProject(held));
    }

    @Test
    void layersAreKeptPerTypeAsCopies() {
        Condition condition = new Condition();
        Vector<String> layers = new Vector<String>();
        layers.add("maps/terrain.tif");
        condition.setGISLayers("Terrain Layer", layers);
        // Neither change, to the caller's vector after setting or to a vector the getter returned,
        // is expected to reach the stored list, which keeps its single entry.
        layers.add("maps/other.tif");
        condition.getGISLayers("Terrain Layer").add("maps/third.tif");

        assertEquals(1, condition.getGISLayers("Terrain Layer").size());
        // A layer type never set gives an empty list, not null.
        assertTrue(condition.getGISLayers("Census Layer").isEmpty());
        condition.setGISLayers("Terrain Layer", new Vector<String>());
        assertTrue(condition.getGISLayers("Terrain Layer").isEmpty());
    }
}
