/*
 * Holds the settings for one plot in a grid of plots: its grid cell, span and size weights,
 * whether each of four axes (x1, x2, y1, y2) exists and has a label and tics, the property objects
 * for each axis, two scroll flags, and viewport settings. writeProperties writes each scalar as a
 * "key=value" line only when it differs from its default, then writes a "Begin" line for each
 * child object and lets that child write its contents and its end line. readProperties consumes
 * those same lines until its own end marker and passes each Begin block to the matching child. set
 * makes a deep copy through the children's getClone, except the viewport, which is copied by a
 * write-then-read round trip. Indentation comes from the shared PropertiesSerializer recursion
 * counter, so each increment in writeProperties is paired with a decrement.
 */
package hec.gfx2d;

import hec.geometry.AxisProp;
import hec.io.AsciiSerializable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Field;

import rma.util.RMAIO;

/**
 * Implements Cloneable, so the inherited Object.clone used by getClone copies fields one for one.
 * Also implements AsciiSerializable, whose reflective accessors are implemented at the end of the
 * class.
 */
public class G2dPlotProp implements Cloneable, AsciiSerializable {
  /**
   * Both the field initializers and writeProperties use these defaults, and readProperties assigns
   * only the keys it finds. An omitted key therefore means "default", so changing a value here
   * changes how saved text that omits the key is read back.
   */
  private final static int DEFAULT_COLUMN = 0;
  private final static int DEFAULT_ROW = 0;
  private final static double DEFAULT_COLWEIGHT = 1.0;
  private final static double DEFAULT_ROWWEIGHT = 1.0;
  private final static int DEFAULT_COLWIDTH = 1;
  private final static int DEFAULT_ROWHEIGHT = 1;
  private final static boolean DEFAULT_HAS_X1AXIS = true;
  private final static boolean DEFAULT_HAS_X1LABEL = true;
  private final static boolean DEFAULT_HAS_X1TICS = true;
  private final static boolean DEFAULT_HAS_X2AXIS = false;
  private final static boolean DEFAULT_HAS_X2LABEL = false;
  private final static boolean DEFAULT_HAS_X2TICS = false;
  private final static boolean DEFAULT_HAS_Y1AXIS = true;
  private final static boolean DEFAULT_HAS_Y1LABEL = true;
  private final static boolean DEFAULT_HAS_Y1TICS = true;
  private final static boolean DEFAULT_HAS_Y2AXIS = false;
  private final static boolean DEFAULT_HAS_Y2LABEL = false;
  private final static boolean DEFAULT_HAS_Y2TICS = false;
  private final static boolean DEFAULT_HAS_XSCROLL = true;
  private final static boolean DEFAULT_HAS_YSCROLL = true;

  // Column and Row position of this plot in a MxN array of plots
  public int col = DEFAULT_COLUMN, row = DEFAULT_ROW;

  // Size weight of column and row; 1. = default
  public double colweight = DEFAULT_COLWEIGHT, rowweight = DEFAULT_ROWWEIGHT;
  // Column and Row span of this plot in a MxN array of plots
  public int rowheight = DEFAULT_ROWHEIGHT, colwidth = DEFAULT_COLWIDTH;
  // X1 axis properties

  // Existence of x1 axis
  public boolean hasX1Axis = DEFAULT_HAS_X1AXIS;
  // Possible x1 axis properties
  public AxisProp x1AxisProp = new AxisProp();

  // Existence of x1 label
  public boolean hasX1Label = DEFAULT_HAS_X1LABEL;
  // Possible x1 label properties
  public AxisLabelDrawProp x1LabelProp = new AxisLabelDrawProp();
  // Existence of x1 tics
  public boolean hasX1Tics = DEFAULT_HAS_X1TICS;
  // Possible x1 tics properties
  public AxisTicsDrawProp x1TicsProp = new AxisTicsDrawProp();
  // X2 axis properties
  // Existence of x2 axis
  public boolean hasX2Axis = DEFAULT_HAS_X2AXIS;
  // Possible x2 axis properties
  public AxisProp x2AxisProp = new AxisProp();
  // Existence of x2 label
  public boolean hasX2Label = DEFAULT_HAS_X2LABEL;
  // Possible x2 label properties
  public AxisLabelDrawProp x2LabelProp = new AxisLabelDrawProp();
  // Existence of x2 tics
  public boolean hasX2Tics = DEFAULT_HAS_X2TICS;
  // Possible x2 tics properties
  public AxisTicsDrawProp x2TicsProp = new AxisTicsDrawProp();
  // Whether data graphed along the x-axis scrolls
  public boolean hasXScroll = DEFAULT_HAS_XSCROLL;
  // Y1 axis properties
  // Existence of y1 axis
  public boolean hasY1Axis = DEFAULT_HAS_Y1AXIS;
  // Possible y1 axis properties
  public AxisProp y1AxisProp = new AxisProp();
  // Existence of y1 label
  public boolean hasY1Label = DEFAULT_HAS_Y1LABEL;
  // Possible y1 label properties
  public AxisLabelDrawProp y1LabelProp = new AxisLabelDrawProp();
  // Existence of y1 tics
  public boolean hasY1Tics = DEFAULT_HAS_Y1TICS;
  // Possible y1 tics properties
  public AxisTicsDrawProp y1TicsProp = new AxisTicsDrawProp();
  // Y2 axis properties
  // Existence of y2 axis
  public boolean hasY2Axis = DEFAULT_HAS_Y2AXIS;
  // Possible y2 axis properties
  public AxisProp y2AxisProp = new AxisProp();
  // Existence of y2 label
  public boolean hasY2Label = DEFAULT_HAS_Y2LABEL;
  // Possible y2 label properties
  public AxisLabelDrawProp y2LabelProp = new AxisLabelDrawProp();
  // Existence of y2 tics
  public boolean hasY2Tics = DEFAULT_HAS_Y2TICS;
  // Possible y2 tics properties
  public AxisTicsDrawProp y2TicsProp = new AxisTicsDrawProp();
  // Whether data graphed along the y-axis scrolls
  public boolean hasYScroll = DEFAULT_HAS_YSCROLL;
  // Viewport properties
  public ViewportDrawProp viewportDrawProp = new ViewportDrawProp();

  /**
   * Writes this object's block body and closing line into prop_out; the caller must already have
   * written the matching Begin line. A null writer returns before the recursion counter is
   * touched, so no indentation state changes and nothing is written.
   */
  public void writeProperties(BufferedWriter prop_out, String lastLine) {
    try {
      if (prop_out == null) {
        return;
      }
    } catch (IllegalArgumentException ia_err) {
      throw ia_err;
    }
    // Increments before reading the indent so this body is indented one level deeper than the
    // caller's Begin line. The level is restored at the end, before lastLine is written.
    PropertiesSerializer.incrementRecursion();
    String indentation = PropertiesSerializer.getIndent();
    try {
      // Writes only non-default values. For example, row 2 writes "row=2", while row 0 writes
      // nothing and reads back as 0 from the field initializer.
      if (row != DEFAULT_ROW) {
        RMAIO.fout(prop_out, indentation + "row=" + row);
      }
    } catch (IllegalArgumentException ia_err) {
      throw ia_err;
    }
    try {
      if (col != DEFAULT_COLUMN) {
        RMAIO.fout(prop_out, indentation + "col=" + col);
      }
    } catch (IllegalArgumentException ia_err) {
      throw ia_err;
    }
    try {
      // The double is compared exactly with 1.0. For example, 1.5 writes "columnweight=1.5", which
      // the reader matches through its case-insensitive "ColumnWeight" key.
      if (colweight != DEFAULT_COLWEIGHT) {
        RMAIO.fout(prop_out, indentation + "columnweight=" + colweight);
      }
    } catch (IllegalArgumentException ia_err) {
      throw ia_err;
    }
    try {
      if (rowweight != DEFAULT_ROWWEIGHT) {
        RMAIO.fout(prop_out, indentation + "rowweight=" + rowweight);
      }
    } catch (IllegalArgumentException ia_err) {
      throw ia_err;
    }
    try {
      if (rowheight != DEFAULT_ROWHEIGHT) {
        RMAIO.fout(prop_out, indentation + "rowheight=" + rowheight);
      }
    } catch (IllegalArgumentException ia_err) {
      throw ia_err;
    }
    try {
      if (colwidth != DEFAULT_COLWIDTH) {
        RMAIO.fout(prop_out, indentation + "colwidth=" + colwidth);
      }
    } catch (IllegalArgumentException ia_err) {
      throw ia_err;
    }
    try {
      // The three X1 flags are written before the X1 child blocks. Order does not matter to
      // readProperties, because it tests every key on every line.
      if (hasX1Axis != DEFAULT_HAS_X1AXIS) {
        RMAIO.fout(prop_out, indentation + "hasX1Axis=" + hasX1Axis);
      }
    } catch (IllegalArgumentException ia_err) {
      throw ia_err;
    }
    try {
      if (hasX1Tics != DEFAULT_HAS_X1TICS) {
        RMAIO.fout(prop_out, indentation + "hasX1Tics=" + hasX1Tics);
      }
    } catch (IllegalArgumentException ia_err) {
      throw ia_err;
    }
    try {
      if (hasX1Label != DEFAULT_HAS_X1LABEL) {
        RMAIO.fout(prop_out, indentation + "hasX1Label=" + hasX1Label);
      }
    } catch (IllegalArgumentException ia_err) {
      throw ia_err;
    }
    try {
      // Child blocks are written whatever hasX1Axis says, so an axis that is switched off keeps
      // its settings across a save and load. The Begin line uses this level's indent, and the
      // child writes the End text passed to it.
      RMAIO.fout(prop_out, indentation + "X1AxisLabel Begin");
      x1LabelProp.writeProperties(prop_out, "X1AxisLabel End");
      RMAIO.fout(prop_out, indentation + "X1Axis Begin");
      x1AxisProp.writeProperties(prop_out, "X1Axis End");
      RMAIO.fout(prop_out, indentation + "X1AxisTics Begin");
      x1TicsProp.writeProperties(prop_out, "X1AxisTics End");
      // The Y1 flags start here. They share this try block with the X1 children only because they
      // follow them in sequence.
      if (hasY1Axis != DEFAULT_HAS_Y1AXIS) {
        RMAIO.fout(prop_out, indentation + "hasY1Axis=" + hasY1Axis);
      }
    } catch (IllegalArgumentException ia_err) {
      throw ia_err;
    }
    try {
      if (hasY1Tics != DEFAULT_HAS_Y1TICS) {
        RMAIO.fout(prop_out, indentation + "hasY1Tics=" + hasY1Tics);
      }
    } catch (IllegalArgumentException ia_err) {
      throw ia_err;
    }
    try {
      if (hasY1Label != DEFAULT_HAS_Y1LABEL) {
        RMAIO.fout(prop_out, indentation + "hasY1Label=" + hasY1Label);
      }
    } catch (IllegalArgumentException ia_err) {
      throw ia_err;
    }
    try {
      RMAIO.fout(prop_out, indentation + "Y1AxisLabel Begin");
      y1LabelProp.writeProperties(prop_out, "Y1AxisLabel End");
      RMAIO.fout(prop_out, indentation + "Y1Axis Begin");
      y1AxisProp.writeProperties(prop_out, "Y1Axis End");
      RMAIO.fout(prop_out, indentation + "Y1AxisTics Begin");
      y1TicsProp.writeProperties(prop_out, "Y1AxisTics End");
      // X2 settings are written after Y1, even though the fields are declared in x1, x2, y1, y2
      // order.
      if (hasX2Axis != DEFAULT_HAS_X2AXIS) {
        RMAIO.fout(prop_out, indentation + "hasX2Axis=" + hasX2Axis);
      }
    } catch (IllegalArgumentException ia_err) {
      throw ia_err;
    }
    try {
      if (hasX2Tics != DEFAULT_HAS_X2TICS) {
        RMAIO.fout(prop_out, indentation + "hasX2Tics=" + hasX2Tics);
      }
    } catch (IllegalArgumentException ia_err) {
      throw ia_err;
    }
    try {
      if (hasX2Label != DEFAULT_HAS_X2LABEL) {
        RMAIO.fout(prop_out, indentation + "hasX2Label=" + hasX2Label);
      }
    } catch (IllegalArgumentException ia_err) {
      throw ia_err;
    }
    try {
      RMAIO.fout(prop_out, indentation + "X2AxisLabel Begin");
      x2LabelProp.writeProperties(prop_out, "X2AxisLabel End");
      RMAIO.fout(prop_out, indentation + "X2Axis Begin");
      x2AxisProp.writeProperties(prop_out, "X2Axis End");
      RMAIO.fout(prop_out, indentation + "X2AxisTics Begin");
      x2TicsProp.writeProperties(prop_out, "X2AxisTics End");
      // Y2 flags follow the X2 child blocks, just as Y1 follows X1.
      if (hasY2Axis != DEFAULT_HAS_Y2AXIS) {
        RMAIO.fout(prop_out, indentation + "hasY2Axis=" + hasY2Axis);
      }
    } catch (IllegalArgumentException ia_err) {
      throw ia_err;
    }
    try {
      if (hasY2Tics != DEFAULT_HAS_Y2TICS) {
        RMAIO.fout(prop_out, indentation + "hasY2Tics=" + hasY2Tics);
      }
    } catch (IllegalArgumentException ia_err) {
      throw ia_err;
    }
    try {
      if (hasY2Label != DEFAULT_HAS_Y2LABEL) {
        RMAIO.fout(prop_out, indentation + "hasY2Label=" + hasY2Label);
      }
    } catch (IllegalArgumentException ia_err) {
      throw ia_err;
    }
    try {
      RMAIO.fout(prop_out, indentation + "Y2AxisLabel Begin");
      y2LabelProp.writeProperties(prop_out, "Y2AxisLabel End");
      RMAIO.fout(prop_out, indentation + "Y2Axis Begin");
      y2AxisProp.writeProperties(prop_out, "Y2Axis End");
      RMAIO.fout(prop_out, indentation + "Y2AxisTics Begin");
      y2TicsProp.writeProperties(prop_out, "Y2AxisTics End");
      // hasYScroll is written before hasXScroll. Either order reads back the same.
      if (hasYScroll != DEFAULT_HAS_YSCROLL) {
        RMAIO.fout(prop_out, indentation + "hasYScroll=" + hasYScroll);
      }
    } catch (IllegalArgumentException ia_err) {
      throw ia_err;
    }
    try {
      if (hasXScroll != DEFAULT_HAS_XSCROLL) {
        RMAIO.fout(prop_out, indentation + "hasXScroll=" + hasXScroll);
      }
    } catch (IllegalArgumentException ia_err) {
      throw ia_err;
    }
    // The viewport block is always written, and always last, inside this object's indentation
    // level.
    RMAIO.fout(prop_out, indentation + "Viewport Begin");
    viewportDrawProp.writeProperties(prop_out, "Viewport End");
    // Restores the caller's level, so lastLine lines up with the Begin line the caller wrote.
    // Without the decrement, every later line in the file would drift one indent deeper.
    PropertiesSerializer.decrementRecursion();
    String nextIndentation = PropertiesSerializer.getIndent();
    RMAIO.fout(prop_out, nextIndentation + lastLine);
  }

  /**
   * Reads lines until one whose type equals lastLine, ignoring case, or until the stream ends. A
   * line that matches no key is skipped. On a Begin line, the reader is handed to the child, which
   * consumes through its own end marker, so this loop resumes just after that block.
   */
  public void readProperties(BufferedReader prop_in, String lastLine) {
    try {
      if (prop_in == null) {
        return;
      }
    } catch (Exception crap) {
      throw crap;
    }
    // nextLine and the two parts are reused on every pass of the loop below.
    String nextLine = "";
    String type, param;

    try {
      while ((nextLine = prop_in.readLine()) != null) {
        nextLine.trim();
        // As the checks below show, type holds the key or marker text that is compared, and param
        // holds the value text that is parsed.
        param = RMAIO.getParam(nextLine, "=");
        type = RMAIO.getType(nextLine, "=");
        try {
          // Tested first, so the closing marker stops reading at this level before any key test.
          // Lines after it stay in the reader for the caller.
          if (type.equalsIgnoreCase(lastLine)) {
            return;
          }
        } catch (Exception crap) {
          throw crap;
        }
        try {
          if (type.equalsIgnoreCase("Row")) {
            // Integer.valueOf throws NumberFormatException for text like "row=abc". That exception
            // reaches the outer catch, which keeps the fields already read and stops reading.
            row = Integer.valueOf(param).intValue();
          }
        } catch (Exception crap) {
          throw crap;
        }
        try {
          if (type.equalsIgnoreCase("Col")) {
            col = Integer.valueOf(param).intValue();
          }
        } catch (Exception crap) {
          throw crap;
        }
        try {
          if (type.equalsIgnoreCase("ColumnWeight")) {
            // Double.valueOf accepts forms such as "1.5" or "2". Each successful parse replaces
            // the field, and a malformed value ends the read as described above.
            colweight = Double.valueOf(param).doubleValue();
          }
        } catch (Exception crap) {
          throw crap;
        }
        try {
          if (type.equalsIgnoreCase("RowWeight")) {
            rowweight = Double.valueOf(param).doubleValue();
          }
        } catch (Exception crap) {
          throw crap;
        }
        try {
          if (type.equalsIgnoreCase("rowheight")) {
            rowheight = Integer.valueOf(param).intValue();
          }
        } catch (Exception crap) {
          throw crap;
        }
        try {
          if (type.equalsIgnoreCase("colwidth")) {
            colwidth = Integer.valueOf(param).intValue();
          }
        } catch (Exception crap) {
          throw crap;
        }
        try {
          if (type.equalsIgnoreCase("hasX1Axis")) {
            // Boolean.valueOf gives true only for "true" in any case. Any other text, such as
            // "yes" or "1", sets the flag to false rather than failing.
            hasX1Axis = Boolean.valueOf(param).booleanValue();
          }
        } catch (Exception crap) {
          throw crap;
        }
        try {
          if (type.equalsIgnoreCase("hasX1Tics")) {
            hasX1Tics = Boolean.valueOf(param).booleanValue();
          }
        } catch (Exception crap) {
          throw crap;
        }
        try {
          if (type.equalsIgnoreCase("hasX1Label")) {
            hasX1Label = Boolean.valueOf(param).booleanValue();
          }
        } catch (Exception crap) {
          throw crap;
        }
        try {
          // On this marker the label child reads all of its lines, up to and including
          // "X1AxisLabel End", from the same reader. The tests that follow then see the same
          // already-handled type and match nothing.
          if (type.equalsIgnoreCase("X1AxisLabel Begin")) {
            x1LabelProp.readProperties(prop_in, "X1AxisLabel End");
          }
        } catch (Exception crap) {
          throw crap;
        }
        try {
          if (type.equalsIgnoreCase("X1Axis Begin")) {
            x1AxisProp.readProperties(prop_in, "X1Axis End");
          }
        } catch (Exception crap) {
          throw crap;
        }
        try {
          if (type.equalsIgnoreCase("X1AxisTics Begin")) {
            x1TicsProp.readProperties(prop_in, "X1AxisTics End");
          }
        } catch (Exception crap) {
          throw crap;
        }
        try {
          if (type.equalsIgnoreCase("hasX2Axis")) {
            hasX2Axis = Boolean.valueOf(param).booleanValue();
          }
        } catch (Exception crap) {
          throw crap;
        }
        try {
          if (type.equalsIgnoreCase("hasX2Tics")) {
            hasX2Tics = Boolean.valueOf(param).booleanValue();
          }
        } catch (Exception crap) {
          throw crap;
        }
        try {
          if (type.equalsIgnoreCase("hasX2Label")) {
            hasX2Label = Boolean.valueOf(param).booleanValue();
          }
        } catch (Exception crap) {
          throw crap;
        }
        try {
          if (type.equalsIgnoreCase("X2AxisLabel Begin")) {
            x2LabelProp.readProperties(prop_in, "X2AxisLabel End");
          }
        } catch (Exception crap) {
          throw crap;
        }
        try {
          if (type.equalsIgnoreCase("X2Axis Begin")) {
            x2AxisProp.readProperties(prop_in, "X2Axis End");
          }
        } catch (Exception crap) {
          throw crap;
        }
        try {
          if (type.equalsIgnoreCase("X2AxisTics Begin")) {
            x2TicsProp.readProperties(prop_in, "X2AxisTics End");
          }
        } catch (Exception crap) {
          throw crap;
        }
        try {
          if (type.equalsIgnoreCase("hasY1Axis")) {
            hasY1Axis = Boolean.valueOf(param).booleanValue();
          }
        } catch (Exception crap) {
          throw crap;
        }
        try {
          if (type.equalsIgnoreCase("hasY1Tics")) {
            hasY1Tics = Boolean.valueOf(param).booleanValue();
          }
        } catch (Exception crap) {
          throw crap;
        }
        try {
          // Y1 tests are not in the same order as the writer's output, which is harmless because
          // every test is independent.
          if (type.equalsIgnoreCase("Y1AxisLabel Begin")) {
            y1LabelProp.readProperties(prop_in, "Y1AxisLabel End");
          }
        } catch (Exception crap) {
          throw crap;
        }
        try {
          if (type.equalsIgnoreCase("hasY1Label")) {
            hasY1Label = Boolean.valueOf(param).booleanValue();
          }
        } catch (Exception crap) {
          throw crap;
        }

        try {
          if (type.equalsIgnoreCase("Y1Axis Begin")) {
            y1AxisProp.readProperties(prop_in, "Y1Axis End");
          }
        } catch (Exception crap) {
          throw crap;
        }
        try {
          if (type.equalsIgnoreCase("Y1AxisTics Begin")) {
            y1TicsProp.readProperties(prop_in, "Y1AxisTics End");
          }
        } catch (Exception crap) {
          throw crap;
        }
        try {
          if (type.equalsIgnoreCase("hasY2Axis")) {
            hasY2Axis = Boolean.valueOf(param).booleanValue();
          }
        } catch (Exception crap) {
          throw crap;
        }
        try {
          if (type.equalsIgnoreCase("hasY2Tics")) {
            hasY2Tics = Boolean.valueOf(param).booleanValue();
          }
        } catch (Exception crap) {
          throw crap;
        }
        try {
          if (type.equalsIgnoreCase("hasY2Label")) {
            hasY2Label = Boolean.valueOf(param).booleanValue();
          }
        } catch (Exception crap) {
          throw crap;
        }

        try {
          if (type.equalsIgnoreCase("Y2AxisLabel Begin")) {
            y2LabelProp.readProperties(prop_in, "Y2AxisLabel End");
          }
        } catch (Exception crap) {
          throw crap;
        }
        try {
          if (type.equalsIgnoreCase("Y2Axis Begin")) {
            y2AxisProp.readProperties(prop_in, "Y2Axis End");
          }
        } catch (Exception crap) {
          throw crap;
        }
        try {
          if (type.equalsIgnoreCase("Y2AxisTics Begin")) {
            y2TicsProp.readProperties(prop_in, "Y2AxisTics End");
          }
        } catch (Exception crap) {
          throw crap;
        }
        try {
          if (type.equalsIgnoreCase("hasYScroll")) {
            hasYScroll = Boolean.valueOf(param).booleanValue();
          }
        } catch (Exception crap) {
          throw crap;
        }
        try {
          if (type.equalsIgnoreCase("hasXScroll")) {
            hasXScroll = Boolean.valueOf(param).booleanValue();
          }
        } catch (Exception crap) {
          throw crap;
        }

        // The viewport block is read last in the loop, just as the writer emits it last.
        if (type.equalsIgnoreCase("Viewport Begin")) {
          viewportDrawProp.readProperties(prop_in, "Viewport End");
        }

      }
    } catch (Exception ex) {
      // Any exception, whether an IOException from readLine or a parse error, ends reading here. A
      // message goes to standard output, and the caller gets a normal return with the object
      // partly updated.
      System.out.println("Error in readProperties(BufferedReader)");
      return;
    }

  }

  /**
   * Both Y label property objects start with align 1 and rotation 90 instead of their own initial
   * values. Whether these are written out is decided by the label objects' own writeProperties.
   */
  public G2dPlotProp() {
    y1LabelProp.align = 1;
    y1LabelProp.rotation = 90;
    y2LabelProp.align = 1;
    y2LabelProp.rotation = 90;
  }
  /**
   * constructor
   * 
   * @param pp  pp to initialize
   */
  public G2dPlotProp(G2dPlotProp pp) {
    set(pp);
  }
  /**
   * clone this object
   * 
   * @return G2dPlotProp
   */
  public Object getClone() {
    // Because this class is Cloneable and does not override clone, the result shares every axis,
    // label, tics and viewport object with this one. Callers that need independent children use
    // the copy constructor or set.
    try {
      return this.clone();
    } catch (CloneNotSupportedException cnse) {
      return new G2dPlotProp(this);
    }
  }

  /**
   * assignment method
   * 
   * @param pp  pp to assign
   */
  public void set(G2dPlotProp pp) {
    // Copies every setting from pp, which must not be null; a null pp fails with
    // NullPointerException at the first field read. Each child is replaced by a getClone copy when
    // pp's child is non-null; otherwise this object keeps its current child.
    try {
      col = pp.col;
      row = pp.row;
      colweight = pp.colweight;
      rowweight = pp.rowweight;
      rowheight = pp.rowheight;
      colwidth = pp.colwidth;
      hasX1Axis = pp.hasX1Axis;
      // Checks for null because the public child fields can be set to null from outside.
      if (pp.x1AxisProp != null) {
        x1AxisProp = (AxisProp) (pp.x1AxisProp.getClone());
      }
    } catch (IllegalArgumentException ia_err) {
      throw ia_err;
    }
    try {
      hasX1Label = pp.hasX1Label;
      if (pp.x1LabelProp != null) {
        x1LabelProp = (AxisLabelDrawProp) (pp.x1LabelProp.getClone());
      }
    } catch (IllegalArgumentException ia_err) {
      throw ia_err;
    }
    try {
      hasX1Tics = pp.hasX1Tics;
      if (pp.x1TicsProp != null) {
        x1TicsProp = (AxisTicsDrawProp) (pp.x1TicsProp.getClone());
      }
    } catch (IllegalArgumentException ia_err) {
      throw ia_err;
    }
    try {
      hasX2Axis = pp.hasX2Axis;
      if (pp.x2AxisProp != null) {
        x2AxisProp = (AxisProp) (pp.x2AxisProp.getClone());
      }
    } catch (IllegalArgumentException ia_err) {
      throw ia_err;
    }
    try {
      hasX2Label = pp.hasX2Label;
      if (pp.x2LabelProp != null) {
        x2LabelProp = (AxisLabelDrawProp) (pp.x2LabelProp.getClone());
      }
    } catch (IllegalArgumentException ia_err) {
      throw ia_err;
    }
    try {
      hasX2Tics = pp.hasX2Tics;
      if (pp.x2TicsProp != null) {
        x2TicsProp = (AxisTicsDrawProp) (pp.x2TicsProp.getClone());
      }
    } catch (IllegalArgumentException ia_err) {
      throw ia_err;
    }
    try {
      // hasXScroll is copied here next to the Y1 settings, and hasYScroll near the end. Each
      // scalar field is copied once.
      hasXScroll = pp.hasXScroll;
      hasY1Axis = pp.hasY1Axis;
      if (pp.y1AxisProp != null) {
        y1AxisProp = (AxisProp) (pp.y1AxisProp.getClone());
      }
    } catch (IllegalArgumentException ia_err) {
      throw ia_err;
    }
    try {
      hasY1Label = pp.hasY1Label;
      if (pp.y1LabelProp != null) {
        y1LabelProp = (AxisLabelDrawProp) (pp.y1LabelProp.getClone());
      }
    } catch (IllegalArgumentException ia_err) {
      throw ia_err;
    }
    try {
      hasY1Tics = pp.hasY1Tics;
      if (pp.y1TicsProp != null) {
        y1TicsProp = (AxisTicsDrawProp) (pp.y1TicsProp.getClone());
      }
    } catch (IllegalArgumentException ia_err) {
      throw ia_err;
    }

    try {
      hasY2Axis = pp.hasY2Axis;
      if (pp.y2AxisProp != null) {
        y2AxisProp = (AxisProp) (pp.y2AxisProp.getClone());
      }
    } catch (IllegalArgumentException ia_err) {
      throw ia_err;
    }
    try {
      hasY2Label = pp.hasY2Label;
      if (pp.y2LabelProp != null) {
        y2LabelProp = (AxisLabelDrawProp) (pp.y2LabelProp.getClone());
      }
    } catch (IllegalArgumentException ia_err) {
      throw ia_err;
    }
    try {
      hasY2Tics = pp.hasY2Tics;
      if (pp.y2TicsProp != null) {
        y2TicsProp = (AxisTicsDrawProp) (pp.y2TicsProp.getClone());
      }
    } catch (IllegalArgumentException ia_err) {
      throw ia_err;
    }

    hasYScroll = pp.hasYScroll;
    // The viewport has no getClone call here. It is copied through copyViewport, so the copy holds
    // only what ViewportDrawProp serializes.
    if (pp.viewportDrawProp != null) {
      viewportDrawProp = copyViewport(pp.viewportDrawProp);
    }

  }

  /**
   * Copies src by writing its properties into an in-memory string and reading them into a new
   * instance. Any state that writeProperties does not emit takes the new instance's defaults
   * instead.
   */
  private static ViewportDrawProp copyViewport(ViewportDrawProp src) {
    StringWriter sw = new StringWriter();
    BufferedWriter bw = new BufferedWriter(sw);
    // The same end marker is used for writing and reading, so the reader stops exactly at the line
    // the writer ends with.
    src.writeProperties(bw, "Viewport End");
    try {
      // The flush moves buffered text into the StringWriter. Without it, sw.toString() could miss
      // the tail of the block.
      bw.flush();
    } catch (IOException e) {
      // StringWriter does not raise I/O errors
    }
    // Starts from a fresh instance, so any key the writer omitted as a default stays at that
    // default after reading.
    ViewportDrawProp copy = new ViewportDrawProp();
    copy.readProperties(new BufferedReader(new StringReader(sw.toString())), "Viewport End");
    return copy;
  }

  @Override
  public Object getFieldObject(Field field) {
    try {
      // Reads a field of this object by reflection. For the public fields declared here the access
      // check passes, and primitives come back boxed, for example col as an Integer.
      return field.get(this);
    } catch (IllegalAccessException e) {
      return null;
    }
  }

  @Override
  public boolean setFieldObject(Field field, Object value) {
    try {
      // Sets a field by reflection and returns true on success. A wrong value type, such as a
      // String for the int field col, raises IllegalArgumentException, and the method returns
      // false instead of throwing.
      field.set(this, value);
      return true;
    } catch (IllegalAccessException e) {
      return false;
    } catch (IllegalArgumentException e) {
      return false;
    }
  }

}
