/*
 * Stand-in for the plug-in host program (hec2.wat): the parts of it that hms.WatPlugin and the
 * hec2 plug-ins are handed. Not the host itself.
 */
package hec2.wat.map;

/**
 * A junction, drawn at a point.
 */
public class JunctionElement extends IconElement
{
	private static final long serialVersionUID = 1L;
}
