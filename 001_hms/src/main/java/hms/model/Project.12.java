package hms.model;

import hms.model.basin.Basin;
import hms.model.data.PairedDataType;
import hms.model.data.ParameterGridType;
import hms.model.met.MeteorologyManager;
import hms.model.project.BasinRef;
import hms.model.project.ControlModel;
import hms.model.project.Run;
import hms.model.project.RunLogEntry;
import hms.model.project.RunManager;
import hms.model.project.compute.Analysis;
import hms.model.project.optimizer.OptimizerTrial;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.util.NameUtil;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Holds the open basin, meteorologic and control models of one project together with its run
 * manager, and reports each change to registered observers. Observers that are not BasinObserver
 * instances receive nothing.
 */
public class Project extends ElementComputeTarget implements Comparable {
    
    private Basin basinModel;
    private ReentrantLock basinLock;
    private MeteorologyManager metModel;
    private ControlModel currentControl;
    private ReentrantLock controlLock;
    
    private RunManager runs;

    private boolean isAnalyze;
    private RunLogEntry currentRun;

    /**
     * Entries are cast to BasinRef when read. Each one gives a model name and a file name, which
     * is resolved against projectDirectory.
     */
    private ArrayList basinEntries;
    /**
     * Read the same way as basinEntries, also cast to BasinRef.
     */
    private ArrayList metEntries;

    private String projectDirectory;

    // Renames a paired data reference in the open models, in every run and in the
    // basin and meteorologic models stored on disk; returns the number of changes.
    public int updatePairedDataInComponents(String o, String n, PairedDataType t) {
        // The total adds counts from the open models, from every run and from every stored file,
        // so a reference held in several places is counted once per place.
        int num = 0;
        if (basinModel != null)
            num += basinModel.replacePairedData(o, n, t);
        if (metModel != null)
            num += metModel.renamePairedData(o, n, t);
        // Run data from openRunData is used without a null check, so every name in the run log
        // must open.
        List list = runs.getRunLogEntries();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            RunLogEntry e = (RunLogEntry)list.get(i);
            Run r = runs.openRunData(e.getRunName());
            if (r.hasBasin())
                num += r.getBasin().replacePairedData(o, n, t);
            if (r.hasMet())
                num += r.getMet().renamePairedData(o, n, t);
        }
        size = basinEntries.size();
        for (int i = 0; i < size; i++) {
            BasinRef ref = (BasinRef)basinEntries.get(i);
            // A stored basin whose name matches the open one under the collator is skipped. The
            // open copy was already changed above, and loading its file as well would count the
            // same references twice and write to the file behind the open model.
            if (basinModel == null || 
                (basinModel != null &&
                 !DataSettings.getCollator().equals(ref.getName(), basinModel.name()))) {
                String path = NameUtil.resolvePath(projectDirectory, ref.getFileName());
                Basin basin = Basin.loadBasin(path, projectDirectory, DataManager.getModel().getDataStore(), true, false);
                // A file that fails to load gives null here and is passed over without adding to
                // the count.
                if (basin != null) {
                    num += basin.replacePairedData(o, n, t);
                    // Written back to the path it was read from, whether or not anything changed,
                    // and released before the next entry is loaded.
                    basin.saveValues(path);
                    basin.releaseReferences();
                    basin = null;
                }
            }
        }
        size = metEntries.size();
        for (int i = 0; i < size; i++) {
            BasinRef ref = (BasinRef)metEntries.get(i);
            // Same rule as for basins: the open meteorologic model, matched by name under the
            // collator, is not loaded again from disk.
            if (metModel == null || 
                (metModel != null &&
                 !DataSettings.getCollator().equals(ref.getName(), metModel.name()))) {
                String path = NameUtil.resolvePath(projectDirectory, ref.getFileName());
                // The project itself is handed to the loader.
                MeteorologyManager mm = MeteorologyManager.loadFromFile(path, this, true);
                if (mm != null) {
                    num += mm.renamePairedData(o, n, t);
                    mm.saveValues(path);
                    mm.releaseReferences();
                    mm = null;
                }
            }
        }
        return num;
    }

    // Removes a paired data reference from the open models, every run and the stored models.
    public int updatePairedDataInComponents(String n, PairedDataType t) {
        // Same traversal and skip rules as the rename above. For basins the total takes what
        // countPairedDataReferences returns, and for meteorologic models what removePairedData
        // returns.
        int num = 0;
        if (basinModel != null)
            num += basinModel.countPairedDataReferences(n, t);
        if (metModel != null)
            num += metModel.removePairedData(n, t);
        List list = runs.getRunLogEntries();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            RunLogEntry e = (RunLogEntry)list.get(i);
            Run r = runs.openRunData(e.getRunName());
            if (r.hasBasin())
                num += r.getBasin().countPairedDataReferences(n, t);
            if (r.hasMet())
                num += r.getMet().removePairedData(n, t);
        }
        // Stored basins that match the open one by collator name are skipped here as well, so they
        // are neither counted twice nor rewritten.
        size = basinEntries.size();
        for (int i = 0; i < size; i++) {
            BasinRef ref = (BasinRef)basinEntries.get(i);
            if (basinModel == null || 
                (basinModel != null &&
                 !DataSettings.getCollator().equals(ref.getName(), basinModel.name()))) {
                String path = NameUtil.resolvePath(projectDirectory, ref.getFileName());
                Basin basin = Basin.loadBasin(path, projectDirectory, DataManager.getModel().getDataStore(), true, false);
                if (basin != null) {
                    num += basin.countPairedDataReferences(n, t);
                    basin.saveValues(path);
                    basin.releaseReferences();
                    basin = null;
                }
            }
        }
        size = metEntries.size();
        for (int i = 0; i < size; i++) {
            BasinRef ref = (BasinRef)metEntries.get(i);
            if (metModel == null || 
                (metModel != null &&
                 !DataSettings.getCollator().equals(ref.getName(), metModel.name()))) {
                String path = NameUtil.resolvePath(projectDirectory, ref.getFileName());
                MeteorologyManager mm = MeteorologyManager.loadFromFile(path, this, true);
                if (mm != null) {
                    num += mm.removePairedData(n, t);
                    mm.saveValues(path);
                    mm.releaseReferences();
                    mm = null;
                }
            }
        }
        return num;
    }

    // Renames a parameter grid reference in the open models, every run and the stored models.
    public int updateGridDataInComponents(String o, String n, ParameterGridType t) {
        // Same traversal, skip rules and counting as the paired data rename, applied to parameter
        // grids.
        int num = 0;
        if (basinModel != null)
            num += basinModel.replaceParameterGrid(o, n, t);
        if (metModel != null)
            num += metModel.renameParameterGrid(o, n, t);
        List list = runs.getRunLogEntries();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            RunLogEntry e = (RunLogEntry)list.get(i);
            Run r = runs.openRunData(e.getRunName());
            if (r.hasBasin())
                num += r.getBasin().replaceParameterGrid(o, n, t);
            if (r.hasMet())
                num += r.getMet().renameParameterGrid(o, n, t);
        }
        size = basinEntries.size();
        for (int i = 0; i < size; i++) {
            BasinRef ref = (BasinRef)basinEntries.get(i);
            if (basinModel == null || 
                (basinModel != null &&
                 !DataSettings.getCollator().equals(ref.getName(), basinModel.name()))) {
                String path = NameUtil.resolvePath(projectDirectory, ref.getFileName());
                Basin basin = Basin.loadBasin(path, projectDirectory, DataManager.getModel().getDataStore(), true, false);
                if (basin != null) {
                    num += basin.replaceParameterGrid(o, n, t);
                    basin.saveValues(path);
                    basin.releaseReferences();
                    basin = null;
                }
            }
        }
        size = metEntries.size();
        for (int i = 0; i < size; i++) {
            BasinRef ref = (BasinRef)metEntries.get(i);
            if (metModel == null || 
                (metModel != null &&
                 !DataSettings.getCollator().equals(ref.getName(), metModel.name()))) {
                String path = NameUtil.resolvePath(projectDirectory, ref.getFileName());
                MeteorologyManager mm = MeteorologyManager.loadFromFile(path, this, true);
                if (mm != null) {
                    num += mm.renameParameterGrid(o, n, t);
                    mm.saveValues(path);
                    mm.releaseReferences();
                    mm = null;
                }
            }
        }
        return num;
    }

    // Removes a parameter grid reference from the open models, every run and the stored models.
    public int updateGridDataInComponents(String o, ParameterGridType t) {
        // Same traversal and skip rules. Basins go through clearParameterGrid and meteorologic
        // models through removeParameterGrid.
        int num = 0;
        if (basinModel != null)
            num += basinModel.clearParameterGrid(o, t);
        if (metModel != null)
            num += metModel.removeParameterGrid(o, t);
        List list = runs.getRunLogEntries();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            RunLogEntry e = (RunLogEntry)list.get(i);
            Run r = runs.openRunData(e.getRunName());
            if (r.hasBasin())
                num += r.getBasin().clearParameterGrid(o, t);
            if (r.hasMet())
                num += r.getMet().removeParameterGrid(o, t);
        }
        size = basinEntries.size();
        for (int i = 0; i < size; i++) {
            BasinRef ref = (BasinRef)basinEntries.get(i);
            if (basinModel == null || 
                (basinModel != null &&
                 !DataSettings.getCollator().equals(ref.getName(), basinModel.name()))) {
                String path = NameUtil.resolvePath(projectDirectory, ref.getFileName());
                Basin basin = Basin.loadBasin(path, projectDirectory, DataManager.getModel().getDataStore(), true, false);
                if (basin != null) {
                    num += basin.clearParameterGrid(o, t);
                    basin.saveValues(path);
                    basin.releaseReferences();
                    basin = null;
                }
            }
        }
        size = metEntries.size();
        for (int i = 0; i < size; i++) {
            BasinRef ref = (BasinRef)metEntries.get(i);
            if (metModel == null || 
                (metModel != null &&
                 !DataSettings.getCollator().equals(ref.getName(), metModel.name()))) {
                String path = NameUtil.resolvePath(projectDirectory, ref.getFileName());
                MeteorologyManager mm = MeteorologyManager.loadFromFile(path, this, true);
                if (mm != null) {
                    num += mm.removeParameterGrid(o, t);
                    mm.saveValues(path);
                    mm.releaseReferences();
                    mm = null;
                }
            }
        }
        return num;
    }

    private void notifyBasinSelected() { 
        if (basinModel != null) {
            RunLogEntry r = runData(); 
            if (r != null) {
                // A selected run built on a different basin is cleared before observers hear of
                // the new basin, so no observer is told about a run and a basin that disagree.
                // Names compare under the collator, not String.equals.
                if (DataSettings.getCollator().compare(r.getBasinName(), basinModel.name()) != 0)
                    clearRun();
            }
            List l;
            // Observers are copied while holding the lock and called after it is released. A
            // callback can then add or remove observers without disturbing this loop, and the lock
            // is not held while the callback runs. The notify methods below follow the same
            // copy-then-call pattern.
            synchronized(observers) {
                l = new ArrayList(observers);
            }
            Iterator it = l.iterator();
            while (it.hasNext()) {
                // The cast skips observers that are not BasinObserver instances. Because the
                // callback is inside the same try, a ClassCastException thrown from within a
                // callback is also swallowed and the loop moves on.
                try {
                    BasinObserver bo = (BasinObserver)it.next();
                    bo.basinSelected(basinModel);
                } catch (ClassCastException ex) {}
            } 
        }
    }

    /**
     * Sent only while a basin is open.
     */
    private void notifyBasinModified() {
        if (basinModel != null) {
            List l;
            synchronized(observers) {
                l = new ArrayList(observers);
            }
            Iterator it = l.iterator();
            while (it.hasNext()) {
                try {
                    BasinObserver bo = (BasinObserver)it.next();
                    bo.basinModified(basinModel);
                } catch (ClassCastException ex) {}
            } 
        }
    }

    private void notifyBasinChanged(boolean b) {
        if (basinModel != null) {
            List l;
            synchronized(observers) {
                l = new ArrayList(observers);
            }
            Iterator it = l.iterator();
            while (it.hasNext()) {
                try {
                    BasinObserver bo = (BasinObserver)it.next();
                    bo.basinChanged(basinModel, b);
                } catch (ClassCastException ex) {}
            } 
        }
    }

    /**
     * Unlike most basin notifications, this has no null check and passes basinModel even when it
     * is null.
     */
    private void notifyBasinClosed() {
        List l;
        synchronized(observers) {
            l = new ArrayList(observers);
        }
        Iterator it = l.iterator();
        while (it.hasNext()) {
            try {
                BasinObserver bo = (BasinObserver)it.next();
                bo.basinClosed(basinModel);
            } catch (ClassCastException ex) {}
        } 
    }

    /**
     * Sent whether or not a basin is open.
     */
    private void notifyBasinRenamed(String o, String n) { 
        List l;
        synchronized(observers) {
            l = new ArrayList(observers);
        }
        Iterator it = l.iterator();
        while (it.hasNext()) {
            try {
                BasinObserver bo = (BasinObserver)it.next();
                bo.basinRenamed(o, n);
            } catch (ClassCastException ex) {}
        } 
    }

    /**
     * Sent whether or not a basin is open.
     */
    private void notifyBasinDeleted(String n) { 
        List l;
        synchronized(observers) {
            l = new ArrayList(observers);
        }
        Iterator it = l.iterator();
        while (it.hasNext()) {
            try {
                BasinObserver bo = (BasinObserver)it.next();
                bo.basinDeleted(n);
            } catch (ClassCastException ex) {}
        } 
    }

    private void notifyMetSelected() { 
        if (metModel != null) {
            RunLogEntry r = runData(); 
            if (r != null) {
                // A selected run built on a different meteorologic model is cleared before
                // observers hear of the new one. Names compare under the collator.
                if (DataSettings.getCollator().compare(r.getMetName(), metModel.name()) != 0)
                    clearRun();
            }
            List l;
            synchronized(observers) {
                l = new ArrayList(observers);
            }
            Iterator it = l.iterator();
            while (it.hasNext()) {
                try {
                    BasinObserver bo = (BasinObserver)it.next();
                    bo.metSelected(metModel);
                } catch (ClassCastException ex) {}
            } 
        }
    }

    private void notifyMetModified() {
        if (metModel != null) {
            List l;
            synchronized(observers) {
                l = new ArrayList(observers);
            }
            Iterator it = l.iterator();
            while (it.hasNext()) {
                try {
                    BasinObserver bo = (BasinObserver)it.next();
                    bo.metModified(metModel);
                } catch (ClassCastException ex) {}
            } 
        }
    }

    /**
     * Sent only while a meteorologic model is open.
     */
    private void notifyMetClosed() {
        if (metModel != null) {
            List l;
            synchronized(observers) {
                l = new ArrayList(observers);
            }
            Iterator it = l.iterator();
            while (it.hasNext()) {
                try {
                    BasinObserver bo = (BasinObserver)it.next();
                    bo.metClosed(metModel);
                } catch (ClassCastException ex) {}
            } 
        }
    }

    private void notifyMetSaved() {
        if (metModel != null) {
            List l;
            synchronized(observers) {
                l = new ArrayList(observers);
            }
            Iterator it = l.iterator();
            while (it.hasNext()) {
                try {
                    BasinObserver bo = (BasinObserver)it.next();
                    bo.metSaved(metModel);
                } catch (ClassCastException ex) {}
            } 
        }
    }

    /**
     * Sent only while a meteorologic model is open, unlike notifyBasinRenamed, which always fires.
     */
    private void notifyMetRenamed(String o, String n) {
        if (metModel != null) {
            List l;
            synchronized(observers) {
                l = new ArrayList(observers);
            }
            Iterator it = l.iterator();
            while (it.hasNext()) {
                try {
                    BasinObserver bo = (BasinObserver)it.next();
                    bo.metRenamed(o, n);
                } catch (ClassCastException ex) {}
            } 
        }
    }

    /**
     * Sent whether or not a meteorologic model is open.
     */
    private void notifyMetDeleted(String n) {
        List l;
        synchronized(observers) {
            l = new ArrayList(observers);
        }
        Iterator it = l.iterator();
        while (it.hasNext()) {
            try {
                BasinObserver bo = (BasinObserver)it.next();
                bo.metDeleted(n);
            } catch (ClassCastException ex) {}
        } 
    }

    private void notifyControlSelected() { 
        if (currentControl != null) {
            RunLogEntry r = runData(); 
            if (r != null) {
                // A selected run built on a different control is cleared before observers hear of
                // the new control. Names compare under the collator.
                if (DataSettings.getCollator().compare(r.getControlName(), currentControl.name()) != 0)
                    clearRun();
            }
            List l;
            synchronized(observers) {
                l = new ArrayList(observers);
            }
            Iterator it = l.iterator();
            while (it.hasNext()) {
                try {
                    BasinObserver bo = (BasinObserver)it.next();
                    bo.controlSelected(currentControl);
                } catch (ClassCastException ex) {}
            } 
        }
    }

    private void notifyControlModified() {
        if (currentControl != null) {
            List l;
            synchronized(observers) {
                l = new ArrayList(observers);
            }
            Iterator it = l.iterator();
            while (it.hasNext()) {
                try {
                    BasinObserver bo = (BasinObserver)it.next();
                    bo.controlModified(currentControl);
                } catch (ClassCastException ex) {}
            } 
        }
    }

    private void notifyControlClosed() {
        if (currentControl != null) {
            List l;
            synchronized(observers) {
                l = new ArrayList(observers);
            }
            Iterator it = l.iterator();
            while (it.hasNext()) {
                try {
                    BasinObserver bo = (BasinObserver)it.next();
                    bo.controlClosed(currentControl);
                } catch (ClassCastException ex) {}
            } 
        }
    }

    private void notifyControlSaved() {
        if (currentControl != null) {
            List l;
            synchronized(observers) {
                l = new ArrayList(observers);
            }
            Iterator it = l.iterator();
            while (it.hasNext()) {
                try {
                    BasinObserver bo = (BasinObserver)it.next();
                    bo.controlSaved(currentControl);
                } catch (ClassCastException ex) {}
            } 
        }
    }

    /**
     * Sent only while a control is open.
     */
    private void notifyControlRenamed(String o, String n) {
        if (currentControl != null) {
            List l;
            synchronized(observers) {
                l = new ArrayList(observers);
            }
            Iterator it = l.iterator();
            while (it.hasNext()) {
                try {
                    BasinObserver bo = (BasinObserver)it.next();
                    bo.controlRenamed(o, n);
                } catch (ClassCastException ex) {}
            } 
        }
    }

    /**
     * Sent whether or not a control is open.
     */
    private void notifyControlDeleted(String n) {
        List l;
        synchronized(observers) {
            l = new ArrayList(observers);
        }
        Iterator it = l.iterator();
        while (it.hasNext()) {
            try {
                BasinObserver bo = (BasinObserver)it.next();
                bo.controlDeleted(n);
            } catch (ClassCastException ex) {}
        } 
    }
    
    protected void notifyRunLogChange() {
        List l;
        synchronized(observers) {
            l = new ArrayList(observers);
        }
        Iterator it = l.iterator();
        while (it.hasNext()) {
            try {
                BasinObserver bo = (BasinObserver)it.next();
                bo.runLogChanged(runs);
            } catch (ClassCastException ex) {}
        } 
    }

    /**
     * currentRun is passed as it stands at the moment of the call.
     */
    private void notifyRunSelected(boolean e) {
        List l;
        synchronized(observers) {
            l = new ArrayList(observers);
        }
        Iterator it = l.iterator();
        while (it.hasNext()) {
            try {
                BasinObserver bo = (BasinObserver)it.next();
                bo.runSelected(currentRun, e);
            } catch (ClassCastException ex) {}
        } 
    }

    private void notifyRunDeleted(String n) {
        List l;
        synchronized(observers) {
            l = new ArrayList(observers);
        }
        Iterator it = l.iterator();
        while (it.hasNext()) {
            try {
                BasinObserver bo = (BasinObserver)it.next();
                bo.runDeleted(n);
            } catch (ClassCastException ex) {}
        } 
    }

    private void notifyTimeZoneChanged(TimeZone n) {
        // The observer list comes from getObserversCopy here, not from a local copy taken under
        // the observers lock.
        List s = getObserversCopy();
        for (Iterator it = s.iterator(); it.hasNext(); ) {
            try {
                BasinObserver bo = (BasinObserver)it.next();
                bo.timeZoneChanged(n);
            } catch (ClassCastException ex) {}
        } 
    }

    private void notifyRunModified(boolean e) {
        List l;
        synchronized(observers) {
            l = new ArrayList(observers);
        }
        Iterator it = l.iterator();
        while (it.hasNext()) {
            try {
                BasinObserver bo = (BasinObserver)it.next();
                bo.runModified(currentRun, e);
            } catch (ClassCastException ex) {}
        } 
    }

    protected void notifySimulationCompute(Simulation a, boolean s) {
        // A null simulation notifies nobody.
        if (a != null) {
            List l;
            synchronized(observers) {
                l = new ArrayList(observers);
            }
            Iterator it = l.iterator();
            while (it.hasNext()) {
                try {
                    BasinObserver bo = (BasinObserver)it.next();
                    bo.simulationComputed(a, s);
                } catch (ClassCastException ex) {}
            } 
        }
    }

    protected void notifyEndCompute(boolean s) {
        // Nothing is sent when no run is selected. Observers receive the entry returned by
        // runData, not the currentRun field.
        RunLogEntry r = runData();
        if (r != null) {
            List l;
            synchronized(observers) {
                l = new ArrayList(observers);
            }
            Iterator it = l.iterator();
            while (it.hasNext()) {
                try {
                    BasinObserver bo = (BasinObserver)it.next();
                    bo.computeEnded(r, s);
                } catch (ClassCastException ex) {}
            } 
        }
    }

    public void notifyAnalysisCompute(Analysis a, boolean s) {
        List l;
        synchronized(observers) {
            l = new ArrayList(observers);
        }
        Iterator it = l.iterator();
        while (it.hasNext()) {
            try {
                BasinObserver bo = (BasinObserver)it.next();
                bo.analysisComputed(a, s);
            } catch (ClassCastException ex) {}
        } 
    }


    protected void notifyEndOptimization(OptimizerTrial t, boolean success) {
        List l;
        synchronized(observers) {
            l = new ArrayList(observers);
        }
        Iterator it = l.iterator();
        while (it.hasNext()) {
            try {
                BasinObserver bo = (BasinObserver)it.next();
                bo.optimizationEnded(t, success);
            } catch (ClassCastException ex) {}
        } 
    }

    protected
    void notifyAmountImported(double current, int total) {
        List l;
        synchronized(observers) {
            l = new ArrayList(observers);
        }
        Iterator it = l.iterator();
        while (it.hasNext()) {
            try {
                BasinObserver bo = (BasinObserver)it.next();
                bo.amountImported(current, total);
            } catch (ClassCastException ex) {}
        } 
    }

}
