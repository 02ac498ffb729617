package hms.model.project.optimizer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.data.DataSettings;
import hms.util.NameUtil;
import hms.util.ParameterRecord;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * List of optimizer trials.  This defines an optimizer trial file as well
 * as operations that may be performed on it.
 *
 *
 */
public class TrialList implements Iterable {
    /**
     * Path of the trial file.
     */
    private String filePath;

    /**
     * List of Trials associated with the trial file & loaded in memory.
     */
    private List trials;

    /**
     * Flag to indicate that the list has unsaved changes.
     */
    private boolean dirty;

    /**
     * Read-only flag.
     */
    private boolean readOnly;

    /**
     * The manager that controls this list.
     */
    private TrialManager host;

    /**
     * Construct a TrialList.
     *
     * @param mgr the controlling trial manager for this list.
     * @param path the path to the trial file.
     * @param nameOrAlias the name or alias for this list.
     */
    protected TrialList(TrialManager mgr, String path, String nameOrAlias)
    {
        // Construction loads the file immediately; a missing or unreadable file leaves the list
        // empty and reports nothing.
        this.host = mgr;
        this.filePath = path;
        trials = new ArrayList();
        //error handling messages are sent from load.
        load(nameOrAlias);
    }

    /**
     * Clear trials explicitly before discarding so that dispose is called.
     */
    protected void clearTrials(){
        // dispose runs on every trial before the list is emptied.
        Iterator it = trials.iterator();
        while(it.hasNext()) {
            ((OptimizerTrial)it.next()).dispose();
        }
        trials.clear();
    }

    @Override
    public Iterator iterator() {
        // Iterates the live list; removing through this iterator does not set dirty.
        return trials.iterator();
    }

    /**
     * The path corresponds to the file name.
     *
     * @return  The file path
     */
    private String getFilePath()
    {
        return filePath;
    }

    /**
     * Returns Trial list managed by this
     *
     * @return  The trials list
     */
    protected List getTrials()
    {
        // Returns the internal list itself; changes made through it do not set dirty.
        return trials;
    }

    /**
     * Called by the owner manager to add a trial to the list as well as
     * to set the dirty state.
     *
     * @param trial to add
     */
    protected void addTrial(OptimizerTrial trial) {
        trials.add(trial);
        setDirty(true);
    }

    /**
     * Clear a trial from the list.
     *
     * @param trial to remove.
     */
    protected void removeTrial(OptimizerTrial trial) {
        // dirty is set even when the trial was not in the list.
        trials.remove(trial);
        setDirty(true);
    }

    /**
     * Number of trials in the list
     *
     * @return  number of Trials in the list
     */
    protected int trialCount()
    {
        return trials.size();
    }

    /**
     * Finds the trial with the given name.
     *
     * @param nameOrAlias The name or alias to search for
     *
     * @return  The trial object/null
     */
    protected OptimizerTrial findTrial(String nameOrAlias)
    {
        OptimizerTrial t;
        int len = trials.size();
        for(int i=0; i<len; i++)
        {
            t=(OptimizerTrial)trials.get(i);
            // Matches on trial name only, using DataSettings' comparison; with duplicate names the
            // first one wins.
            if(DataSettings.getInstance().equals(t.getTrialName(), nameOrAlias))
            {
                return t;
            }
        }
        return null;
    }

    protected boolean isDirty() { return dirty; }

    protected void setDirty(boolean dirty) { this.dirty = dirty; }

    protected void setReadOnly(boolean readOnly)
    {
        this.readOnly = readOnly;
    }

    /**
     * If the list is dirty, it will save itself to the trial file.
     * If the list needs to be removed because it does not contain
     * any trials, then it deletes the file.
     *
     * @return -1 if an error occurred, 0 if all is well.
     */
    protected int save() {
        // Nothing is written unless the list changed and the manager allows saving; both skips
        // return 0, and with saving disabled dirty stays set.
        if(!isDirty()) return 0;
        if(!host.getSaveEnabled()) return 0;
        PrintWriter buf = null;
        OptimizerTrial o;
        File currentFile = new File(getFilePath());

        // A non-empty list rewrites the whole file; an empty list deletes the file instead.
        if (trials.size() >= 1)
        {
            if(!currentFile.exists()) {
                try {
                    // A failed create is not reported here; the existence check below reports it
                    // and returns -1.
                    currentFile.createNewFile();
                }
                catch (IOException ioe) {;}
            }
            if(!currentFile.exists() || !currentFile.canWrite())
            {
                Object[] args=new Object[1];
                args[0] = getFilePath();
                ErrorProcessor.notifyError(12226, args, ErrorLevel.ERROR,
                        ErrorDestination.DISPLAYLIST);

                return -1;
            }
            else
            {
                try {
                    buf = new PrintWriter(new FileWriter(currentFile));

                    for (Iterator it=trials.iterator(); it.hasNext(); ) {
                        //get the next trial and dump it
                        o = (OptimizerTrial)it.next();
                        // Trials without a location get a note and are not written, so they vanish
                        // from the file on this save.
                        if(o.getLocation().length() == 0)
                        {
                            Object[] args=new Object[1];
                            args[0] = o.getTrialName();
                            ErrorProcessor.notifyError(12229, args, ErrorLevel.NOTE,
                               ErrorDestination.DISPLAYLIST);
                            continue;
                        }
                        o.writeHeader(buf);
                        // A blank line follows each trial's header.
                        buf.println();
                        // Written trials are no longer busy; skipped trials keep their flag.
                        o.setBusy(false);
                    }

                    // dirty is cleared only when every write completed; an IOException leaves it
                    // set so a later save tries again.
                    if (buf.checkError()) {
                        throw new IOException(getFilePath());
                    }
                    setDirty(false);
                } catch (IOException e1)
                {
                    System.out.println("File IO Exception: " + getFilePath());
                    System.out.println(e1.getMessage());
                    e1.printStackTrace();
                    return -1;
                } finally {
                    if (buf != null) {
                        buf.close();
                    }
                }
            }
        } else {
            try {
                // File.delete reports failure by returning false, which is ignored; dirty is
                // cleared whether or not the file went away.
                currentFile.delete();
            }catch(SecurityException ses) {;}
            setDirty(false);
        }

        return 0;
    }

    /**
     *  Loads the OptimizerTrial List from a given file.
     *
     *  @param nameOrAlias The popular name or alias for the trial list.
     */
    private int load(String nameOrAlias) {
        FileReader fr = null;
        File fileDesc = new File(filePath);
        boolean read = false;
        if(fileDesc.exists() && fileDesc.canRead()) {
            try
            {
                fr = new FileReader(fileDesc);
                List record = new ArrayList(25);
                BufferedReader buf = new BufferedReader(fr);
                // Reads one record per pass until readRecord returns 0; each record is one trial.
                while (NameUtil.readRecord(buf, record, false, false) != 0)
                {
                    //iterate over all the parameters in this trial set
                    Iterator it = record.iterator();
                    ParameterRecord pr = (ParameterRecord)record.get(0);

                    // The first key of every record must be TrialName (any case); otherwise the
                    // whole load stops with -1, keeping trials already read and the file.
                    if (pr.key.compareToIgnoreCase("TrialName") != 0)
                    {
                        Object[] args=new Object[1];
                        args[0] = filePath;
                        ErrorProcessor.notifyError(12227, args, ErrorLevel.ERROR,
                            ErrorDestination.DISPLAYLIST);

                        return -1;
                    }
                    OptimizerTrial optimizerTrial = new OptimizerTrial(pr.value);
                    // Marked handled so the leftover check below does not report it.
                    pr.processed = true;

                    // A trial that fails to load is dropped and the list marked dirty, so the next
                    // save rewrites the file without it.
                    if (optimizerTrial.loadFromList(record, nameOrAlias) == 0)
                    {
                        trials.add(optimizerTrial);
                    } else {
                        Object[] args=new Object[1];
                        args[0] = optimizerTrial.getTrialName();
                        ErrorProcessor.notifyError(12230, args, ErrorLevel.ERROR,
                            ErrorDestination.DISPLAYLIST);

                        setDirty(true);
                    }

                    // report any parameters of this trial that were not processed
                    while (it.hasNext())
                    {
                        pr = (ParameterRecord)it.next();
                        // The iterator starts at the TrialName entry, which is already handled, so
                        // only keys this trial did not consume are reported.
                        if (pr.processed == false)
                        {
                            Object[] args=new Object[2];
                            args[0] = ((ParameterRecord)record.get(0)).value;
                            args[1] = pr.key + ":" + pr.value;
                            ErrorProcessor.notifyError(12228, args, ErrorLevel.NOTE,
                                ErrorDestination.DISPLAYLIST);
                        }
                    }
                }
                read = true;

            } catch (IOException e)
            {
                System.out.println("File IO Exception: " + filePath);
                System.out.println(e.getMessage());
                e.printStackTrace();
                return -1;
            } finally {
                if (fr != null) {
                    try {
                        fr.close();
                        // A file read to its end that yielded no trials is deleted; one whose
                        // read stopped (a bad record, an error) keeps the user's trials. Delete
                        // failures are ignored.
                        if(read && trials.size() < 1) {
                            try {
                                fileDesc.delete();
                            }catch(SecurityException ses) {;}
                        }
                    } catch (IOException e) {;}
                }
            }
        }

        //save right away if any trial is flagged busy.
        if(hasEnabledTrial()) {
            // Any busy trial forces an immediate save, which clears the busy flag of each trial
            // written.
            setDirty(true);
            save();
        }

        return 0;
    }

    private boolean hasEnabledTrial() {
         // True when any trial is busy; false for an empty list.
         int len=trials.size();
        for(int i=0; i<len; i++)
        {
            //if a single trial is busy, then this list is busy.
            if(((OptimizerTrial)trials.get(i)).isBusy()) {
                return true;
            }
        }
        return false;
    }
}
