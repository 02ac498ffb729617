package rma.swing.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A plain document that can limit the length of its text and turn it to
 * upper or lower case as it is typed.
 */
public class RmaDocument extends PlainDocument {

    public static final int NO_LIMIT = -1;
    private static final int MIXED = 0;
    private static final int UPPER = 1;
    private static final int LOWER = 2;

    private int _maxLength = NO_LIMIT;
    private int _case = MIXED;

    public RmaDocument() {
        super();
    }

    public RmaDocument(int maxLength) {
        this();
        _maxLength = maxLength;
    }

    /**
     * Sets the largest number of characters, or NO_LIMIT.
     */
    public void setLength(int maxLength) {
        _maxLength = maxLength;
    }

    public int getMaxLength() {
        return _maxLength;
    }

    public void setUppercase() {
        _case = UPPER;
    }

    public void setLowercase() {
        _case = LOWER;
    }

    public void setMixedCase() {
        _case = MIXED;
    }

    /**
     * Checks the text that is to be inserted; returns it as it is to be
     * stored, or null to refuse it. Subclasses refine this.
     */
    protected String filter(int offs, String str) {
        return str;
    }

    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        if (str == null) {
            return;
        }
        if (_case == UPPER) {
            str = str.toUpperCase();
        } else if (_case == LOWER) {
            str = str.toLowerCase();
        }
        if (_maxLength >= 0 && getLength() + str.length() > _maxLength) {
            int room = _maxLength - getLength();
            if (room <= 0) {
                java.awt.Toolkit.getDefaultToolkit().beep();
                return;
            }
            str = str.substring(0, room);
        }
        str = filter(offs, str);
        if (str == null) {
            java.awt.Toolkit.getDefaultToolkit().beep();
            return;
        }
        super.insertString(offs, str, a);
    }
}
