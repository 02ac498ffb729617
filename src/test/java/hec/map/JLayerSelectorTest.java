/*
 * Builds a map panel with two one-line DXF maps and drives JLayerSelectorTreePanel through a
 * reorder, a hide and a removal. Edits mark the Modifiable passed in, but the map panel's glyph
 * list and visibility change only when apply is called, which then clears the flag.
 */
package hec.map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import rma.lang.Modifiable;

class JLayerSelectorTest {

    /**
     * Records whether the layer panel has reported unapplied edits.
     */
    static class Flag implements Modifiable {
        boolean modified;
        public boolean isModified() { return modified; }
        public void setModified(boolean m) { modified = m; }
    }

    /**
     * Writes a DXF holding a single LINE entity, so each map has real geometry, and lets the
     * factory pick the map type from the extension.
     */
    private static MapObject dxfMap(File dir, String name) throws Exception {
        File file = new File(dir, name + ".dxf");
        Files.write(file.toPath(), ("0\nSECTION\n2\nENTITIES\n0\nLINE\n8\n0\n10\n0.0\n20\n0.0\n11\n10.0\n21\n5.0\n"
                + "0\nENDSEC\n0\nEOF\n").getBytes("US-ASCII"));
        return MapObjectFactory.newMapObject(null, new MapIdentifier(file.getPath()));
    }

    @Test
    void theLayerTreeReordersHidesAndRemovesLayersOnApply(@TempDir File dir) throws Exception {
        MapPanel mapPanel = new MapPanel(false);
        assertTrue(mapPanel.addMap(dxfMap(dir, "roads")));
        assertTrue(mapPanel.addMap(dxfMap(dir, "rivers")));
        MapGlyph roads = (MapGlyph) mapPanel.glyphList().get(0);
        MapGlyph rivers = (MapGlyph) mapPanel.glyphList().get(1);

        Flag flag = new Flag();
        JLayerSelectorTreePanel layers = new JLayerSelectorTreePanel(null, flag, null, false, mapPanel);
        assertEquals(2, layers.getNumberOfGlyphs());
        // Row 1 is the second layer, rivers; moving it up by one puts it ahead of roads once
        // applied.
        layers._tree.setSelectionRow(1);
        layers.moveSelected(-1);
        layers.setShown(roads, false);
        assertTrue(flag.isModified());
        // Edits are held in the tree: the glyph is still shown and the order unchanged until
        // apply.
        assertTrue(roads.isShown(), "nothing reaches the map before apply");

        layers.apply();
        List order = mapPanel.glyphList();
        assertEquals(rivers, order.get(0));
        assertEquals(roads, order.get(1));
        assertFalse(roads.isShown());
        // Apply pushes the new order and visibility into the map panel and clears the modified
        // flag.
        assertFalse(flag.isModified());

        // After the reorder, row 1 is roads, so removing it leaves only rivers.
        layers._tree.setSelectionRow(1);
        layers.removeSelected();
        layers.apply();
        assertEquals(1, mapPanel.glyphList().size());
        assertEquals(rivers, mapPanel.glyphList().get(0));
    }
}
