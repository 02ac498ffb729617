/*
 * Holds the settings of one toolbar button: a name, an optional main glyph and child glyph
 * identifier, an attribute name, selected and unselected icon names, and tool tip text. It saves
 * them to a line-based text stream and reads them back. write emits a block that opens with
 * ToolBarButtonItemBegin and closes with ToolBarButtonItemEnd; inside are Key=value lines and
 * nested MapGlyph ... MapGlyphEnd sub-blocks. read consumes lines until the end marker and hands
 * each glyph sub-block to m_readGlyph. Equality and hashing look only at the name and attribute
 * name.
 */
package hec.map;

import hec.appInterface.IToolBarButtonItem;
import hec.io.Identifier;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

import rma.util.RMAIO;

/**
 * ToolBarButtonItem
 */
public class ToolBarButtonItem implements IToolBarButtonItem {

/*-----------------------------------------------------------  private data  */
  private Identifier  m_glyphId;
  /**
   * Saved as a separate "MapGlyph Child" sub-block, so it is read back independently of m_glyphId.
   */
  private Identifier  m_childGlyphId;
  private String      m_name;
  private String      m_attributeName;
  private String      m_selectedIconName;
  private String      m_unselectedIconName;
  private String      m_toolTipText;

/*----------------------------------------------------------------  getName  */
  public String getName() { return m_name; }
  
/*----------------------------------------------------------------  setName  */
  public void setName(String s) { m_name = s; }
  
/*-------------------------------------------------------------  setGlyphId  */
  public void setGlyphId(Identifier glyphId) { m_glyphId = glyphId; }
  
/*--------------------------------------------------------  setChildGlyphId  */
  public void setChildGlyphId(Identifier glyphId) { m_childGlyphId = glyphId; }

/*--------------------------------------------------  setAttributeName  */
  public void setAttributeName(String name) { m_attributeName = name; }

  
/*-----------------------------------------------------------  getGlyphId  */
  public Identifier getGlyphId() { return m_glyphId; }
  
/*-----------------------------------------------------  getChildGlyphId  */
  public Identifier getChildGlyphId() { return m_childGlyphId; }

/*-----------------------------------------------  getAttributeName  */
  public String getAttributeName() { return m_attributeName; }
  
/*---------------------------------------------  setSelectedIconName */
  public void setSelectedIconName(String selectedIconName) { 
		m_selectedIconName = selectedIconName;
  }
  
/*---------------------------------------------  getSelectedIconName  */
  public String getSelectedIconName() { return m_selectedIconName; }

/*------------------------------------------  setUnselectedIconName  */
  public void setUnselectedIconName(String unselectedIconName) { 
		m_unselectedIconName = unselectedIconName;
  }

/*----------------------------------------  getUnselectedIconName  */
  public String getUnselectedIconName() { return m_unselectedIconName; }
  
/*------------------------------------------------------  getToolTipText  */
  public String getToolTipText() { return m_toolTipText; }
  
/*------------------------------------------------------  setToolTipText  */
  public void setToolTipText(String toolTipText) { 
  	m_toolTipText = toolTipText; 
  }
  
/*---------------------------------------------------------------- write */
  /**
   * This function writes out all the information for this toolbar button item
   */
  public void write(BufferedWriter outfile) throws IOException {
    // A null writer writes nothing and raises no error.
    if (outfile == null) return;
    RMAIO.fout(outfile, "ToolBarButtonItemBegin");
    	// Each null field is skipped, so read leaves that field at whatever value it already held.
    	if (m_name != null) RMAIO.fout(outfile, "Name=" + m_name);
    	if (m_glyphId != null) {
    		RMAIO.fout(outfile, "MapGlyph");
    		RMAIO.fout(outfile, "Name=" + m_glyphId.getName());
    		RMAIO.fout(outfile, "Class=" + m_glyphId.getClassName());
    		RMAIO.fout(outfile, "MapGlyphEnd");
    	}
    	if (m_childGlyphId != null) {
    		// This header also starts with "MapGlyph", which is why read must test for "MapGlyph
    		// Child" before plain "MapGlyph".
    		RMAIO.fout(outfile, "MapGlyph Child");
    		RMAIO.fout(outfile, "Name=" + m_childGlyphId.getName());
    		RMAIO.fout(outfile, "Class=" + m_childGlyphId.getClassName());
    		RMAIO.fout(outfile, "MapGlyphEnd");
    	}
    	if (m_attributeName != null) RMAIO.fout(outfile, "AttributeName=" + m_attributeName);
    	if (m_selectedIconName != null) RMAIO.fout(outfile, "SelectedIconName=" + m_selectedIconName);
    	if (m_unselectedIconName != null) RMAIO.fout(outfile, "UnselectedIconName=" + m_unselectedIconName);
    	if (m_toolTipText != null) RMAIO.fout(outfile, "ToolTip=" + m_toolTipText);
   // The embedded newline puts an extra line break after the end marker.
   RMAIO.fout(outfile, "ToolBarButtonItemEnd\n");     
  } // end:  write method
  
/*------------------------------------------------------------- read  */
  /**
   * Reads the item back in, up to the ToolBarButtonItemEnd line
   */
  public void read(BufferedReader infile) throws IOException {
    // A null reader leaves the item unchanged. Reading stops at ToolBarButtonItemEnd or end of
    // stream. A ToolBarButtonItemBegin line matches no branch and is ignored, so the caller may
    // pass the stream before or after it.
    if (infile == null) return;
    String str;
    while ((str = infile.readLine()) != null) {
      str = str.trim();
      // Trimming lets indented lines match the prefix tests.
      if (str.startsWith("ToolBarButtonItemEnd")) return;
      else if (str.startsWith("MapGlyph Child")) {
        // A new Identifier replaces any earlier one, so a repeated sub-block overwrites the
        // previous glyph.
        m_childGlyphId = new Identifier();
        m_readGlyph(m_childGlyphId, infile);
      }
      else if (str.startsWith("MapGlyph")) {
        m_glyphId = new Identifier();
        m_readGlyph(m_glyphId, infile);
      }
      else if (str.startsWith("Name")) {
        m_name = RMAIO.getParam(str, "=");
      }
      else if (str.startsWith("AttributeName")) {
        m_attributeName = RMAIO.getParam(str, "=");
      }
      else if (str.startsWith("SelectedIconName")) {
        m_selectedIconName = RMAIO.getParam(str, "=");
      }
      else if (str.startsWith("UnselectedIconName")) {
        m_unselectedIconName = RMAIO.getParam(str, "=");
      }
      else if (str.startsWith("ToolTip")) {
      	m_toolTipText = RMAIO.getParam(str, "=");
      }
    } // end while
  } // end:  read method

/*--------------------------------------------------------------- m_readGlyph */
  private void m_readGlyph(Identifier glyphId, BufferedReader infile) throws IOException {
    // Reads until MapGlyphEnd or end of stream. Only Name and Class keys are applied and any other
    // line is ignored.
    String str, type;
    while ((str = infile.readLine()) != null) {
      str = str.trim();
      if (str.startsWith("MapGlyphEnd")) break;
      else {
        // This key is compared exactly, unlike the prefix tests in read.
        type = RMAIO.getType(str, "=");
        if (type.equals("Name")) glyphId.setName(RMAIO.getParam(str, "="));
        else if (type.equals("Class")) glyphId.setClassName(RMAIO.getParam(str, "="));
      }
    }
  } // end:  m_readGlyph method
  
/*--------------------------------------------------  equals */
  public boolean equals(Object otherObj) {
  	// Any other type, including null, is unequal.
  	if (otherObj instanceof ToolBarButtonItem) return equals((ToolBarButtonItem)otherObj);
  	else return false;
  }
  
/*--------------------------------------------------  equals */
  public boolean equals(ToolBarButtonItem otherTBBI) {
		// Only name and attribute name are compared, so items that differ only in glyphs, icons or
		// tool tip are equal. Two nulls count as equal.
		return ((m_name == null ? otherTBBI.m_name == null : m_name.equals(otherTBBI.m_name))
			&& (m_attributeName == null ? otherTBBI.m_attributeName == null : m_attributeName.equals(otherTBBI.m_attributeName)));
  }
  
/*--------------------------------------------------  hashCode */
/**
 * Must override hashCode() whenever equals() is overridden (so that two objects that are
 * equal get treated the same by standard Java Collections
 */
  public int hashCode() {
  	// A null field concatenates as "null", so equal items always share a hash. For example, name
  	// "A" with a null attribute hashes the string "Anull".
  	return (m_name+m_attributeName).hashCode();
  }
  
/*--------------------------------------------------  toString */
  public String toString() {
		return "ToolBarButtonItem(Name=" + m_name + " Attribute=" + m_attributeName + ")";
  }
} // end:  ToolBarButtonItem class definition
