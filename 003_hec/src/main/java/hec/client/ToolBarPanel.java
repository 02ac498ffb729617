/*
 * Builds map toolbar buttons from a text description. read() first drops earlier items and toolbar
 * buttons, then parses each block that starts with a "ToolBarButtonItemBegin" line into a
 * ToolBarButtonItem. For every item that names a glyph, it finds the matching glyph on the owner's
 * map panel, chooses an attribute set, and passes an RmaGlyphButtonInfo to owner.addToolBarButton.
 * setEnabled applies the flag to each child component.
 */
package hec.client;

import hec.io.Identifier;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.ModeDrawingAttributeSet;
import hec.map.ModelDrawingAttributeSet;
import hec.map.ToolBarButtonItem;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JPanel;

import rma.swing.RmaGlyphButtonInfo;
import rma.swing.RmaJToolbarButton;

public class ToolBarPanel extends JPanel {

    /**
     * ToolBarButtonItem objects in the order they were read; cleared at the start of each read.
     */
    Vector _toolBarItems = new Vector();
   final ClientMode owner;

   public ToolBarPanel(ClientMode owner) {
       super();
       this.owner = owner;
   }


    @Override
    public void setEnabled(boolean enabled) {

        // The flag goes only to the children; super.setEnabled is not called, so the panel's own
        // enabled state is unchanged.
        Component[] comp = getComponents();

        int i = 0, n = comp.length;

        for (; i < n; i++) {
            comp[i].setEnabled(enabled);
        }
    }


    public void read(BufferedReader br) {
        // since this method could be called more than
        // once for a toolbar instance, first remove all
        // buttons
        _toolBarItems.clear();
        Component[] comp = getComponents();
        // Iterating backwards keeps removals from shifting the indexes of children not yet
        // visited. Only RmaJToolbarButton children are removed.
        for(int i = comp.length - 1; i >= 0; i--){
            if(comp[i] instanceof RmaJToolbarButton){
                remove(i);
            }
        }
        // A null reader leaves the panel with its toolbar buttons removed and no new ones.
        if (br == null) {
            return;
        }

        String line;
        try {
            while ( (line = br.readLine()) != null) {
                if (line.trim().startsWith("ToolBarButtonItemBegin")) {
                    ToolBarButtonItem item = new ToolBarButtonItem();
                    // The item reads the rest of its block from the same reader, so scanning
                    // resumes after that block. Lines outside blocks are ignored.
                    item.read(br);
                    _toolBarItems.add(item);
                }
            }
        } catch (IOException ex) {
        }

        // Items parsed before any IOException still get buttons, because the exception is ignored.
        ToolBarButtonItem item = null;
        Identifier id = null;
        MapPanel mapPanel = owner._frame.getMapPanel();
        MapGlyph glyph = null;
        ModeDrawingAttributeSet modeDrawingAttributeSet = null;

        for (int j = 0; j < _toolBarItems.size(); j++) {
            item = (ToolBarButtonItem) _toolBarItems.get(j);
            // Items without a glyph id produce no button.
            if (item.getGlyphId() != null) {
                ModelDrawingAttributeSet modelDrawingAttributeSet = null;
                id = item.getGlyphId();
                // When a child glyph id is present, the lookup moves into the parent glyph. The id
                // switches to the child even if no parent was found, so the button uses the
                // child's class name.
                glyph = mapPanel.findGlyphOfClass(id.getClassName());
                if (item.getChildGlyphId() != null) {
                    id = item.getChildGlyphId();
                    if (glyph != null) {
                        glyph = glyph.findGlyphOfClass(id.getClassName());
                    }
                }

                // Attribute set priority: first the mode's set for this item name, keyed by
                // owner.toString(). Failing that, the glyph's own set is used, but only when the
                // item names an attribute.
                modeDrawingAttributeSet = ModeDrawingAttributeSet.getModeAttributeSet(owner.toString());
                if (modeDrawingAttributeSet != null) {
                    modelDrawingAttributeSet = modeDrawingAttributeSet.getModelAttributeSet(item.getName());
                }
                if (modelDrawingAttributeSet == null && glyph != null &&
                    item.getAttributeName() != null) {
                    modelDrawingAttributeSet = glyph.getAttributeSet();
                }
                RmaGlyphButtonInfo glyphInfo = new RmaGlyphButtonInfo(item.getUnselectedIconName(),
                    item.getSelectedIconName(), id.getClassName(),
                    item.getAttributeName(), "Tool Tip Text");
                // With no set found, the item's name becomes the set name, but only when the item
                // has an attribute name.
                if(modelDrawingAttributeSet != null){
                    glyphInfo.setAttributeSetName(modelDrawingAttributeSet.getName());
                }else if(item.getAttributeName() != null){
                    glyphInfo.setAttributeSetName(item.getName());
                }
                // Overwrites the fixed tooltip given to the constructor with the item's own text.
                glyphInfo.setToolTip(item.getToolTipText());
                owner.addToolBarButton(glyphInfo);
            }
        }
    }

}
