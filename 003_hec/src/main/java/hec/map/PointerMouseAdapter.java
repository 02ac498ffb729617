package hec.map;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.util.List;

/**
 * The map's select tool: the tool tip shows the world coordinates under the mouse, and a popup
 * click is offered to the glyphs from the top down until one shows a menu; a left click selects
 * the object of the topmost glyph that has one there, a double click is handed on the same way.
 */
public class PointerMouseAdapter extends MapMouseAdapter {

    public PointerMouseAdapter(MapPanel mapPanel, MapCanvas mapCanvas) {
        super(mapPanel, mapCanvas);
        setCursor(Cursor.getDefaultCursor());
    }

    public void mouseMoved(MouseEvent e) {
        WorldPt wp = getWorldPt(e.getPoint());
        _strbuf.setLength(0);
        _strbuf.append((long) wp.e).append(", ").append((long) wp.n);
        _mapCanvas.setToolTipText(_strbuf.toString());
    }

    public void mouseClicked(MouseEvent e) {
        if (!pressedButton1(e)) {
            return;
        }
        LocalPt pt = getLocalPt(e);
        List glyphs = _mapPanel.cloneCombinedGlyphList();
        for (int i = glyphs.size() - 1; i >= 0; i--) {
            MapGlyph glyph = (MapGlyph) glyphs.get(i);
            if (glyph == null || !glyph.isShown()) {
                continue;
            }
            if (e.getClickCount() == 2 ? glyph.objectDoubleClick(pt, e.getModifiers())
                    : glyph.objectSelect(pt, e.getModifiers()) != null) {
                return;
            }
        }
    }

    public void mousePressed(MouseEvent e) {
        popup(e);
    }

    public void mouseReleased(MouseEvent e) {
        popup(e);
    }

    private void popup(MouseEvent e) {
        if (!e.isPopupTrigger()) {
            return;
        }
        LocalPt pt = getLocalPt(e);
        List glyphs = _mapPanel.cloneCombinedGlyphList();
        for (int i = glyphs.size() - 1; i >= 0; i--) {
            MapGlyph glyph = (MapGlyph) glyphs.get(i);
            if (glyph != null && glyph.isShown() && glyph.objectPopupMenu(pt, e.getModifiersEx())) {
                return;
            }
        }
    }

    /** Clears the coordinates; the canvas stays registered for the tool tips of the tool that follows. */
    public void abort() {
        _mapCanvas.putClientProperty(javax.swing.JComponent.TOOL_TIP_TEXT_KEY, null);
    }
}
