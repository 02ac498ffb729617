package hms.gui.cloud;

/**
 * The type of the explorer's bounding box editor field; the explorer declares the field and assigns it no
 * editor.
 */
public abstract class BoundingBoxPanel extends ModelEditorPanel
{
}
