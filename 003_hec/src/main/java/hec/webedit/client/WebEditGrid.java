package hec.webedit.client;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Grid panel whose cells are SpacerPanels placed at odd GridBag cells, with G2dLineComponent grid
 * lines on the even rows and columns between them.
 */
public class WebEditGrid extends JPanel implements IWebEditComponent {

	private transient boolean selected = false;
	
	private int rows;
	private int columns;
	
	/** Creates new form WebEditGrid */
	public WebEditGrid() {
		super(new GridBagLayout());
		rows = 3;
		columns = 4;
		// Layout uses a doubled index space: with 3 rows and 4 columns, lines sit at gridx
		// 0,2,4,6,8 and gridy 0,2,4,6, and spacers sit at the odd cells in between.
		buildGrid();
		// Runs after buildGrid so the preferred size reflects the added components; rescaleSpacers
		// returns early here because the old size equals the preferred size.
		setSize(getPreferredSize());		
	}
	
	public WebEditGrid(WebEditGrid grid) {
	}
	
	
	private void buildGrid() {

		// Add vertical G2dLineComponent lines by columns + 1
		for (int i = 0; i < columns*2 + 1; i += 2) {
			G2dLineComponent comp = new G2dLineComponent();
			comp.setOrientation(SwingConstants.VERTICAL);
			GridBagConstraints constraints = new GridBagConstraints();
			constraints.gridheight = rows*2 + 1;
			constraints.fill = GridBagConstraints.BOTH;
			constraints.anchor = GridBagConstraints.CENTER;
			constraints.gridx = i;
			constraints.gridy = 0;
			constraints.ipadx = 4;
			constraints.insets = new Insets(1, 1, 1, 1); // insets between components
			add(comp, constraints);
		}

		// Add horizontal G2dLineComponent lines by rows + 1
		for (int i = 0; i < rows*2 + 1; i += 2) {
			G2dLineComponent comp = new G2dLineComponent();
			comp.setOrientation(SwingConstants.HORIZONTAL);
			GridBagConstraints constraints = new GridBagConstraints();
			constraints.gridwidth = columns*2 + 1;
			constraints.fill = GridBagConstraints.BOTH;
			constraints.anchor = GridBagConstraints.CENTER;
			constraints.gridx = 0;
			constraints.gridy = i;
			constraints.ipady = 4;
			constraints.insets = new Insets(1, 1, 1, 1); // insets between components
			add(comp, constraints);
		}

		// Add spacers between grid lines
		for (int row = 1; row <= rows*2 - 1; row += 2) {
			for (int column = 1; column <= columns*2 - 1; column += 2) {
				SpacerPanel spacerPanel = new SpacerPanel();
				GridBagConstraints constraints = new GridBagConstraints();
				constraints.fill = GridBagConstraints.BOTH;
				constraints.gridx = column;
				constraints.gridy = row;				
				constraints.insets = new Insets(1, 1, 1, 1); // insets between components
				add(spacerPanel, constraints);
			}
		}
	}

	/**
	 * Marks every spacer touched by r as selected and every other spacer as unselected; returns
	 * the selected spacers, or an empty list if none intersect.
	 */
	public List selectGridCells(Rectangle r) {
		Component comps[] = getComponents();
		List res = new ArrayList(comps.length);
		Rectangle intersectionR;
		for (int i=0; i < comps.length; i++) {
			if (comps[i] instanceof SpacerPanel) {
				
				// set all spacer panels to unselected if there
				// is no intersection
				intersectionR = r.intersection(comps[i].getBounds());
				if (!intersectionR.isEmpty()) {
					res.add(comps[i]);
					IWebEditComponent webEditComp = (IWebEditComponent)comps[i];
					webEditComp.setSelected(true);
				}
				else {
					IWebEditComponent webEditComp = (IWebEditComponent)comps[i];
					webEditComp.setSelected(false);
				}
			}
		}
		return res;
	}

	// Click toggles selection
	public IWebEditComponent selectGridCell(int x, int y) {
		// getComponentAt returns this grid itself when no child is hit; the grid also implements
		// IWebEditComponent, so the cast holds, but the grid is not a SpacerPanel and null is
		// returned.
		IWebEditComponent webEditComp = (IWebEditComponent)getComponentAt(x, y);
		if (webEditComp == null) {
			return null;
		}
		if (webEditComp instanceof SpacerPanel) {
			
			// toggle selection
			webEditComp.setSelected(!webEditComp.isSelected());
			return webEditComp;
		}
		return null;
	}

	public void clearGridCellSelections() {
		Component comps[] = getComponents();
		for (int i=0; i < comps.length; i++) {
			// Casts every child, so each child component must implement IWebEditComponent.
			IWebEditComponent webEditComp = (IWebEditComponent)comps[i];
			webEditComp.setSelected(false);
		}
	}

	// selection of whole grid component
	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean s) {
		if (selected == s) {
			return;
		}
		selected = s;
	}
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (selected) {
			int height = getHeight();
			int width = getWidth();
			Graphics2D g2 = (Graphics2D) g;
			Stroke oldStroke = g2.getStroke();
			int penSize = 4;
			Stroke newStroke = new BasicStroke(penSize);
			Color oldC = g2.getColor();
			g2.setColor(Color.BLUE);
			g2.setStroke(newStroke);
			g2.drawLine(0, 0, 10, 0);
			g2.drawLine(0, 0, 0, 10);
			g2.drawLine(0, height, 10, height);
			g2.drawLine(0, height, 0, height - 10);
			g2.drawLine(width, 0, width - 10, 0);
			g2.drawLine(width, 0, width, 10);
			g2.drawLine(width, height, width - 10, height);
			g2.drawLine(width, height, width, height - 10);
			g2.setStroke(oldStroke);
			g2.setColor(oldC);
		}
	}

	public boolean isResizeable() {
		return true;
	}

	public void setBounds(Rectangle r) {
		Rectangle oldBounds = getBounds();
		// The width and height are held at 5 or more, and r is changed in place, so the caller's
		// rectangle is altered.
		if (r.width < 5) {
			r.width = 5;
		}
		if (r.height < 5) {
			r.height = 5;
		}

		// Rescale spacer panels
		Dimension oldSize = oldBounds.getSize();
		Dimension newSize = r.getSize();
		// Runs before super.setBounds so that getBounds still gives the old size for the scale
		// ratio.
		rescaleSpacers(oldSize, newSize);

		super.setBounds(r);
		firePropertyChange("bounds", oldBounds, r);
	}

	public void setLocation(Point p) {
		Point oldLoc = getLocation();
		super.setLocation(p);
		firePropertyChange("location", oldLoc, p);
	}

	public void setSize(Dimension d) {
		Dimension oldSize = getSize();
		// Same 5 pixel floor as setBounds; d is changed in place.
		if (d.height < 5) d.height = 5;
		if (d.width < 5) d.width = 5;
		rescaleSpacers(oldSize, d);
		super.setSize(d);
		firePropertyChange("size", oldSize, d);
	}

	// Scale the spacer sizes by the ratio of the new size to the old size
	private void rescaleSpacers(Dimension oldSize, Dimension newSize) {
		// A component not yet laid out has size 0 by 0, so the preferred size is used as the base
		// to avoid dividing by zero.
		if (oldSize.width == 0 && oldSize.height == 0) {
			oldSize = getPreferredSize();
		}
		if (oldSize.equals(newSize)) {
			return;
		}

		// For example, going from 200 to 300 wide gives an xScale of 1.5, so a spacer 40 wide
		// becomes 60.
		double xScale = newSize.getWidth()/oldSize.getWidth();
		double yScale = newSize.getHeight()/oldSize.getHeight();

		Component[] comps = getComponents();
		for (int i=0; i < comps.length; i++) {
			Component comp = comps[i];
			if (comp instanceof G2dLineComponent) {
				continue;
			}
			if (comp instanceof SpacerPanel) {
				SpacerPanel spacer = (SpacerPanel)comp;
				Dimension r = spacer.getSpacerSize();
				double newHeight = r.getHeight()*yScale;
				r.setSize(r.getWidth()*xScale, newHeight);
				spacer.setSpacerSize(r);
			}
		}
	}
	
	public void prepareSerialize() {
	}

	public void postSerialize() {
	}
	

	/**************************************************
	Test Application
	*/
	public static void main (String args[]) {
		JFrame frame = new JFrame();
		frame.getContentPane().setLayout(new BorderLayout());
		WebEditGrid grid = new WebEditGrid();
		frame.getContentPane().add(grid, java.awt.BorderLayout.CENTER);
		frame.pack();
		frame.setLocation(200, 200);
		frame.setVisible(true);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		grid.addMouseListener(new GridMouseListener(grid));
		grid.addMouseMotionListener(new GridDragSelectionListener(grid));
	}

	public int getColumns() {
		return columns;
	}

	public void setColumns(int _columns) {
		columns = _columns;
	}

	public int getRows() {
		return rows;
	}

	public void setRows(int _rows) {
		rows = _rows;
	}
	
	// Return a bounds that spans a region where a split of a grid line
	// could be placed.
	public Rectangle getSplitBounds(Component c) {
		// Returns the line's bounds joined with the span of the adjacent spacer rows or columns,
		// or null for a non-line or a component outside this grid.
		if (!(c instanceof G2dLineComponent)) 
			return null;

		G2dLineComponent gridLine = (G2dLineComponent)c;
		GridBagConstraints cc0 = getConstraints2(gridLine);

		boolean b = isAncestorOf(c);
		if (!b) {
			return null;
		}

		// add spaces above and below line as a draw area 
		Rectangle retBounds = c.getBounds();

		// get all spacers above and below line
		Map map = getConstraintMap();
		// orientation 1 is a vertical line
		boolean orientationHorizontal = (gridLine.getOrientation() != 1);
		// Defaults cover the whole panel, so a side without neighbouring spacers extends to the
		// grid edge.
		int  x = 0, xMin =0, xMax = getWidth(), 
			  y = 0, yMin = 0, yMax = getHeight();
		for (Iterator it = map.keySet().iterator(); it.hasNext();) {
			GridBagConstraints cc = (GridBagConstraints)it.next();
			Component comp = (Component)map.get(cc);
			if (!(comp instanceof SpacerPanel)) {
				continue;
			}
			if (orientationHorizontal) {
				y = comp.getY();
				// A spacer ends exactly where the line's grid cell starts, so it lies directly
				// above or to the left of the line.
				if (cc0.gridy == cc.gridy + cc.gridheight) {

					// spacer is right above grid line, find max.
					if (y > yMin) {
						yMin = y;
					}
				}
				else if (cc0.gridy + cc0.gridheight == cc.gridy) {

					// spacer below grid line, find min.
					int h = comp.getHeight();
					if ((y + h) < yMax) {
						yMax = y+h;
					}
				}
			}
			else {
				x = comp.getX();
				if (cc0.gridx == cc.gridx + cc.gridwidth) {

					// spacer is left of a vertical grid line, find max.
					if (x > xMin) {
						xMin = x;
					}
				}
				else if (cc0.gridx + cc0.gridwidth == cc.gridx) {

					// spacer is right of a vertical grid line
					// find min xMax
					int w = comp.getWidth();
					if ((x + w) < xMax) {
						xMax = x + w;
					}
				}
			}
		}
		if (!orientationHorizontal) {
			x = xMin;
			y = c.getY();
			int width = (xMax - xMin);
			int height = c.getHeight();
			Rectangle r = new Rectangle(x, y, width, height);
			retBounds.add(r);
		}
		else {
			x = c.getX();
			y = yMin;
			int width = c.getWidth();
			int height = yMax - yMin;
			Rectangle r = new Rectangle(x, y, width, height);
			retBounds.add(r);
		}
		return retBounds;
	}

	/**
	 * Keys are copies of the constraints, one per child, so entries with equal field values can
	 * still be kept separately.
	 */
	private Map getConstraintMap() {
		Component[] components = getComponents();
		GridBagLayout gridbag = (GridBagLayout)getLayout();
		Map map = new HashMap(components.length);
		for (int i = 0; i < components.length; i++) {
			Component comp = components[i];
			GridBagConstraints cc = gridbag.getConstraints(comp);
			map.put(cc, comp);
		}
		return map;
	}

	private GridBagConstraints getConstraints2(Component comp) {
		GridBagLayout gridbag = (GridBagLayout)getLayout();
		GridBagConstraints cc = gridbag.getConstraints(comp);
		return cc;
	}

	/**
	 * The amount the line moved is taken from the adjacent spacers on one side and added to those
	 * on the other side; both x and y differences are applied, so only the axis across the line
	 * should change.
	 */
	public void moveGridLine(G2dLineComponent gridLine, Point newLoc) {
		// Get original position and new position and
		// resize the adjacent spacers.
		GridBagConstraints cc0 = getConstraints2(gridLine);

		// orientation 1 is a vertical line
		boolean horizontal = (gridLine.getOrientation() != 1);
		int origX = gridLine.getX();
		int origY = gridLine.getY();
		int newX = newLoc.x;
		int newY = newLoc.y;
		
		// A positive difference means the line moved up or left. For example, y moving from 100 to
		// 90 gives yDiff 10, which shrinks the spacers above the line and grows those below.
		int xDiff = origX - newX;
		int yDiff = origY - newY;

		// For columns containing grid line, resize
		// attached spacers
		List growSpacers = new ArrayList();
		List shrinkSpacers = new ArrayList();
		Map map = getConstraintMap();
		for (Iterator it = map.keySet().iterator(); it.hasNext();) {
			GridBagConstraints cc = (GridBagConstraints)it.next();
			Component comp = (Component)map.get(cc);
			if (!(comp instanceof SpacerPanel)) {
				continue;
			}
			if (horizontal) {
				if (cc0.gridy == cc.gridy + cc.gridheight) {

					// spacer is right above grid line
					// check to see if line is being moved up or down
					if (yDiff > 0) {
						shrinkSpacers.add(comp);
					}
					else {
						growSpacers.add(comp);
					}
				}
				else if (cc0.gridy + cc0.gridheight == cc.gridy) {

					// spacer below grid line
					// check to see if line is being moved up or down
					if (yDiff > 0) {
						growSpacers.add(comp);
					}
					else {
						shrinkSpacers.add(comp);
					}
				}
			}
			else {
				if (cc0.gridx == cc.gridx + cc.gridwidth) {

					// spacer is left of a vertical grid line
					// check to see if line is being moved left or right 
					if (xDiff > 0) {
						shrinkSpacers.add(comp);
					}
					else {
						growSpacers.add(comp);
					}
				}
				else if (cc0.gridx + cc0.gridwidth == cc.gridx) {

					// spacer is right of a vertical grid line
					// check to see if line is being moved left or right 
					if (xDiff > 0) {
						growSpacers.add(comp);
					}
					else {
						shrinkSpacers.add(comp);
					}
				}
			}
		}		

		for (int i=0; i < shrinkSpacers.size(); i++) {
			SpacerPanel spacer = (SpacerPanel)shrinkSpacers.get(i);
			Rectangle r = spacer.getBounds();
			int spacerW = r.width;
			int spacerH = r.height;
			// The size is held at zero if the line moves farther than the spacer
			// is wide.
			spacerW = Math.max(0, spacerW - Math.abs(xDiff));
			spacerH = Math.max(0, spacerH - Math.abs(yDiff));
			spacer.setSpacerSize(new Dimension(spacerW, spacerH));
		}
		for (int i=0; i < growSpacers.size(); i++) {
			SpacerPanel spacer = (SpacerPanel)growSpacers.get(i);
			Rectangle r = spacer.getBounds();
			int spacerW = r.width;
			int spacerH = r.height;
			spacerW += Math.abs(xDiff);
			spacerH += Math.abs(yDiff);
			spacer.setSpacerSize(new Dimension(spacerW, spacerH));
		}
	}

	public Object copyObject() {
		WebEditGrid grid = new WebEditGrid(this);
		return grid;
	}

	public Component getComponent() {
		return this;
	}

}
