package hms.gui.cloud;

/**
 * A page of the meteorologic model editor: a panel that edits one method of the model for one
 * subbasin or for the whole model, and shows the model's name.
 */
public interface EditorPage
{
    /**
     * The model was renamed; the page shows the new name.
     */
    void setModelName(String name);
}
