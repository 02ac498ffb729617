package hms.gui.global;

import app.gui.ManagedWindow;
import hms.Hms;
import hms.ResourceLoader;
import hms.model.basin.RouteMethod;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.gainloss.ChannelLossMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.sediment.SedimentMethod;
import hms.model.basin.sediment.SedimentRouteMethod;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.TransformMethod;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * The window of a global editor: the editor's table with OK, Apply and Cancel.
 * <p>
 * The window manager keeps the open frames and raises one again instead of opening a second
 * editor for the same method. The method getters cast the editor to its family; a frame of
 * another family answers with a ClassCastException, which the manager's search skips.
 */
public class GlobalEditorFrame extends JFrame implements ManagedWindow {

  private final AbstractTableEditor editor;
  private boolean closed = false;

  public GlobalEditorFrame(AbstractTableEditor editor) {
    super(editor.getTitle());
    this.editor = editor;
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {
        cancel();
      }
    });
    JPanel content = new JPanel(new BorderLayout());
    content.add(editor, BorderLayout.CENTER);
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING, 6, 6));
    JButton ok = new JButton(ResourceLoader.getString("Global_OK"));
    ok.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        if (apply()) {
          closeWindow();
        }
      }
    });
    JButton apply = new JButton(ResourceLoader.getString("Global_Apply"));
    apply.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        apply();
      }
    });
    JButton cancel = new JButton(ResourceLoader.getString("Global_Cancel"));
    cancel.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        cancel();
      }
    });
    // a basin that may not be saved is shown read-only
    boolean editable = editor.getBasin() == null || editor.getBasin().savePermitted();
    ok.setEnabled(editable);
    apply.setEnabled(editable);
    buttons.add(ok);
    buttons.add(apply);
    buttons.add(cancel);
    content.add(buttons, BorderLayout.SOUTH);
    setContentPane(content);
  }

  public AbstractTableEditor getEditor() {
    return editor;
  }

  /** Sizes, places and shows the frame. */
  public void display() {
    pack();
    Dimension size = getSize();
    setSize(new Dimension(Math.max(size.width, 420), Math.min(Math.max(size.height, 300), 700)));
    Frame owner = null;
    try {
      owner = Hms.hmsFrame();
    } catch (RuntimeException re) {
      owner = null;
    }
    setLocationRelativeTo(owner);
    setVisible(true);
    toFront();
  }

  /** Writes the table to the elements; a refused value is reported. */
  boolean apply() {
    boolean ok = editor.applyEdits();
    if (!ok) {
      JOptionPane.showMessageDialog(this, ResourceLoader.getString("Global_InvalidValues"),
          getTitle(), JOptionPane.WARNING_MESSAGE);
    }
    return ok;
  }

  /** Closes, first asking whether changes not applied are to be kept. */
  void cancel() {
    if (editor.isModified()) {
      int answer = JOptionPane.showConfirmDialog(this,
          ResourceLoader.getString("Global_ApplyChanges"), getTitle(),
          JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
      if (answer == JOptionPane.CANCEL_OPTION || answer == JOptionPane.CLOSED_OPTION) {
        return;
      }
      if (answer == JOptionPane.YES_OPTION && !apply()) {
        return;
      }
    }
    closeWindow();
  }

  /** Closes without asking; the window manager forgets the frame. */
  @Override
  public void closeWindow() {
    if (closed) {
      return;
    }
    closed = true;
    editor.close();
    try {
      Hms.hmsDialogManager().removeMethodView(this);
    } catch (RuntimeException re) {
      // no window manager (tests)
    }
    setVisible(false);
    dispose();
  }

  /** Shows the wait cursor and blocks input while the program is busy. */
  public void setBusy(boolean busy) {
    setCursor(busy ? java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR) : null);
    getContentPane().setEnabled(!busy);
    editor.setEnabled(!busy);
  }

  public boolean isDefaultEditor() {
    return editor.isDefaultEditor();
  }

  /** The editor's method when it is a method table editor of the kind; else a ClassCastException. */
  private Object methodOfKind(Class kind) {
    if (editor instanceof MethodTableEditor) {
      Object method = ((MethodTableEditor)editor).getMethodKey();
      if (kind.isInstance(method)) {
        return method;
      }
    }
    throw new ClassCastException(editor.getClass().getName());
  }

  public RouteMethod getRouteMethod() {
    if (editor instanceof GlobalEditor) {
      return ((GlobalEditor)editor).getRouteMethod();
    }
    return (RouteMethod)methodOfKind(RouteMethod.class);
  }

  public SedimentRouteMethod getSedimentRouteMethod() {
    if (editor instanceof SelectionEditor) {
      return ((SelectionEditor)editor).getSedimentRouteMethod();
    }
    return (SedimentRouteMethod)methodOfKind(SedimentRouteMethod.class);
  }

  public ChannelLossMethod getChannelLossMethod() {
    if (editor instanceof GainLossTableEditor) {
      return ((GainLossTableEditor)editor).getLossMethod();
    }
    return (ChannelLossMethod)methodOfKind(ChannelLossMethod.class);
  }

  public LossRateMethod getLossRateMethod() {
    return (LossRateMethod)methodOfKind(LossRateMethod.class);
  }

  public TransformMethod getTransformMethod() {
    return (TransformMethod)methodOfKind(TransformMethod.class);
  }

  public CanopyMethod getCanopyMethod() {
    return (CanopyMethod)methodOfKind(CanopyMethod.class);
  }

  public SurfaceMethod getSurfaceMethod() {
    return (SurfaceMethod)methodOfKind(SurfaceMethod.class);
  }

  public BaseflowMethod getBaseflowMethod() {
    return (BaseflowMethod)methodOfKind(BaseflowMethod.class);
  }

  public SedimentMethod getSedimentMethod() {
    return (SedimentMethod)methodOfKind(SedimentMethod.class);
  }
}
