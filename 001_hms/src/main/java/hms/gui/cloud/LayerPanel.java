package hms.gui.cloud;

/**
 * The type of the explorer's layer editor field; the explorer declares the field and assigns it no
 * editor.
 */
public abstract class LayerPanel extends ModelEditorPanel
{
}
