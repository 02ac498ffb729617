package hms.gui.cloud;

/**
 * The type of the explorer's results list editor field; the explorer declares the field and assigns it no
 * editor.
 */
public abstract class ResultsListPanel extends ModelEditorPanel
{
}
