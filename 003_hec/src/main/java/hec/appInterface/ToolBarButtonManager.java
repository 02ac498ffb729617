package hec.appInterface;

/**
 * Keeps a module's user-made toolbar buttons: added, removed, saved, loaded, reset to the
 * defaults.
 */
public interface ToolBarButtonManager
{
    void addToolBarButton(IToolBarButtonItem b);

    void removeToolBarButton(IToolBarButtonItem b);

    boolean contains(IToolBarButtonItem b);

    void resetDefaultToolbars();

    void save();

    void load();
}
