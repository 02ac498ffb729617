package hec.model;

/**
 * A node that a map's icon glyph draws, finds under a point and selects.
 */
public interface IconNode
{
}
