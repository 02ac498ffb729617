package hms.model;

import hms.model.data.DataSettings;

import java.io.PrintWriter;

/**
 * Parameter record carrying a text note.
 */
public class ScsRecord extends ModelParameter {
    /** Comments */
    private String note;

    /**
     * Constructor.  Sets initial parameter type
     * @param p parameter type
     */
    public ScsRecord(ParameterType p) {
        // A new record starts with an empty note, so print writes nothing until a note is set.
        super(p);
        note = "";
    }

    /**
     * Copy constructor for clone process.
     * @param rhs ScsRecord from which to clone
     */
    public ScsRecord(ScsRecord rhs) {
        super(rhs);
        note = rhs.getNote();
    }

    /**
     * Return the note.
     * @return the note.
     */
    public String getNote() {
        return note;
    }

    /**
     * Set the comments.
     * @param newNote new note
     * @return true if the note was changed
     */
    public boolean setNote(String newNote) {
        // Returns false only when both notes are non-null and DataSettings treats them as equal; a
        // null on either side always counts as a change.
        if (note != null && newNote != null && DataSettings.getInstance().equals(note, newNote)) {
            return false;
        }
        note = newNote;
        return true;
    }

    /**
     * Write record to printWriter.
     * @param out PrintWriter from user
     * @return number of lines written
     */
    public int print(PrintWriter out) {
        int lineCount = 0;
        // Null and empty notes both produce no output and a count of zero.
        String note = getNote();
        if (note != null && note.length() > 0) {
            // The five-space indent matches the detail lines written by ModelComponent.print.
            out.println("     " + getParameterType().internalName() + ": " + note);
            lineCount += 1;
        }
        return lineCount;
    }
}
