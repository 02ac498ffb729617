package hec.watershed.client;

/**
 * The drawing settings of impact areas, as a study glyph hands them out.
 */
public interface ImpactAreaDrawPropData
{
}
