/*
 * Holds a project's depth-area and frequency analyses, one list per type in itemsByType, and saves
 * and loads them in the project's .nals file. The constructor reads that file first. It then
 * attaches a project listener and, if the project already has a basin, a basin listener; these
 * send basin and element changes back through setBasin, clearBasin and renameItem. Create,
 * duplicate, rename and delete each check savePermitted, check the name against the type's list,
 * set the dirty flag and notify ElementListener observers. At most one analysis is current, and it
 * changes through setCurrent, findAnalysis and selectAnalysis. releaseReferences closes the
 * analyses and detaches both listeners.
 */
package hms.model.project.compute;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ElementComputeTarget;
import hms.model.ModelChangeListener;
import hms.model.ModelObject;
import hms.model.Project;
import hms.model.basin.Basin;
import hms.model.data.DataLimits;
import hms.model.data.DataSettings;
import hms.model.project.RunLogEntry;
import hms.util.NameUtil;
import hms.util.ParameterRecord;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Reads and sets the modelDirty flag, the observers list and the save permission, none of which is
 * declared here. Lookups and the create, duplicate, rename, delete, select and save methods are
 * synchronized on the manager; renameItem, removeByName, renameAll and replaceText are not.
 */
public class AnalysisManager extends ElementComputeTarget {

    // --------------------------------------------- Attributes ---------------------------------------------------- //

    protected Project project;
    /**
     * Holds the DEPTH_AREA analyses; models holds the FREQUENCY ones.
     */
    protected List runs;
    protected List models;
    /**
     * Every type-based lookup goes through this map, so a type with no entry makes getAnalyses
     * report 10701 and return null.
     */
    protected HashMap itemsByType;
    /**
     * The selected analysis or null; only setCurrent and clearCurrent assign it, and both fire
     * fireCurrentChanged.
     */
    protected Analysis current;

    /**
     * Created in the constructor and detached in releaseReferences.
     */
    private ProjectListener projectListener;
    /**
     * At most one exists at a time: setBasin releases the old one before attaching to a new basin,
     * and clearBasin or releaseReferences release it.
     */
    private BasinListener basinListener;

    // --------------------------------------------- Operations ---------------------------------------------------- //

    public AnalysisManager(Project project) {
        super("");
        this.project = project;
        itemsByType = new HashMap();
        runs = new ArrayList();
        itemsByType.put(AnalysisType.DEPTH_AREA, runs);
        models = new ArrayList();
        itemsByType.put(AnalysisType.FREQUENCY, models);
        // load runs after the map is filled because it adds analyses through addAnalysis, which
        // looks up the type lists here.
        load();
        // Create the project listener. This will respond to project events.
        projectListener = new ProjectListener(project, this);
        // A basin added later arrives through ProjectListener.onBasinAdded.
        setBasin(project.basin());
    }

    /**
     * Closes each analysis of every type with close2, then hands over to releaseReferences for the
     * lists and the listeners.
     */
    public void releaseAnalyses() {
        Iterator iterator = itemsByType.keySet().iterator();
        while (iterator.hasNext()) {
            List list = (List) itemsByType.get(iterator.next());
            Iterator iterator1 = list.iterator();
            while (iterator1.hasNext()) {
                Analysis analysis = (Analysis) iterator1.next();
                analysis.close2();
            }
        }
        releaseReferences();
    }

    /**
     * Releases the previous basin listener before attaching to the new basin; a null basin leaves
     * the manager with no basin listener.
     */
    void setBasin(Basin basin) {
        if (basinListener != null) {
            basinListener.release();
            basinListener = null;
        }
        if (basin != null) {
            basinListener = new BasinListener(basin, this);
        }
    }

    /**
     * The basin argument is not consulted: whatever listener is attached is released, and none
     * remains until setBasin runs again.
     */
    void clearBasin(Basin basin) {
        if (basinListener != null) {
            basinListener.release();
            basinListener = null;
        }
    }

    @Override
    public void releaseReferences() {
        Iterator iterator = itemsByType.keySet().iterator();
        while (iterator.hasNext()) {
            List list = (List) itemsByType.get(iterator.next());
            releaseList(list);
        }
        // After this, getAnalyses reports 10701 and returns null for every type, since the map no
        // longer holds the lists.
        itemsByType.clear();
        if (projectListener != null) {
            projectListener.detach();
            projectListener = null;
        }
        if (basinListener != null) {
            basinListener.release();
            basinListener = null;
        }
        // make sure you call ElementComputeTarget.releaseReferences()
        super.releaseReferences();
    }

    /**
     * Closes each analysis in the list, then empties it; a null list is ignored.
     */
    private void releaseList(List list) {
        if (list != null) {
            int k = list.size();
            for (int i = 0; i < k; i++) {
                Analysis analysis = (Analysis) list.get(i);
                analysis.close2();
            }

            list.clear();
        }
    }

    @Override
    public boolean modelDirty() {
        // Besides the stored flag, any analysis marked complete counts as an unsaved change;
        // saveToFile clears each complete mark, so after a save this returns false until something
        // changes again.
        if (modelDirty) {
            return true;
        }
        Iterator iterator = itemsByType.keySet().iterator();
        while (iterator.hasNext()) {
            List list = (List) itemsByType.get(iterator.next());
            int i = list.size();
            for (int j = 0; j < i; j++) {
                if (((Analysis) list.get(j)).isComplete()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * For each depth-area analysis whose run's log entry names basin name, marks element
     * sourceName changed if one of the analysis's BasinRunner children targets it; names compare
     * with the DataSettings collator.
     */
    public void renameItem(String name, String sourceName) {
        int i = getCount(AnalysisType.DEPTH_AREA);
        if (i > 0) {
            List alternatives = getAnalyses(AnalysisType.DEPTH_AREA);
            AlternativeElement alternative;
nextAlternative:
            for (Iterator iterator = alternatives.iterator(); iterator.hasNext();) {
                alternative = (AlternativeElement) iterator.next();
                String runName = alternative.getRunName();
                RunLogEntry entry = project.runLog().getEntry(runName);
                if (!DataSettings.getCollator().equals(entry.getBasinName(), name)) {
                    continue;
                }
                Iterator iterator1 = alternative.getChildren().iterator();
                BasinRunner runner;
                // Walks the children until one targets sourceName; running out of children jumps
                // to the next analysis without marking anything.
                do {
                    if (!iterator1.hasNext()) {
                        continue nextAlternative;
                    }
                    runner = (BasinRunner) iterator1.next();
                } while (!DataSettings.getCollator().equals(runner.getTargetName(), sourceName));
                alternative.markElementChanged(sourceName);
            }
        }
    }

    /**
     * Deletes every depth-area analysis whose run name matches and returns the sum of the
     * deleteAnalysis results, each 0 on success or -1 on failure: three matches with one failure
     * give -1, and no match gives 0.
     */
    public int removeByName(String name) {
        int i = 0;
        int j = getCount(AnalysisType.DEPTH_AREA);
        if (j > 0) {
            List list = getAnalyses(AnalysisType.DEPTH_AREA);
            // Keys are gathered first and deleted afterwards, because deleteAnalysis removes from
            // the same list this loop walks.
            Vector vector = new Vector();
            Iterator iterator = list.iterator();
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                AlternativeElement alternative = (AlternativeElement) iterator.next();
                if (DataSettings.getCollator().equals(alternative.getRunName(), name)) {
                    vector.add(alternative.getKey());
                }
            } while (true);
            if (vector.size() > 0) {
                String s;
                for (Iterator iterator1 = vector.iterator(); iterator1.hasNext(); i += deleteAnalysis(s, AnalysisType.DEPTH_AREA)) {
                    s = (String) iterator1.next();
                }

            }
        }
        return i;
    }

    /**
     * Passes the analysis whose key matches name, or null when none does, to setCurrent and
     * returns its result.
     */
    public synchronized int selectAnalysis(String name, AnalysisType type, boolean flag) {
        Analysis analysis = null;
        List list = getAnalyses(type);
        for (int i = 0; i < list.size(); i++) {
            analysis = (Analysis) list.get(i);
            if (DataSettings.getCollator().equals(analysis.getKey(), name)) {
                break;
            }
            // Reset on each miss, so a search that ends without a match hands null on.
            analysis = null;
        }

        return setCurrent(analysis, flag);
    }

    /**
     * Returns 0 when analysis becomes or already is current, -1 when a null analysis clears an
     * existing current one, and -2 when both are null. Choosing the analysis that is already
     * current only fires fireSelected and skips validation. Otherwise, flag runs validate() on the
     * new analysis before it is stored.
     */
    public synchronized int setCurrent(Analysis analysis, boolean flag) {
        if (current != null && analysis != null) {
            if (current.equals(analysis)) {
                fireSelected(current);
                return 0;
            }
            // The old analysis is cleared first, so observers see a change to null before the
            // change to the new one.
            clearCurrent();
        } else if (current != null && analysis == null) {
            clearCurrent();
            return -1;
        }
        if (current == null && analysis == null) {
            return -2;
        }
        if (flag) {
            analysis.validate();
        }
        current = analysis;
        fireCurrentChanged(current);
        return 0;
    }

    /**
     * Fires only when there was a current analysis, so repeated calls send at most one event.
     */
    protected void clearCurrent() {
        if (current != null) {
            current = null;
            fireCurrentChanged(current);
        }
    }

    /**
     * Rebuilds each analysis's DSS file name by joining name with NameUtil.getFileName of its
     * present DSS name. It iterates over copies, so changes made to the lists during
     * setDssFileName do not disturb the loop.
     */
    public void renameAll(String name) {
        List list = new ArrayList(getAnalyses(AnalysisType.DEPTH_AREA));
        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            Analysis analysis = (Analysis) iterator.next();
            analysis.setDssFileName(NameUtil.joinPath(name, NameUtil.getFileName(analysis.getDssFileName())));
        }

        list = new ArrayList(getAnalyses(AnalysisType.FREQUENCY));
        for (Iterator iterator1 = list.iterator(); iterator1.hasNext();) {
            Analysis analysis1 = (Analysis) iterator1.next();
            analysis1.setDssFileName(NameUtil.joinPath(name, NameUtil.getFileName(analysis1.getDssFileName())));
        }

    }

    /**
     * For each analysis of both types, adds its source path and then its DSS path, the latter only
     * if it is not already listed. Source paths are added even when repeated. The list ends with
     * the same .nals path that getProjectFilePath builds.
     */
    public List listFilePaths() {
        List list = new ArrayList(10);
        for (Iterator iterator = getAnalyses(AnalysisType.DEPTH_AREA).iterator(); iterator.hasNext();) {
            Analysis analysis = (Analysis) iterator.next();
            list.add(getSourcePath(analysis));
            String s = getAnalysisPath(analysis);
            if (!NameUtil.contains(list, s, false)) {
                list.add(s);
            }
        }

        for (Iterator iterator1 = getAnalyses(AnalysisType.FREQUENCY).iterator(); iterator1.hasNext();) {
            Analysis analysis1 = (Analysis) iterator1.next();
            list.add(getSourcePath(analysis1));
            String s1 = getAnalysisPath(analysis1);
            if (!NameUtil.contains(list, s1, false)) {
                list.add(s1);
            }
        }

        String s2 = NameUtil.joinPath(DataSettings.getProjectDirectory(), NameUtil.addExtension(project.name(), ".nals"));
        list.add(s2);
        return list;
    }

    /**
     * Joins the project directory with getKey2 of the analysis. An existing file that cannot be
     * both read and written is reported as 12316, but the path is still returned; a null analysis
     * gives null.
     */
    private String getSourcePath(Analysis source) {
        String s = null;
        if (source != null) {
            s = NameUtil.joinPath(DataSettings.getProjectDirectory(), source.getKey2());
            File file = new File(s);
            if (file.exists() && (!file.canRead() || !file.canWrite())) {
                Object args[] = new Object[1];
                args[0] = s;
                ErrorProcessor.notifyError(12316, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            }
        }
        return s;
    }

    /**
     * Same as getSourcePath, but built from the analysis's DSS file name.
     */
    private String getAnalysisPath(Analysis source) {
        String s = null;
        if (source != null) {
            s = NameUtil.joinPath(DataSettings.getProjectDirectory(), source.getDssFileName());
            File file = new File(s);
            if (file.exists() && (!file.canRead() || !file.canWrite())) {
                Object args[] = new Object[1];
                args[0] = s;
                ErrorProcessor.notifyError(12316, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            }
        }
        return s;
    }

    public synchronized Analysis createAnalysis(String name, AnalysisType type) {
        Analysis analysis = addAnalysis(name, type);
        // A new analysis is changed when it is made, and that time is saved with it: given none, a
        // save after its compute stamped the save's time (writeSummary), which made it stale.
        if (analysis != null) {
            stampMade(analysis);
        }
        return analysis;
    }

    /** Gives an analysis made now (new or copied) its time of making as its last change. */
    private static void stampMade(Analysis analysis) {
        hec.heclib.util.HecTime made = new hec.heclib.util.HecTime(0);
        made.setCurrent();
        analysis.setLastModifiedTime(made);
    }

    /**
     * Shared by createAnalysis and load. It checks savePermitted, replaces a null or empty name
     * with a generated one, trims an over-long name and rejects a clash, then creates the
     * analysis, appends it, marks the manager dirty and fires fireAdded. Each refusal returns
     * null.
     */
    protected Analysis addAnalysis(String name, AnalysisType type) {
        if (!savePermitted()) {
            ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            return null;
        }
        if (name == null || name.length() == 0) {
            name = newAnalysisName(type);
            Object args[] = new Object[1];
            args[0] = name;
            ErrorProcessor.notifyError(10700, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }
        // An over-long name is cut to one less than the limit: with a limit of 32, a 40-character
        // name keeps its first 31 characters.
        if (name.length() > DataLimits.NameLengthLimit.getValue()) {
            Object args[] = new Object[2];
            args[0] = name;
            args[1] = Integer.toString(DataLimits.NameLengthLimit.getValue());
            ErrorProcessor.notifyError(10714, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            name = name.substring(0, DataLimits.NameLengthLimit.getValue() - 1);
        }
        String s = null;
        Analysis analysis = null;
        List list = getAnalyses(type);
        if (list == null) {
            ErrorProcessor.notifyError(10701, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return null;
        }
        // A name clashes when it equals an existing key under the collator, or when both normalize
        // to the same string; either case reports 10702.
        s = NameUtil.normalize(name);
        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            analysis = (Analysis) iterator.next();
            if (DataSettings.getCollator().compare(name, analysis.getKey()) != 0) {
                if (s.compareTo(NameUtil.normalize(analysis.getKey())) == 0) {
                    Object args[] = new Object[1];
                    args[0] = name;
                    ErrorProcessor.notifyError(10702, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    return null;
                }
                continue;
            }
            Object args[] = new Object[1];
            args[0] = name;
            ErrorProcessor.notifyError(10702, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return null;
        }

        // createNew returns null for a type other than DEPTH_AREA or FREQUENCY, and then nothing
        // is added or fired.
        Analysis analysis1 = createNew(name, type);
        if (analysis1 != null) {
            list.add(analysis1);
            setModelDirty(true);
            fireAdded(analysis1);
        }
        return analysis1;
    }

    /**
     * Copies the analysis keyed sourceName into a new one called name, with the same name handling
     * as addAnalysis, except that only a collator match with an existing key counts as a clash. An
     * empty source name reports 10704, and an unknown source reports 10705.
     */
    public synchronized Analysis duplicateAnalysis(String sourceName, String name, AnalysisType type) {
        if (!savePermitted()) {
            ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            return null;
        }
        Analysis analysis = null;
        if (name == null || name.length() == 0) {
            name = newAnalysisName(type);
            Object args[] = new Object[1];
            args[0] = name;
            ErrorProcessor.notifyError(10700, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }
        if (name.length() > DataLimits.NameLengthLimit.getValue()) {
            Object args[] = new Object[2];
            args[0] = name;
            args[1] = Integer.toString(DataLimits.NameLengthLimit.getValue());
            ErrorProcessor.notifyError(10714, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            name = name.substring(0, DataLimits.NameLengthLimit.getValue() - 1);
        }
        if (sourceName == null || sourceName.length() == 0) {
            ErrorProcessor.notifyError(10704, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return null;
        }
        List list = getAnalyses(type);
        if (list == null) {
            ErrorProcessor.notifyError(10701, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return null;
        }
        // The clash check covers the whole list before the source is looked up, so giving the copy
        // its source's name is refused.
        Iterator iterator = list.iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            Analysis analysis1 = (Analysis) iterator.next();
            if (DataSettings.getCollator().compare(name, analysis1.getKey()) == 0) {
                Object args[] = new Object[1];
                args[0] = name;
                ErrorProcessor.notifyError(10702, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return null;
            }
        } while (true);
        for (Iterator iterator1 = list.iterator(); iterator1.hasNext();) {
            Analysis analysis2 = (Analysis) iterator1.next();
            if (DataSettings.getCollator().compare(sourceName, analysis2.getKey()) == 0) {
                analysis = analysis2;
                break;
            }
        }

        if (analysis == null) {
            Object args[] = new Object[1];
            args[0] = sourceName;
            ErrorProcessor.notifyError(10705, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return null;
        } else {
            Analysis analysis3 = copyOf(analysis, name, type);
            // The copy, like a new analysis (createAnalysis), is changed when it is made.
            stampMade(analysis3);
            list.add(analysis3);
            setModelDirty(true);
            fireAdded(analysis3);
            return analysis3;
        }
    }

    /**
     * Returns 0 when an analysis with this key was removed. Returns -1 when saving is not
     * permitted, when the type has no list, or when no key matches, which is reported as note
     * 10706.
     */
    public synchronized int deleteAnalysis(String name, AnalysisType type) {
        if (!savePermitted()) {
            ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            return -1;
        }
        List list = getAnalyses(type);
        if (list == null) {
            ErrorProcessor.notifyError(10701, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        }
        // If the project's current simulation has this key and the index tested for the type,
        // project.setCompute is called before the analysis is removed.
        ModelObject currentSimulation = project.getCurrentSimulation();
        if (currentSimulation != null) {
            if (type.equals(AnalysisType.DEPTH_AREA)) {
                if (currentSimulation.getIndex() == 3 && DataSettings.getCollator().equals(currentSimulation.getKey(), name)) {
                    project.setCompute("", 0);
                }
            } else if (type.equals(AnalysisType.FREQUENCY) && currentSimulation.getIndex() == 5 && DataSettings.getCollator().equals(currentSimulation.getKey(), name)) {
                project.setCompute("", 0);
            }
        }
        Iterator iterator = list.iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            Analysis analysis = (Analysis) iterator.next();
            if (DataSettings.getCollator().compare(name, analysis.getKey()) == 0) {
                // Current is cleared and observers hear of the removal while the analysis is still
                // in the list. Then it is removed, its source file is deleted and the dirty flag
                // is set; returning right after list.remove keeps the iterator from advancing over
                // the changed list.
                if (analysis.equals(current)) {
                    clearCurrent();
                }
                fireRemoved(analysis);
                analysis.getSize();
                list.remove(analysis);
                String s = getSourcePath(analysis);
                File file = new File(s);
                file.delete();
                // and it lets go of the project and the runs, as the analyses do at a close
                analysis.close2();
                setModelDirty(true);
                return 0;
            }
        } while (true);
        Object args[] = new Object[1];
        args[0] = name;
        ErrorProcessor.notifyError(10706, args, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
        return -1;
    }

    /**
     * Renames the analysis keyed sourceName to name after the same name handling as
     * duplicateAnalysis, and returns it, or null on any refusal. An empty source name reports
     * 10708.
     */
    public synchronized Analysis renameAnalysis(String sourceName, String name, AnalysisType type) {
        if (!savePermitted()) {
            ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            return null;
        }
        Analysis analysis = null;
        Analysis analysis2 = null;
        if (name == null || name.length() == 0) {
            name = newAnalysisName(type);
            Object args[] = new Object[1];
            args[0] = name;
            ErrorProcessor.notifyError(10700, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }
        if (name.length() > DataLimits.NameLengthLimit.getValue()) {
            Object args[] = new Object[2];
            args[0] = name;
            args[1] = Integer.toString(DataLimits.NameLengthLimit.getValue());
            ErrorProcessor.notifyError(10714, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            name = name.substring(0, DataLimits.NameLengthLimit.getValue() - 1);
        }
        if (sourceName == null || sourceName.length() == 0) {
            ErrorProcessor.notifyError(10708, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return null;
        }
        List list = getAnalyses(type);
        if (list == null) {
            ErrorProcessor.notifyError(10701, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return null;
        }
        Iterator iterator = list.iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            Analysis analysis1 = (Analysis) iterator.next();
            if (DataSettings.getCollator().compare(name, analysis1.getKey()) == 0) {
                Object args[] = new Object[1];
                args[0] = name;
                ErrorProcessor.notifyError(10702, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return null;
            }
        } while (true);
        for (Iterator iterator1 = list.iterator(); iterator1.hasNext();) {
            analysis2 = (Analysis) iterator1.next();
            if (DataSettings.getCollator().compare(sourceName, analysis2.getKey()) == 0) {
                analysis = analysis2;
                break;
            }
        }

        if (analysis == null) {
            Object args[] = new Object[1];
            args[0] = sourceName;
            ErrorProcessor.notifyError(10705, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return null;
        } else {
            // Observers are told before setName, so they still see the analysis under its old key
            // alongside the new name.
            fireRenamed(analysis, name);
            analysis.setName(name);
            setModelDirty(true);
            return analysis2;
        }
    }

    /**
     * Passes the three strings to configure on every analysis of every type.
     */
    public void replaceText(String oldText, String newText, String keys) {
nextList:
        for (Iterator iterator = itemsByType.values().iterator(); iterator.hasNext();) {
            List list = (List) iterator.next();
            Iterator iterator1 = list.iterator();
            do {
                if (!iterator1.hasNext()) {
                    continue nextList;
                }
                Analysis analysis = (Analysis) iterator1.next();
                analysis.configure(oldText, newText, keys);
            } while (true);
        }

    }

    /**
     * Tries Analysis 1, Analysis 2 and so on up to Analysis 998, and returns the first name no
     * analysis of this type uses; if all 998 are taken it returns an empty string. Passing flag
     * false to findAnalysis keeps the search from changing the current analysis.
     */
    public synchronized String newAnalysisName(AnalysisType type) {
        for (int i = 1; i < 999; i++) {
            String s = (new StringBuilder()).append("Analysis ").append(Integer.toString(i)).toString();
            Analysis analysis = findAnalysis(s, type, false);
            if (analysis == null) {
                return s;
            }
        }

        return "";
    }

    /**
     * Only DEPTH_AREA and FREQUENCY have a class here; any other type reports 10701 and gives
     * null.
     */
    private Analysis createNew(String name, AnalysisType type) {
        Analysis analysis = null;
        if (type.equals(AnalysisType.DEPTH_AREA)) {
            analysis = new AlternativeElement(name);
        } else if (type.equals(AnalysisType.FREQUENCY)) {
            analysis = new FrequencyAnalysis(name);
        } else {
            ErrorProcessor.notifyError(10701, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        }
        return analysis;
    }

    /**
     * Same type dispatch as createNew, but through the copy constructors; the source must be of
     * the class that matches type, or the cast throws.
     */
    private Analysis copyOf(Analysis source, String name, AnalysisType type) {
        Analysis analysis = null;
        if (type.equals(AnalysisType.DEPTH_AREA)) {
            analysis = new AlternativeElement((AlternativeElement) source, name);
        } else if (type.equals(AnalysisType.FREQUENCY)) {
            analysis = new FrequencyAnalysis((FrequencyAnalysis) source, name);
        } else {
            ErrorProcessor.notifyError(10701, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        }
        return analysis;
    }

    /**
     * Returns the list held in the map itself, not a copy, so a caller that adds or removes
     * changes the manager's contents.
     */
    public synchronized List getAnalyses(AnalysisType type) {
        List list = (List) itemsByType.get(type);
        if (list == null) {
            ErrorProcessor.notifyError(10701, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        }
        return list;
    }

    /**
     * Returns the analysis whose key matches name under the collator, or null for a null, empty or
     * unmatched name. With flag true, a match is also made current through setCurrent, which
     * validates it.
     */
    public synchronized Analysis findAnalysis(String name, AnalysisType type, boolean flag) {
        if (name == null || name.length() < 1) {
            return null;
        }
        List list = getAnalyses(type);
        if (list == null) {
            return null;
        }
        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            Analysis analysis = (Analysis) iterator.next();
            if (DataSettings.getCollator().compare(analysis.getKey(), name) == 0) {
                if (flag) {
                    setCurrent(analysis, flag);
                }
                return analysis;
            }
        }

        return null;
    }

    /**
     * A run was deleted: the depth-area analyses that used it no longer name a run.
     */
    public synchronized void releaseRun(String runName) {
        // Reads the map directly rather than through getAnalyses, so a missing list returns
        // quietly with no error report.
        List list = (List) itemsByType.get(AnalysisType.DEPTH_AREA);
        if (list == null) {
            return;
        }
        // Iterates a copy, so the list may change during notifyDssFileChanged without breaking the
        // loop.
        for (Iterator iterator = new ArrayList(list).iterator(); iterator.hasNext();) {
            AlternativeElement analysis = (AlternativeElement) iterator.next();
            if (DataSettings.getCollator().equals(analysis.getRunName(), runName)) {
                analysis.notifyDssFileChanged("");
            }
        }
    }

    public List findByType(AnalysisType type) {
        return getAnalyses(type);
    }

    public int countByType(AnalysisType type) {
        return getCount(type);
    }

    public Analysis getElement(String name, AnalysisType type, boolean flag) {
        return findAnalysis(name, type, flag);
    }

    public Analysis getCurrentElement() {
        return getCurrent();
    }

    public Analysis getSelectedAlternative() {
        return getCurrent();
    }

    // The manager's members under the names its users call them by.
    public Analysis currentAnalysis() {
        return getCurrent();
    }

    public Analysis getCurrentAnalysis() {
        return getCurrent();
    }

    public Analysis getActiveAnalysis() {
        return getCurrent();
    }

    public int setCurrentAnalysis(Analysis analysis, boolean flag) {
        return setCurrent(analysis, flag);
    }

    public Analysis getAnalysis(String name, AnalysisType type, boolean flag) {
        return findAnalysis(name, type, flag);
    }

    public int countAnalyses(AnalysisType type) {
        return getCount(type);
    }

    public int getAnalysisCount(AnalysisType type) {
        return getCount(type);
    }

    public String createUniqueName(AnalysisType type) {
        return newAnalysisName(type);
    }

    public String defaultAnalysisName(AnalysisType type) {
        return newAnalysisName(type);
    }

    /**
     * Synchronized, so a reader sees the value stored by the synchronized setCurrent.
     */
    public synchronized Analysis getCurrent() {
        return current;
    }

    /**
     * save uses this sum of both type lists to decide between writing the file and deleting it.
     */
    public synchronized int getTotalCount() {
        int i = 0;
        List list = getAnalyses(AnalysisType.DEPTH_AREA);
        i += list.size();
        list = getAnalyses(AnalysisType.FREQUENCY);
        i += list.size();
        return i;
    }

    public synchronized int getCount(AnalysisType type) {
        List list = getAnalyses(type);
        return list.size();
    }

    /**
     * Writes all analyses to filepath and returns 0, or -1 when the file cannot be created, is not
     * writable or a write fails. Without flag it does nothing unless modelDirty() is true, and it
     * never writes when saving is not permitted.
     */
    private int saveToFile(String filepath, boolean flag) {
        PrintWriter in = null;
        if (!flag && !modelDirty()) {
            return 0;
        }
        if (!savePermitted()) {
            return 0;
        }
        File file = new File(filepath);
        try {
            // Makes sure the file exists before the writability check; an existing file is left as
            // it is.
            file.createNewFile();
        } catch (IOException e) {
            Object args[] = new Object[1];
            args[0] = filepath;
            ErrorProcessor.notifyError(10709, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        }
        if (!file.canWrite()) {
            Object args[] = new Object[1];
            args[0] = filepath;
            ErrorProcessor.notifyError(10711, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        }
        try {
            in = new PrintWriter(new FileWriter(file));
            // HashMap order decides which type's analyses come first in the file; load takes the
            // type from each block's own AnalysisType record.
            Iterator iterator = itemsByType.keySet().iterator();
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                List list = (List) itemsByType.get(iterator.next());
                Iterator iterator1 = list.iterator();
                while (iterator1.hasNext()) {
                    Analysis analysis = (Analysis) iterator1.next();
                    analysis.writeSummary(in);
                    // Once saved, an analysis tracks its changes as one read back does.
                    analysis.setTrackModified(true);
                    // modelDirty() treats any complete analysis as unsaved, so without this reset
                    // the manager would still be dirty after every save.
                    analysis.setComplete(false);
                }
            } while (true);
            // PrintWriter does not throw on write errors, so checkError turns them into an
            // IOException here. That keeps the dirty flag set and returns -1.
            if (in.checkError()) {
                throw new IOException(filepath);
            }
            setModelDirty(false);
            return 0;
        } catch (IOException e) {
            System.out.println((new StringBuilder()).append("File IO Exception: ").append(filepath).toString());
            System.out.println(e.getMessage());
            e.printStackTrace();
            Object args[] = new Object[1];
            args[0] = filepath;
            ErrorProcessor.notifyError(10711, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * load and save both use this path.
     */
    private String getProjectFilePath() {
        String name = NameUtil.addExtension(project.name(), ".nals");
        String filepath = NameUtil.joinPath(DataSettings.getProjectDirectory(), name);
        return filepath;
    }

    /**
     * Same guards as saveToFile. With no analyses, the .nals file is deleted instead of written
     * and 0 is returned; otherwise saveToFile's result is returned.
     */
    public synchronized int save(boolean flag) {
        int i = 0;
        if (!flag && !modelDirty()) {
            return 0;
        }
        if (!savePermitted()) {
            return 0;
        }
        String filepath = getProjectFilePath();
        if (getTotalCount() < 1) {
            File file = new File(filepath);
            file.delete();
        } else {
            i = saveToFile(filepath, flag);
        }
        return i;
    }

    /**
     * Adds one analysis for each block of records in the project's .nals file. Returns 0 when the
     * file is absent or fully read, and -1 for a file that is unreadable, read-only or not
     * recognized, or one that fails to close.
     */
    public int load() {
        String filepath = getProjectFilePath();
        File file = new File(filepath);
        if (!file.exists()) {
            return 0;
        }
        if (!file.canRead()) {
            Object args[] = new Object[1];
            args[0] = filepath;
            ErrorProcessor.notifyError(10710, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        }
        // A read-only file switches saving off for the whole manager, so later create, duplicate,
        // rename, delete and save calls are refused, and nothing is read from the file.
        if (!file.canWrite()) {
            setSavePermitted(false);
            Object args[] = new Object[1];
            args[0] = filepath;
            ErrorProcessor.notifyError(10712, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        }
        FileReader in;
        try {
            in = new FileReader(file);
        } catch (FileNotFoundException e) {
            System.out.println((new StringBuilder()).append("File Not Found Exception: ").append(file.getName()).toString());
            System.out.println(e.getMessage());
            e.printStackTrace();
            return -1;
        }
        List prms = new ArrayList(20);
        BufferedReader bin = new BufferedReader(in);
        // A first read that yields no records is reported as 10713.
        if (NameUtil.readRecords(bin, prms, false, false) == 0) {
            Object args[] = new Object[1];
            args[0] = filepath;
            ErrorProcessor.notifyError(10713, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            try {
                in.close();
            } catch (Exception e) {
            }
            return -1;
        }
        ParameterRecord firstRecord = (ParameterRecord) prms.get(0);
        // The first record's key must name an analysis ("Analysis", as saveToFile writes it), or
        // the file is rejected with 10713.
        if (firstRecord == null || firstRecord.key.toLowerCase().indexOf("analysis") < 0) {
            Object args[] = new Object[1];
            args[0] = filepath;
            ErrorProcessor.notifyError(10713, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            try {
                in.close();
            } catch (Exception e) {
            }
            return -1;
        }
        // Each pass takes the name from the Analysis record and the type from AnalysisType, and
        // marks those and any End record processed. A block without both is skipped, and reading
        // goes on until readRecords returns zero or less.
        while (true) {
            String name = "";
            AnalysisType type = AnalysisType.UNKNOWN;
            for (Iterator iterator = prms.iterator(); iterator.hasNext(); ) {
                ParameterRecord rec = (ParameterRecord) iterator.next();
                if (rec.key.equalsIgnoreCase("Analysis")) {
                    name = rec.value;
                    rec.processed = true;
                    continue;
                }
                if (rec.key.equalsIgnoreCase("AnalysisType")) {
                    type = Analysis.getTypeByName(rec.value);
                    rec.processed = true;
                    continue;
                }
                if (rec.key.equalsIgnoreCase("End")) {
                    rec.processed = true;
                }
            }

            if (name.length() > 0 && !type.equals(AnalysisType.UNKNOWN)) {
                // addAnalysis applies the same checks as for a new analysis, so a clashing name is
                // refused and an over-long one trimmed; readFields then fills the fields from the
                // same records.
                Analysis entry = addAnalysis(name, type);
                if (entry != null) {
                    entry.readFields(prms, savedFilepathSeparator());
                }
            }
            if (NameUtil.readRecords(bin, prms, false, false) <= 0) {
                try {
                    in.close();
                } catch (IOException e) {
                    System.out.println((new StringBuilder()).append("File IO Exception: ").append(filepath).toString());
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    Object args[] = new Object[1];
                    args[0] = filepath;
                    ErrorProcessor.notifyError(10710, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    return -1;
                }
                // Each addAnalysis set the dirty flag, so it is cleared here: a set just loaded
                // has nothing to save.
                setModelDirty(false);
                return 0;
            }
        }
    }

    /**
     * Each notifier copies observers under its lock and calls them outside it, so a listener may
     * register or unregister during the call. Observers that are not ElementListeners are skipped
     * through the caught ClassCastException. This one sends elementAdded with the new current
     * analysis, which is null after clearCurrent.
     */
    private void fireCurrentChanged(Analysis analysis) {
        List list;
        synchronized (observers) {
            list = new ArrayList(observers);
        }
        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            try {
                ModelChangeListener observer = (ModelChangeListener) iterator.next();
                ElementListener li = (ElementListener) observer;
                li.elementAdded(analysis);
            } catch (ClassCastException e) {
            }
        }

    }

    /**
     * Sends elementRemoved; setCurrent uses it when the chosen analysis is already current.
     */
    private void fireSelected(Analysis analysis) {
        List list;
        synchronized (observers) {
            list = new ArrayList(observers);
        }
        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            try {
                ModelChangeListener observer = (ModelChangeListener) iterator.next();
                ElementListener li = (ElementListener) observer;
                li.elementRemoved(analysis);
            } catch (ClassCastException ex) {
            }
        }

    }

    /**
     * Sends elementChanged for an analysis just added by addAnalysis or duplicateAnalysis.
     */
    private void fireAdded(Analysis analysis) {
        List list;
        synchronized (observers) {
            list = new ArrayList(observers);
        }
        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            try {
                ModelChangeListener observer = (ModelChangeListener) iterator.next();
                ElementListener li = (ElementListener) observer;
                li.elementChanged(analysis);
            } catch (ClassCastException ex) {
            }
        }

    }

    /**
     * Sends elementMoved; deleteAnalysis calls it while the analysis is still in its list.
     */
    private void fireRemoved(Analysis analysis) {
        List list;
        synchronized (observers) {
            list = new ArrayList(observers);
        }
        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            try {
                ModelChangeListener observer = (ModelChangeListener) iterator.next();
                ElementListener li = (ElementListener) observer;
                li.elementMoved(analysis);
            } catch (ClassCastException ex) {
            }
        }

    }

    /**
     * Sends elementRenamed with the new name; renameAnalysis calls it before setName.
     */
    private void fireRenamed(Analysis analysis, String newName) {
        List list;
        synchronized (observers) {
            list = new ArrayList(observers);
        }
        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            try {
                ModelChangeListener observer = (ModelChangeListener) iterator.next();
                ElementListener li = (ElementListener) observer;
                li.elementRenamed(analysis, newName);
            } catch (ClassCastException ex) {
            }
        }

    }
}
