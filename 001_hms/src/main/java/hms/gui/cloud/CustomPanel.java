package hms.gui.cloud;

/**
 * The type of the explorer's custom editor field; the explorer declares the field and assigns it no
 * editor.
 */
public abstract class CustomPanel extends ModelEditorPanel
{
}
