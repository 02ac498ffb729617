package hms.gui.cloud;

import hms.model.met.MetModel;
import hms.model.met.MeteorologyManager;

/**
 * Watches a meteorologic model for its editor page and hands a new model name on to it.
 */
class ModelWatcher extends MetModel
{
    private EditorPage page;

    ModelWatcher(EditorPage page, MeteorologyManager model)
    {
        super(model);
        this.page = page;
    }

    @Override
    public void detach()
    {
        super.detach();
        page = null;
    }

    @Override
    public void setLabel(String label)
    {
        // Events that arrive after detach find no page and are dropped.
        if (page != null)
            page.setModelName(label);
    }
}
