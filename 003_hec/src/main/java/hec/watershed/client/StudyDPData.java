/*
 * Base class for the study draw property data classes, whose instances all share one static
 * StudyDrawProperties store. The store is opened and loaded by the first construction that finds
 * it unset. If opening or loading throws, the store stays null and the subclass's setDefaults
 * fills the fields instead. getFontStyleString names a font's style for the font strings that get
 * saved.
 */
package hec.watershed.client;

import hec.lang.Logger;
import hec.watershed.map.StudyDrawProperties;
import hec.watershed.map.StudyDrawPropertiesFactory;

import java.awt.Font;
import java.io.Serializable;
import java.util.Hashtable;

public abstract class StudyDPData implements Serializable {
    Hashtable _properties = new Hashtable();
    static StudyDrawProperties _props;
    protected StudyDPData() {
        super();
        initProps();
    }
    private void initProps() {
        // Each construction retries while the store is null, because a failed load leaves it null.
        if (_props == null) {
            try {
                _props = StudyDrawPropertiesFactory.createStudyDrawProperties();
                _props.loadProperties();
            } catch (Exception e) {
                try {
                    System.out.println("StudyDPData.load: exception " + e);
                    if (Logger.canDebug("maps")) {
                        e.printStackTrace();
                    }
                } catch (Exception e1) {
                    throw e1;
                }
                _props = null;
                // This runs inside the super constructor, before the subclass constructor body, so
                // a subclass loadSettings that returns early on a null store keeps these defaults.
                setDefaults();
                return;
            }
        }
    }
    public abstract void setDefaults();
    /**
     * Maps the bold and italic flags to plain, bold, italic or bolditalic; a null font gives
     * plain.
     */
    protected String getFontStyleString(Font font) {
        if (font == null) {
            return "plain";
        }
        String s;
        if (font.isBold()) {
            if (font.isItalic()) {
                s = "bolditalic";
            } else {
                s = "bold";
            }
        } else {
            if (font.isItalic()) {
                s = "italic";
            } else {
                s = "plain";
            }
        }
        return s;
    }

}
