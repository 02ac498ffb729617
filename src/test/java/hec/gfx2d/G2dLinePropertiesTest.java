/*
 * Round-trips line, marker and legend settings through their text write and read methods, and
 * checks the static style, fill and default lookups of the line properties. Each round trip writes
 * into a StringWriter up to an end tag, then reads a new object from that text using the same tag.
 * The last test changes shared static defaults and restores them in a finally block.
 */
package hec.gfx2d;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.StringReader;
import java.io.StringWriter;

import org.junit.jupiter.api.Test;

class G2dLinePropertiesTest {

    @Test
    void curveAndMarkerPropertiesReadBackWhatTheyWrite() throws Exception {
        G2dMarkerProperties marker = new G2dMarkerProperties();
        marker.setLineColor(Color.blue);
        marker.setLineWidth(2.5f);
        marker.setLinePattern(G2dLineProperties.DASH_STYLE_PATTERN);
        marker.setMarkerValue(125.5);
        marker.setMarkerLabel("Flood stage");
        marker.setDrawLabel(true);
        marker.setDrawOnAxis(2);

        StringWriter text = new StringWriter();
        BufferedWriter out = new BufferedWriter(text);
        // The end tag given here must match the one passed to readProperties, since the reader
        // stops at it.
        marker.writeProperties(out, "Marker End");
        out.close();
        // The serializer keeps a static nesting count, which must be back at zero once the
        // outermost write returns.
        assertEquals(0, PropertiesSerializer.getRecursion());

        G2dMarkerProperties back = new G2dMarkerProperties();
        back.readProperties(new BufferedReader(new StringReader(text.toString())), "Marker End");
        assertEquals(Color.blue, back.getLineColor());
        assertEquals(2.5f, back.getLineWidth(), 1e-6);
        assertArrayEquals(G2dLineProperties.DASH_STYLE_PATTERN, back.getLinePattern());
        assertEquals(125.5, back.getMarkerValue(), 1e-9);
        assertEquals("Flood stage", back.getMarkerLabel());
        assertTrue(back.getDrawLabel());
        assertEquals(2, back.getDrawOnAxis());
    }

    @Test
    void aMarkerLabelPlaceReadsBack() throws Exception {
        G2dMarkerProperties marker = new G2dMarkerProperties();
        // The values 2 and 1 are only compared after the round trip, so what they mean does not
        // matter here.
        marker.labelPosition = 2;
        marker.labelAlign = 1;
        StringWriter text = new StringWriter();
        BufferedWriter out = new BufferedWriter(text);
        marker.writeProperties(out, "Marker End");
        out.close();
        G2dMarkerProperties back = new G2dMarkerProperties();
        back.readProperties(new BufferedReader(new StringReader(text.toString())), "Marker End");
        assertEquals(2, back.labelPosition);
        assertEquals(1, back.labelAlign);
    }

    @Test
    void aHiddenLegendStaysHidden() throws Exception {
        LegendPanelProp legend = new LegendPanelProp();
        legend.legendVisible = false;
        StringWriter text = new StringWriter();
        BufferedWriter out = new BufferedWriter(text);
        legend.writeProperties(out, "Legend End");
        out.close();
        LegendPanelProp back = new LegendPanelProp();
        back.readProperties(new BufferedReader(new StringReader(text.toString())), "Legend End");
        assertFalse(back.legendVisible);
    }

    @Test
    void dashStylesAndDefaultsFollowTheirNames() {
        // Solid has no dash array, so its lookup gives null, while the lower-case "dot" still
        // finds the dot pattern.
        assertNull(G2dLineProperties.lookupStyle("Solid"));
        assertArrayEquals(G2dLineProperties.DOT_STYLE_PATTERN, G2dLineProperties.lookupStyle("dot"));
        assertEquals("DashDotDot", G2dLineProperties.lookupStyleName(G2dLineProperties.DASHDOTDOT_STYLE_PATTERN));
        // An array that matches no named pattern, such as {1, 9}, falls back to the name Solid.
        assertEquals("Solid", G2dLineProperties.lookupStyleName(new float[] {1f, 9f}));
        assertEquals(2, G2dLineProperties.lookupFill("above"));

        // setDefaults changes what every later constructor starts from, so the shared plot
        // defaults are saved here and put back afterwards for the other tests.
        PlotDefaults saved = PlotDefaultsManager.getDefaults();
        try {
            G2dLineProperties p = new G2dLineProperties();
            p.setLineColor(Color.red);
            G2dLineProperties.setDefaults(p);
            // A line properties object built after setDefaults takes the red colour of the object
            // passed in.
            assertEquals(Color.red, new G2dLineProperties().getLineColor());
        } finally {
            // Black is put back as the line default before the saved plot defaults are restored.
            G2dLineProperties black = new G2dLineProperties();
            black.setLineColor(Color.black);
            G2dLineProperties.setDefaults(black);
            PlotDefaultsManager.setDefaults(saved);
        }
    }
}
