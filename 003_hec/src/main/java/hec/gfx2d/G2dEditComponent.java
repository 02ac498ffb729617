package hec.gfx2d;

import java.util.Vector;

/**
 * A plot part whose curves a mouse tool can edit: it gives its glyphs.
 */
public interface G2dEditComponent
{
	Vector getGlyphVector();
}
