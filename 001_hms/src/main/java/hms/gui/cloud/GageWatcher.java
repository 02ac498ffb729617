package hms.gui.cloud;

import hms.model.data.TimeSeriesGage;

/**
 * Watches the gage shown in a gage editor and hands its changes on to the editor. Events that
 * arrive after detach are dropped.
 */
class GageWatcher extends hms.model.data.DataListener
{
    final GageEditor owner;
    private GageEditor editor;

    GageWatcher(GageEditor owner, TimeSeriesGage gage, GageEditor editor)
    {
        super(gage);
        this.owner = owner;
        this.editor = editor;
    }

    @Override
    public void detach()
    {
        editor = null;
        super.detach();
    }

    @Override
    public void onNameChanged(String name)
    {
        // The title shows the description's first line, or the name when there is none.
        if (editor != null && source != null)
            editor.updateTitle(source.getDescription());
    }

    @Override
    public void onDescriptionChanged(String description)
    {
        if (editor != null)
        {
            editor.updateDescription(description);
            editor.updateTitle(description);
        }
    }

    @Override
    public void onPathChanged(String partName)
    {
        if (editor != null)
        {
            editor.updateDssFile();
            editor.updateDssPath();
        }
    }

    @Override
    public void onUnitsChanged(String unitSystem)
    {
        if (editor != null)
            editor.updateAllFields();
    }

    @Override
    public void onUpdate()
    {
        if (editor != null)
            editor.updateAllFields();
    }
}
