package hms.async;

import hms.ErrorProcessor;
import hms.model.ElementComputeTarget;
import hms.model.basin.Basin;
import hms.model.data.DataIdentifierSet;
import hms.model.met.MeteorologyManager;
import hms.util.NameUtil;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * Callable that exports the selected data for a Basin or a MeteorologyManager to a file.
 */
public class ExportTask implements Callable {

    private ElementComputeTarget element;
    private File file;
    private DataIdentifierSet dataStore;
    private boolean overwrite;

    /** constructor constructor
     * @param elem ElementComputeTarget Basin or MeteorologyManager
     * @param f File to create
     * @param idSet selected data for export
     */
    public ExportTask (ElementComputeTarget elem, File f, DataIdentifierSet idSet) {
        element = elem;
        file = f;
        dataStore = idSet;
        // Overwriting is off unless setOverwrite(true) is called before compute runs.
        overwrite = false;
    }

    /** allow overwriting existing files
     * @param b boolean true to erase any pre-existing file with same name
     */
    public void setOverwrite(boolean b) {overwrite = b; }


    /** execute export task,
     * @return Boolean true means exported, false means unsupported element, null means exception
     */
    public Boolean compute () {
        try{
            // The instanceof checks also catch a null element, which falls through and returns
            // false.
            if (element instanceof Basin) {
                Basin b = (Basin) element;
                NameUtil.exportData(b,file,dataStore,overwrite);
                return new Boolean(true);
            } else if (element instanceof MeteorologyManager) {
                MeteorologyManager m = (MeteorologyManager) element;
                NameUtil.exportData(m,file,dataStore,overwrite);
                return new Boolean(true);
            }
        } catch (Throwable t) {
            ErrorProcessor.notifyError(t);
            // Null is kept separate from false: null means the export threw an exception, false
            // means the element type is not supported.
            return null;
        }
        return new Boolean(false);
    }

    @Override
    public Object call () {return compute(); }
}
