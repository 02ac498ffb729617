package hms.gui.cloud;

/**
 * Marks a page of the meteorologic model editor: a panel that edits one method of the model for
 * one subbasin or for the whole model.
 */
public interface EditorPage
{
}
