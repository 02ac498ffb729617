package hec.io;

import hec.gui.AbstractFileChooserField;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTextFieldUI;

/**
* Basic UI piece for FileChooserField
* draws text field UI and then adds a button on the right side that when
* pushed, will display a JFileChooser
*/

public class BasicRmiFileChooserFieldUI extends BasicTextFieldUI {

	JButton ellipsesButton;
	AbstractFileChooserField fileChooserField;
	MouseAdapter mouseListener;
	ActionListener buttonListener;
	MouseMotionAdapter mouseMotionListener;
	/**
	 * Updated on every getMinimumSize call.
	 */
	protected Dimension cachedMinimumSize = new Dimension(0, 0);

	public static ComponentUI createUI(JComponent c)
	{
		return new BasicRmiFileChooserFieldUI();
	}

	public BasicRmiFileChooserFieldUI() {
		mouseListener = new MouseAdapter() {
			public void mouseClicked(MouseEvent me) {
				// The field is taken from the event, so one UI instance follows whichever field
				// was clicked.
				fileChooserField = (AbstractFileChooserField)me.getComponent();
				Point location = me.getPoint();
				// The button is painted inside the field, so clicks are tested against its bounds
				// in field coordinates.
				if(ellipsesButton != null && ellipsesButton.getBounds().contains(location)) {
					fileChooserField.displayChooser();
				}
			}
		};

		mouseMotionListener = new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent me) {
				fileChooserField = (AbstractFileChooserField)me.getComponent();
				Component c = me.getComponent();
				if(ellipsesButton == null || !fileChooserField.isEnabled())
					return;
				Point location = me.getPoint();
				if(ellipsesButton.getBounds().contains(location)) {
					c.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
				else {
					// Null lets the field fall back to its own text cursor.
					c.setCursor(null);
				}
			}
		};

		buttonListener = new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				fileChooserField.displayChooser();
			}
		};
	}

	protected String getPropertyPrefix() {
		return "TextField";
	}

	/**
	 * Only AbstractFileChooserField is accepted; any other component, or null, throws an Error.
	 */
	public void installUI(JComponent c) {
		if(c instanceof AbstractFileChooserField) {
			fileChooserField = (AbstractFileChooserField)c;
			// super.installUI calls installDefaults, which creates the button, so the button is
			// configured only afterward.
			super.installUI(c);
			if(ellipsesButton != null) {
				configureEllipsesButton();
			}
		}
		else {
			String className = "null";
			if(null != c) {
				className = c.getClass().getName();
			}
			throw new Error("FileChooserUI needs hec.gui.AbstractFileChooserField was:" + c + " class:" + className);
		}
	}

	protected void installDefaults() {
		super.installDefaults();
		ellipsesButton = createEllipsesButton();
		fileChooserField.add(ellipsesButton);
		fileChooserField.setLayout(createLayoutManager());
	}

	/**
	 * Text area shrinks by the button width so text is never drawn under the button.
	 */
	protected Rectangle getVisibleEditorRect() {
		Rectangle alloc = new Rectangle(fileChooserField.getSize());
		Insets insets = fileChooserField.getInsets();
		alloc.x += insets.left;
		alloc.y += insets.top;
		alloc.width -= insets.left + insets.right;
		alloc.width -= ellipsesButton.getBounds().width;
		alloc.height -= insets.top + insets.bottom;
		return alloc;
	}

	protected void paintSafely(Graphics g) {
		super.paintSafely(g);
		if(ellipsesButton != null) {
			Rectangle bounds = ellipsesButton.getBounds();
			Rectangle visibleRect = getVisibleEditorRect();
			// Clip is widened by the button width so the button, which lies right of the text
			// rect, can be painted.
			g.setClip(visibleRect.x, visibleRect.y, visibleRect.width + bounds.width, visibleRect.height);
			g.translate(bounds.x, bounds.y);
			ellipsesButton.paint(g);
		}
	}

	protected JButton createEllipsesButton() {
		return new JButton("...");
	}

	public void configureEllipsesButton()
	{
		if(ellipsesButton != null) {
			ellipsesButton.setEnabled(fileChooserField.isEnabled());
			ellipsesButton.setRequestFocusEnabled(false);
			ellipsesButton.setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
			// mouseListener is set in the constructor, so listeners are added on every call;
			// calling this again adds duplicates.
			if(mouseListener != null) {
				ellipsesButton.addActionListener(buttonListener);
				fileChooserField.addMouseListener(mouseListener);
				fileChooserField.addMouseMotionListener(mouseMotionListener);
			}
		}
	}


	protected class FileChooserFieldLayoutManager extends BoxLayout {
		FileChooserFieldLayoutManager()
		{
			super(fileChooserField, BoxLayout.X_AXIS);
		}

		public void layoutContainer(Container target) {
			super.layoutContainer(target);
			synchronized(target.getTreeLock()) {
				Insets insets = getInsets();

				Dimension size = target.getSize();
				// Button fills the inner height and sits flush with the right inset; width is its
				// preferred width.
				int h = size.height - (insets.top + insets.bottom);

				JButton b = ellipsesButton;
				if(b != null) {
					int cW = b.getPreferredSize().width;
					int cH = h;
					int cX = size.width - insets.right - cW;
					int cY = insets.top;
					b.setBounds(cX, cY, cW, cH);
				}
			}
		}

	}

	/**
	* Creates a layout manager to manage
	* the FileChooserField componets.
	*
	* @return an instance of a layout manager
	*/
	protected LayoutManager createLayoutManager() {
		return new FileChooserFieldLayoutManager();
	}

	/**
	 * Insets come from the field, so the field must already be installed.
	 */
	protected Insets getInsets() {
		return fileChooserField.getInsets();
	}

	/**
	* The preferred size of the FileChooserField is its minimum size
	* widened by 4 pixels.
	*
	* @param c the text field that the button is attached to
	* @return the size of the text field
	* @see JComponent#getPreferredSize
	*/
	public Dimension getPreferredSize(JComponent c) {
		Dimension size = getMinimumSize(c);
		size.width += 4;
		return size;
	}

	/**
	* The minimum size of the FileChooserField is 100 pixels plus a square
	* button as wide as the text height, plus the insets; the height is the
	* font height plus the insets.
	*
	* @param c the text field that the button is attached to
	* @return the size of the text field
	* @see JComponent#getPreferredSize
	*/
	public Dimension getMinimumSize(JComponent c) {
		Insets i = getInsets();
		Font f = fileChooserField.getFont();
		FontMetrics fm = fileChooserField.getFontMetrics(f);
		// Example: font height 16, insets 2 on each side gives height 20 and width 100+4+16 = 120.
		Dimension size = new Dimension(100, fm.getHeight());
		size.height += i.top + i.bottom;
		int buttonHeight = size.height - (i.top + i.bottom);
		int buttonWidth = buttonHeight;
		size.width += i.left + i.right + buttonWidth;
		cachedMinimumSize.setSize(size.width, size.height);
		return size;
	}

	/**
	* The maximum size of the FileChooserField is the preferred height
	* with an unlimited width.
	*
	* @param c the text field that the button is attached to
	* @return the size of the text field
	* @see JComponent#getPreferredSize
	*/
	public Dimension getMaximumSize(JComponent c) {
		Dimension size = getPreferredSize(c);
		// Short.MAX_VALUE is treated by Swing layouts as effectively unbounded.
		size.width = Short.MAX_VALUE;
		return size;
	}
}
