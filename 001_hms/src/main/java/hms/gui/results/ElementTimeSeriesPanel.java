/*
 * Abstract Swing panel that shows time-series results for one element of a simulation run (type
 * 1), optimization trial (type 2), depth-area analysis (type 3) or forecast (type 4), chosen by
 * the integer elementType. Each constructor looks up the source object, attaches watchers, then
 * calls buildLayout, which stacks a details header above the subclass's content panel. Printing is
 * driven by print: on page 0 it calls paginate to pick a font and count pages, then each page
 * draws the table header and as many rows as fit, advancing the shared currentRow across calls.
 * startUpdate, requestUpdate and finishUpdate queue tasks on the event thread, guarded by the
 * updating flag, and dispose releases every watcher.
 */
package hms.gui.results;

import hec.heclib.util.HecTime;

import hms.ResourceLoader;
import app.gui.ResultsWindow;
import hms.gui.controls.table.ChooserTable;
import hms.model.basin.BasinElement3;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.forecast.ForecastAlternative;
import hms.model.project.BasinRef;
import hms.model.project.ComponentType;
import hms.model.project.ControlModel;
import hms.model.project.Run;
import hms.model.project.compute.AnalysisType;
import hms.model.project.compute.AlternativeElement;
import hms.model.project.optimizer.OptimizerTrial;
import hms.util.NameUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.datatransfer.Clipboard;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * The table field starts null; copyToClipboard, print and paginate all dereference it, so a
 * subclass has to assign it, for example in createContentPanel, which both constructors reach
 * through buildLayout.
 */
public abstract class ElementTimeSeriesPanel
		extends JPanel
		implements Printable {
	protected ChooserTable table = null;
	protected boolean suppressRefresh = false;
	protected boolean dirty = false;
	/**
	 * While true, requestUpdate is ignored, startUpdate does nothing, and a header built then
	 * shows the expired execution text.
	 */
	protected boolean updating = false;
	protected boolean showTimes = true;

	/**
	 * Codes 1, 2, 3 and 4 decide which one of runRecord, optimizer, analysis or forecast is set
	 * and which resource keys label the header.
	 */
	protected int elementType;
	protected AlternativeElement analysis;
	/**
	 * For types 1, 2 and 4 this is the run, trial or forecast name; for type 3 it is the analysis
	 * name passed as the run argument of the second constructor.
	 */
	protected String elementName;
	protected String secondaryName;
	/**
	 * Empty except for type 3, where it holds the analysis point and also joins the element lookup
	 * in getSummaryType.
	 */
	protected String pointName;

	/**
	 * Each watcher is built with this panel and is released or detached in dispose.
	 */
	private RunLogWatcher runLogWatcher;
	protected Run runRecord;

	private OptimizerWatcher optimizerWatcher;
    protected OptimizerTrial optimizer;

	private ForecastWatcher forecastWatcher;
    protected ForecastAlternative forecast;

	private AnalysisWatcher analysisWatcher;

	private ManagerWatcher managerWatcher;

	/**
	 * Assigned in createHeaderPanel; paginate reads its height and border, and measureHeaderHeight
	 * walks its children when printing page 0.
	 */
	protected JPanel headerPanel;
	/**
	 * Print state: printFont is picked by paginate, columnPositions holds right column edges from
	 * paintTableHeader, currentPage is the last page index seen (-1 before any), currentRow is the
	 * next table row to print, and yOffset is the vertical pen position.
	 */
	protected Font printFont;
	protected int pageCount;
	protected int [] columnPositions;
	protected int currentPage = -1, currentRow;
	protected double yOffset;
	private ResultsWindow owner;

	/**
	 * Constructor for runs, trials and forecasts: the name is resolved through the matching
	 * project manager and a watcher is attached; other type codes get no source object.
	 */
	public ElementTimeSeriesPanel(ResultsWindow owner, int type, String element, String secondary) {
		this.owner = owner;

		elementType = type;
		elementName = element;
		secondaryName = secondary;
		pointName = "";

		// The source object must be set before buildLayout, because createHeaderPanel reads it for
		// times, names and the execution date.
		if(elementType == 1) {
			runRecord = DataManager.getProject().runLog().getRun(element);
			runLogWatcher = new RunLogWatcher(this, runRecord, this);
		} else if(elementType == 2) {
			optimizer = DataManager.getProject().basinOptimizerManager().getTrial(element);
			optimizerWatcher = new OptimizerWatcher(this, this, optimizer);
		} else if(elementType == 4) {
			forecast = DataManager.getProject().getForecastManager().findAlternative(element);
			forecastWatcher = new ForecastWatcher(this, this, forecast);
		}

		// Both constructors attach this watcher, whatever the type.
		managerWatcher = new ManagerWatcher(this, DataManager.getModel(), this);

		buildLayout();
	}

	/**
	 * Constructor for depth-area analyses: the run argument goes into elementName and the element
	 * argument into pointName; only type 3 resolves an analysis, fetched by name as DEPTH_AREA.
	 */
	public ElementTimeSeriesPanel(ResultsWindow owner, int type, String run, String element, String secondary) {
		this.owner = owner;

		elementType = type;
		elementName = run;
		secondaryName = secondary;
		pointName = element;

		if(elementType == 3) {
			analysis = (AlternativeElement)DataManager.getProject().getAnalysisManager().getAnalysis(elementName, AnalysisType.DEPTH_AREA, false);
			analysisWatcher = new AnalysisWatcher(this, this, analysis);
		}

		managerWatcher = new ManagerWatcher(this, DataManager.getModel(), this);

		buildLayout();
	}

	/**
	 * Each watcher is null-checked, so a second call only hides the panel again and clears
	 * references; run and optimizer watchers are released, the others detached.
	 */
	public void dispose() {
		setVisible(false);

		runRecord = null;
		if(runLogWatcher != null) {
		    runLogWatcher.release();
	        runLogWatcher = null;
		}

		optimizer = null;
		if(optimizerWatcher != null) {
		    optimizerWatcher.release();
	        optimizerWatcher = null;
        }

		forecast = null;
        if(forecastWatcher != null) {
            forecastWatcher.detach();
            forecastWatcher = null;
        }

	    analysis = null;
        if(analysisWatcher != null) {
            analysisWatcher.detach();
            analysisWatcher = null;
        }

	    if(managerWatcher != null) {
	        managerWatcher.detach();
            managerWatcher = null;
        }
        
	    owner		= null;
	}

	/**
	 * The owner is captured before dispose clears it, so the window can still be closed
	 * afterwards.
	 */
	final void releaseOwner() {
		ResultsWindow	toDelete = owner;

		dispose();

		try {
			// A NullPointerException here, as when no owner was set, is swallowed and the panel
			// stays disposed.
			toDelete.close();
			toDelete = null;
		} catch (NullPointerException e) {
			// Ignored when no owner is set
		}
	}

	/*
	 * Public interface to allow easy copy-to-clipboard of TimeSeries results
	 */
	public void copyToClipboard(Clipboard output) {
		// Needs table to have been assigned by the subclass.
		table.copy(output);
	}

	/**
	 * The header is built first; if createContentPanel returns null only the header is shown.
	 */
	protected void buildLayout() {
		JPanel topPanel = createHeaderPanel();
		JPanel mainPanel = createContentPanel();

		setLayout(new BorderLayout());
		add(topPanel, BorderLayout.NORTH);
		if(mainPanel != null) add(mainPanel, BorderLayout.CENTER);
	}

	public int getElementType() {
	    return elementType;
	}
	
	public String getSecondaryName() {
	    return secondaryName;
	}
	
	public String getElementName() {
	    return elementName;
	}
	
	public String getPointName() {
	    return pointName;
	}
	
	/**
	 * Create the header panel which shows time series information specific
	 * for the element type.
	 *
	 * @return the panel to setatop the main panel
	 */
	protected JPanel createHeaderPanel() {
		// first row
		JLabel projectLabel = new JLabel(ResourceLoader.getString("ElementTS_Project"), JLabel.TRAILING);
		// First row: project label and name, then a type-specific source label and the element
		// name.
		JLabel projectName  = new JLabel(DataManager.getProject().name(), JLabel.LEADING);

		JLabel elementTypeLabel = null;

		if (elementType == 1) {
			elementTypeLabel = new JLabel(ResourceLoader.getString("ElementTS_Run"), JLabel.TRAILING);
		} else if (elementType == 2) {
			elementTypeLabel = new JLabel(ResourceLoader.getString("ElementTS_Opt"), JLabel.TRAILING);
		} else if (elementType == 4) {
			elementTypeLabel = new JLabel(ResourceLoader.getString("ElementTS_For"), JLabel.TRAILING);
		} else if (elementType == 3) {
			elementTypeLabel = new JLabel(ResourceLoader.getString("ElementTS_Daa"), JLabel.TRAILING);
		}

		JLabel elementLabel = new JLabel(elementName, JLabel.LEADING);

		// Second Row
		JLabel pointTypeLabel = null, pointLabel = null;
		// Second row starts with the analysis point only for depth-area results.
		if(elementType == 3) {
			pointTypeLabel = new JLabel(ResourceLoader.getString("ElementTS_DaaPoint"), JLabel.TRAILING);
			pointLabel = new JLabel(pointName, JLabel.LEADING);
		}

		// getSummaryType may return null when the element is not found, leaving this label blank.
		JLabel elementTypeDesc = new JLabel(getSummaryType(), JLabel.TRAILING);
		JLabel secondaryLabel = new JLabel(secondaryName, JLabel.LEADING);

		JPanel firstRowPanel = new JPanel();
		GridBagLayout gridbag0 = new GridBagLayout();
		GridBagConstraints c0 = new GridBagConstraints();
		firstRowPanel.setLayout(gridbag0);
		firstRowPanel.add(projectLabel, c0);
		firstRowPanel.add(Box.createHorizontalStrut(2), c0);
		firstRowPanel.add(projectName, c0);
		firstRowPanel.add(Box.createHorizontalStrut(16), c0);
		firstRowPanel.add(elementTypeLabel, c0);
		firstRowPanel.add(Box.createHorizontalStrut(2), c0);
		firstRowPanel.add(elementLabel, c0);

		JPanel secondRowPanel = new JPanel();
		GridBagLayout gridbag1 = new GridBagLayout();
		GridBagConstraints c1 = new GridBagConstraints();
		secondRowPanel.setLayout(gridbag1);
		if(elementType == 3) {
			secondRowPanel.add(pointTypeLabel, c1);
			secondRowPanel.add(Box.createHorizontalStrut(2), c1);
			secondRowPanel.add(pointLabel, c1);
			secondRowPanel.add(Box.createHorizontalStrut(16), c1);
		}

		secondRowPanel.add(elementTypeDesc, c1);
		secondRowPanel.add(Box.createHorizontalStrut(2), c1);
		secondRowPanel.add(secondaryLabel, c1);

		// Stored in headerPanel for printing; paginate casts its border to EmptyBorder, which is
		// set at the end of this method.
		JPanel titlePanel = headerPanel = new JPanel();
		titlePanel.setLayout(new GridBagLayout());
		GridBagConstraints c2 = new GridBagConstraints();
		c2.gridx = 0;
		c2.gridy = 0;
		titlePanel.add(firstRowPanel, c2);
		c2.gridy = 1;
		titlePanel.add(secondRowPanel, c2);

		// Grid of three rows by five columns: label, value, a 24-pixel spacer, label, value.
		JPanel detailPanel = new JPanel(new GridBagLayout());
		GridBagConstraints dc = new GridBagConstraints();
		dc.insets = new java.awt.Insets(0, 0, 0, 4); // a gap between each label and its value
		dc.gridx = 0;
		dc.gridy = 0;
		dc.anchor = GridBagConstraints.WEST;
		JLabel startRunLabel = null;
		if(elementType == 1) {
			startRunLabel = new JLabel(ResourceLoader.getString("ElementTS_StartRun"));
		} else if(elementType == 2) {
			startRunLabel = new JLabel(ResourceLoader.getString("ElementTS_StartOpt"));
		} else if(elementType == 4) {
		    startRunLabel = new JLabel(ResourceLoader.getString("ElementTS_StartFor"));
		} else if(elementType == 3) {
			startRunLabel = new JLabel(ResourceLoader.getString("ElementTS_StartDaa"));
		}
		startRunLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		detailPanel.add(startRunLabel, dc);
		dc.gridx = 1;
		JLabel startRunValue = new JLabel(DataSettings.formatTime(getStartTime(), false));
		startRunValue.setHorizontalTextPosition(SwingConstants.LEFT);
		detailPanel.add(startRunValue, dc);
		dc.gridx = 2;
		detailPanel.add(Box.createHorizontalStrut(24), dc);
		dc.gridx = 3;
		JLabel basinLabel = new JLabel(ResourceLoader.getString("ElementTS_Basin"));
		basinLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		detailPanel.add(basinLabel, dc);
		dc.gridx = 4;
		JLabel basinName = new JLabel(getBasinName());
		basinName.setHorizontalTextPosition(SwingConstants.LEFT);
		detailPanel.add(basinName, dc);
		dc.gridx = 0;
		dc.gridy = 1;
		JLabel endRunLabel = null;
		if(elementType == 1) {
			endRunLabel = new JLabel(ResourceLoader.getString("ElementTS_EndRun"));
		} else if(elementType == 2) {
			endRunLabel = new JLabel(ResourceLoader.getString("ElementTS_EndOpt"));
		} else if(elementType == 4) {
		    endRunLabel = new JLabel(ResourceLoader.getString("ElementTS_EndFor"));
		} else if(elementType == 3) {
			endRunLabel = new JLabel(ResourceLoader.getString("ElementTS_EndDaa"));
		}
		endRunLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		detailPanel.add(endRunLabel, dc);
		dc.gridx = 1;
		JLabel endRunValue = new JLabel(DataSettings.formatTime(getEndTime(), false));
		endRunValue.setHorizontalTextPosition(SwingConstants.LEFT);
		detailPanel.add(endRunValue, dc);

		dc.gridx = 2;
		detailPanel.add(Box.createHorizontalStrut(24), dc);
		dc.gridx = 3;
		JLabel metSourceLabel = new JLabel(ResourceLoader.getString("ElementTS_Met"));
		metSourceLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		detailPanel.add(metSourceLabel, dc);
		dc.gridx = 4;
		JLabel metName = new JLabel(getMetName());
		metName.setHorizontalTextPosition(SwingConstants.LEFT);
		detailPanel.add(metName, dc);

		dc.gridx = 0;
		dc.gridy = 2;
		detailPanel.add(new JLabel(ResourceLoader.getString("ElementTS_ExecutionTime")), dc);
		dc.gridx = 1;
		// Defaults to the expired text; replaced only when not updating and the source reports a
		// defined time, e.g. a run whose results carry a last-executed time shows that time
		// formatted with its time-of-day part.
		String sRun = ResourceLoader.getString("ElementTS_ExecutionExpired");

		if(!updating) {
		    HecTime runTime = null;
		    if(elementType == 1) {
                runTime = runRecord.getResults().getLastExecuted();
            } else if(elementType == 2) {
                runTime = optimizer.getLastOptimized();
            } else if(elementType == 4) {
                runTime = forecast.getBasinExecutionTime();
            } else if(elementType == 3) {
                runTime = analysis.getLastComputed();
			}

            if(runTime != null && runTime.isDefined())
                sRun = DataSettings.formatTime(runTime, true);
        }

		JLabel executionDate = new JLabel(sRun);
		// The name lets findLabelByName locate this label later so its text can be changed.
		executionDate.setName("last_execute"); // NON-NLS
		detailPanel.add(executionDate, dc);

		dc.gridx = 2;
		detailPanel.add(Box.createHorizontalStrut(24), dc);
		// The control row is added only for runs and depth-area analyses.
		if(elementType == 1 || elementType == 3) {
			dc.gridx = 3;
			detailPanel.add(new JLabel(ResourceLoader.getString("ElementTS_Control")), dc);
			dc.gridx = 4;
			detailPanel.add(new JLabel(getControlName()), dc);
		}

		c2.gridy = 2;
		titlePanel.add(Box.createVerticalStrut(12), c2);
		c2.gridy = 3;
		titlePanel.add(detailPanel, c2);

		titlePanel.setBorder(new EmptyBorder(12, 12, 12, 12));

		return titlePanel;
	}

	protected abstract JPanel createContentPanel();

	/**
	 * Print the elements summary
	 *
	 * @param g the graphics object to print with
	 * @param pf the page format to print on
	 * @param pi the page index
	 */
	@Override
	public int print(Graphics g, PageFormat pf, int pi) {
		// Do an initial layout
		if(pi == 0) {
			// Page 0 triggers pagination, which fixes printFont, pageCount and resets currentRow
			// before any drawing.
			paginate(pf);
		}

		// We're finished
		if(pi > pageCount - 1) {
			// For example with pageCount 3, page indexes 0 to 2 exist and index 3 ends the job.
			return NO_SUCH_PAGE;
		}

		// Colour, fonts and the table's own font are saved so they can be restored after drawing
		// this page.
		Graphics2D g2d = (Graphics2D)g;
		Color color = g2d.getColor();
		Font fSave = g2d.getFont();
		Font tFont = table.getFont();

		double tX = pf.getImageableX();
		double tY = pf.getImageableY();

		// Move to the imageable area
		g2d.translate(tX, tY);
		g2d.setColor(Color.BLACK);
		table.setFont(printFont);
		g2d.setFont(printFont);
		yOffset = 0.0;

	    // Drawing happens only when the same page index arrives a second time; the first call for
	    // a page just records it in currentPage. Page 0 also prints the header panel and restarts
	    // at row 0.
	    if (currentPage == pi) {
	        if (pi == 0) {
				int hHe = measureHeaderHeight(g, pf);
	            yOffset += hHe;
	            currentRow = 0;
	        }
			int hTHe = paintTableHeader(g, pf);
	        yOffset += hTHe;
	        paintTablePage(g, pf);
	    }

	    // Remembered so the next call with this index draws the page.
	    currentPage = pi;

		// Back to where we started
		g2d.translate(-tX, -tY);
		// Restores the state saved above so the on-screen table keeps its font.
		g2d.setColor(color);
		g2d.setFont(fSave);
		table.setFont(tFont);

		return PAGE_EXISTS;
	}

	/**
	 * Paint the header panel for the page.
	 */
	private int measureHeaderHeight(Graphics g, PageFormat pf) {
		// Sums the heights of the header's nested panels; the extra 4 matches the 4 that paginate
		// adds after the header height.
		int y = 0;

		Component[] comp = headerPanel.getComponents();
	    if (comp != null) {
	        y += paintComponents(comp, g, pf);
	    }

		// Extra 4 pixels of white space to draw a line
		return y+4;
	}

	/*
	 * paint Header Items to the graphics context
	 * For Printing.
	 * Must be called before create TimeSeries table in order to get
	 * required y-displacement.
	 */
	protected int paintComponents(Component [] comp, Graphics g, PageFormat pf) {
	    // Walks the component tree recursively, drawing label text and selected radio-button text
	    // at their layout positions; only JPanel children add to the returned height (their height
	    // plus 8), while heights from root, layered and scroll panes are discarded.
	    if (comp == null) {
	        return 0;
	    }

		int y = 0;
		Graphics2D g2d = (Graphics2D)g;
		int xOffset = 0;
		int pY = 0;

		for (int i = 0; i < comp.length; ++i) {
			Component cp = comp[i];
			if (cp instanceof JRootPane) {
				paintComponents(((JRootPane) cp).getComponents(), g, pf);
			} else if (cp instanceof JLayeredPane) {
				paintComponents(((JLayeredPane)cp).getComponents(), g, pf);
			} else if (cp instanceof JScrollPane) {
				paintComponents(((JScrollPane)cp).getComponents(), g, pf);
			} else if (cp instanceof JPanel) {
				JPanel		needsPY = (JPanel)cp;

				// Page format units are 1/72 inch, so an imageable x of 72 gives 0 here.
				int x = (int)(pf.getImageableX() / 72 - 1);
			    int yDelta = needsPY.getY();

			    // The first child's y becomes the reference, so later panels are drawn relative to
			    // it rather than to the panel's screen position.
			    if (i == 0) {
				    pY = yDelta;
			    }
			    Border border = needsPY.getBorder();

				if (border != null) {
					// The border spans the full imageable width and the panel height plus 8.
					border.paintBorder(needsPY, g, x, yDelta - pY, (int)pf.getImageableWidth(), needsPY.getHeight() + 8);
				}

				// 8 pixels offset
				x += 8;
			    yDelta += 16;

				// Translate into the child panel, recurse, then undo both the graphics translation
				// and the yOffset change so the net offset is unchanged.
				g.translate(x, yDelta);
			    g.translate(0,-pY);
			    yOffset += yDelta;
			    yOffset -= pY;
			    paintComponents(needsPY.getComponents(), g, pf);
			    g.translate(0,pY);
			    g.translate(-x, -yDelta);
			    yOffset += pY;
			    yOffset -= yDelta;
			    y += needsPY.getHeight() + 8;
			} else if (cp instanceof JLabel)  {
				JLabel label = (JLabel)cp;
				String strLabel = label.getText();

				int x = label.getX();

				// A label near the left edge resets the indent that accumulates across labels in
				// the same row.
				if (x < 24) {
					xOffset = 0;
				}
				// If label doesn't end with ':' then indent it by 12
				if(strLabel.indexOf(':') != strLabel.length() - 2) {
					xOffset += 12;
				}
				g.drawString(strLabel, x+xOffset, label.getY());
			} else if (cp instanceof JRadioButton) {
				// Only the selected radio button is printed
				JRadioButton	rButton = (JRadioButton)cp;

				if (rButton.isSelected()) {
					String strLabel = rButton.getText();

					// Move over the width for a radiobutton.
					int x = (int)cp.getBounds().getX() + 12;
					int y2 = (int)cp.getBounds().getY();

					LineMetrics lM = rButton.getFont().getLineMetrics(strLabel, g2d.getFontRenderContext());

					// Centers the text vertically in the button: a 20-pixel button with 14-pixel
					// line height draws at its top plus 3.
					g.drawString(strLabel, x, y2 + (int)((rButton.getHeight() - lM.getHeight()) / 2F) );
				}
			}
		}
		return y;
	}

	/**
	 * Paint a JTable to the graphics context
	 * Break pages as necessary
	 *
	 * @param g the graphics context
	 * @param pf the page format
	 */
	private void paintTablePage(Graphics g, PageFormat pf) {
		Graphics2D g2d = (Graphics2D)g;

		// Each printed row gets two pixels more than the on-screen row height.
		int h = table.getRowHeight() + 2;
		int tW = (int)pf.getImageableWidth();

		Font f = g.getFont();
		int pts = f.getSize();
		// Rows print one point smaller than the header font.
		g.setFont(new Font(f.getName(), f.getStyle(), pts - 1));

		TableModel tableModel = table.getModel();
		int rc = table.getRowCount();
		int cc = table.getColumnCount();

		int x, y = (int)yOffset;

	    // Continues from currentRow; x advances to columnPositions, so paintTableHeader must run
	    // first on each page, as print does. currentRow and row rise together, so the cell read
	    // matches the row drawn.
	    for (int row = currentRow; row < rc; row++) {
			x  = 0;
	        for (int col = 0; col < cc; col++) {
				g2d.drawLine(x, y, x, y + h);
				g2d.drawString(tableModel.getValueAt(currentRow, col).toString(), x + 4, y + h - 4);

				x = columnPositions[col];
			}
			// Closes the row with a right edge at the imageable width and a bottom line.
			g2d.drawLine(tW, y, tW, y + h);
			y += h;
			g2d.drawLine(0, y, tW, y);
			currentRow++;

			// If three more lines would run past the page
			if (y + h*3 > pf.getImageableHeight()) {
				break;
			}
		}

		// Page numbers appear only on multi-page jobs, centered, 1.5 rows below the last row; if
		// that lands more than 72 above the bottom, e.g. y2 300 on height 648, it moves to 612.
		if (pageCount > 1) {
			g.setFont(f);
			Rectangle2D r2D = f.getStringBounds("Page " + (currentPage + 1), g2d.getFontRenderContext()); // NON-NLS

			int x2 = (int)(pf.getImageableWidth() - r2D.getWidth()) / 2;
			int y2 = y + (int)(h * 1.5);

			if (y2 < pf.getImageableHeight() - 72) y2 = (int)pf.getImageableHeight() - 36;

			g2d.drawString("Page " + (currentPage + 1), x2, y2); // NON-NLS
		}
	}


	/**
	 * Paint the table header to the graphics context.
	 * Multi-line column headers are drawn one line per row height.
	 *
	 * @param g the graphics context
	 * @param pf the page format
	 */
	private int paintTableHeader(Graphics g, PageFormat pf) {
		Graphics2D g2d = (Graphics2D)g;

		double iWidth = pf.getImageableWidth();
		int cc = table.getColumnCount();
		// Rebuilt on every call, since the column widths depend on the current font.
		columnPositions = new int[cc];

		int x1,y1,x2,y2;
		int border = 4, pad = 4;

		x1 = table.getX();
		y1 = table.getY();

		// Fill in the width of the page
		int extra = ((int)iWidth - cc * (pad) - table.getWidth()) / cc;

		// Each entry is the column's right edge: starting at x 0 with 100-pixel columns, column 0
		// ends at 131 and column 1 starts at 135 and ends at 266.
		int nWidth = x1;
		for (int col = 0; col < cc; col++) {
			int px = table.getColumnModel().getColumn(col).getWidth() + extra;
			columnPositions[col] = px + nWidth;
			nWidth += px + pad;
		}
		int rH = table.getTableHeader().getHeight();
		// Number of header text lines, at least 1; a 32-pixel header with 16-pixel rows gives 2,
		// and the first baseline sits 16 below the top.
		int rCount = Math.max(1, (int)((rH / table.getRowHeight()) + 0.5));

		// Shifts down past whatever was already printed on this page; undone before returning.
		g2d.translate(0, yOffset);

		// Table bounds
		g2d.drawRect(x1, y1, (int)iWidth, rH + border);

		x2 = x1 + pad;
		y2 = y1 + rH/rCount;

		Vector	v = new Vector();

		TableColumnModel tModel = table.getColumnModel();
		for (int col = 0; col < tModel.getColumnCount(); ++col) {
			String strColName = tModel.getColumn(col).getHeaderValue().toString();

			// Each header value is split on line breaks and each line is drawn one row height
			// lower.
			BufferedReader	bR = new BufferedReader(new StringReader(strColName));
			v.clear();

			try {
				String strLine;
				while ((strLine = bR.readLine()) != null) {
					v.addElement(strLine);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			int position = y2;
			for (int i = 0; i < v.size(); ++i) {
				g2d.drawString((String)v.get(i), x2, position);

				position += table.getRowHeight();
			}

			// The next column's text starts a pad past this column's right edge.
			x2 = columnPositions[col] + pad;
		}

		// Draw individual column boundaries
		for(x1 = 0; x1 < cc - 1; ++x1) {
			g2d.drawLine(columnPositions[x1], y1, columnPositions[x1], y1 + rH + border);
		}

		g2d.translate(0, -yOffset);

		// Returned so print can move yOffset below the header before rows are drawn.
		return rH + border;
	}

	/**
	 * Check the size of the table, resize if necessary
	 * Paginate for print job.
	 * Must call before printing header or table.
	 */
	protected int paginate(PageFormat pf) {
		int w = table.getWidth();

		// Reset the font for the table and figure out the font size.
		Font f = table.getFont();

		String strFamily = f.getName();
		int nStyle = f.getStyle();
		int pts = f.getSize();

		Font fNew = new Font(strFamily, nStyle, pts);

		// Shrinks the font one point at a time while the table is wider than the page; the
		// decrement-then-compare stops at 3, so from 12 points the smallest font tried is 4.
		while (w > pf.getImageableWidth() && --pts != 3) {
			fNew = new Font(strFamily, nStyle, pts);
			table.setFont(fNew);
			table.doLayout();

			w = table.getWidth();
		}

		// First-page space starts below the header minus its bottom border inset plus 4, matching
		// measureHeaderHeight; the cast relies on the EmptyBorder set in createHeaderPanel.
		int panelHeight = headerPanel.getHeight() - ((EmptyBorder)headerPanel.getBorder()).getBorderInsets().bottom;
		panelHeight += 4;

		// Set the number of pages
		int rH = table.getTableHeader().getHeight() + 4;
		int h = table.getRowHeight() + 2;

		yOffset = panelHeight;
		pageCount = 0;
		currentRow = 0;

	    // Simulates pages: each adds a table header, then rows while three more fit; with no rows
	    // pageCount stays 0 and print reports no page 0.
	    while (currentRow < table.getRowCount()) {
	        yOffset += rH;
			while (currentRow < table.getRowCount() && yOffset + h*3 < pf.getImageableHeight()) {
	            yOffset += h;
	            currentRow++;
			}
	        pageCount++;
	        // Only the first page carries the header panel, so later pages start at 0.
	        yOffset = 0.0;
		}

		// The live table gets its font back; the shrunk font is kept in printFont for print.
		table.setFont(f);
		printFont = fNew;

		return pageCount;
	}

	/**
	 * Looks the element up in the element set for the source type (analysis lookups add the point
	 * name) and maps its component type to a localized label; returns null when nothing is found
	 * or the type matches none listed.
	 */
	public String getSummaryType() {
		String basinElementType = null;

		BasinElement3 element = null;

		if(elementType == 1) {
			element = DataManager.getRunElements().getElement(elementName, secondaryName, false);
		} else if(elementType == 2) {
			element = DataManager.getTrialElements().getElement(elementName, secondaryName, false);
		} else if(elementType == 4) {
		    element = DataManager.getForecastElements().getElement(elementName, secondaryName, false);
		} else if(elementType == 3) {
			element = DataManager.getAnalysisElements().getElement(elementName, pointName, secondaryName, false);
		}

		if(element != null) {
			if(element.getComponentType().equals(ComponentType.DIVERSION)) {
				basinElementType = ResourceLoader.getString("Summary_Diversion");
			}

			if(element.getComponentType().equals(ComponentType.JUNCTION)) {
				basinElementType = ResourceLoader.getString("Summary_Junction");
			}

			if(element.getComponentType().equals(ComponentType.REACH)) {
				basinElementType = ResourceLoader.getString("Summary_Reach");
			}

			if(element.getComponentType().equals(ComponentType.RESERVOIR)) {
				basinElementType = ResourceLoader.getString("Summary_Reservoir");
			}

			if(element.getComponentType().equals(ComponentType.SINK)) {
				basinElementType = ResourceLoader.getString("Summary_Sink");
			}

			if(element.getComponentType().equals(ComponentType.SOURCE)) {
				basinElementType = ResourceLoader.getString("Summary_Source");
			}

			if(element.getComponentType().equals(ComponentType.SUB_BASIN)) {
				basinElementType = ResourceLoader.getString("Summary_Subbasin");
			}
		}

		return basinElementType;
	}

	/**
	 * Stop updating this component
	 */
	protected void finishUpdate() {
		// Only acts while updating; the flag is cleared before the unlock task is queued.
		if(!updating) return;
		updating = false;

		SwingUtilities.invokeLater(new UnlockTask(this));
	}

	/**
	 * Request a refresh of this component
	 */
	protected void requestUpdate() {
		// Refreshes requested while updating are dropped, not queued.
		if (updating) {
            return;
        }
	    SwingUtilities.invokeLater(new RefreshTask(this));

	}

	/**
	 * Start updating this component
	 */
	protected void startUpdate() {
		// Setting the flag before queuing means repeated calls before the task runs queue only one
		// start task.
		if(updating) return;
		updating = true;

		SwingUtilities.invokeLater(new StartTask(this, this));
	}

	/**
	 * Given a JPanel find a label based on the specific name
	 *
	 * @param p the parent JPanel to search
	 * @param n the name of the JLabel we wish to return
	 * @return the specific JLabel
	 */
	protected JLabel findLabelByName(JPanel p, String n) {
		// Depth-first search: nested JPanels are searched before later siblings, each child is
		// cast to JComponent, the first whose name equals n is returned as a JLabel, and null
		// comes back when none matches.
		JLabel cL = null;

		int limit = p.getComponentCount();

		for(int i = 0; i < limit; i++) {
			JComponent c = (JComponent)p.getComponent(i);

			if(c instanceof JPanel) {
				cL = findLabelByName((JPanel)c, n);

				if(cL != null ) {
					return cL;
				}
			} else {
				if(c.getName() != null) {
					if(c.getName().compareTo(n) == 0) {
						return (JLabel)c;
					}
				}
			}
		}

		return cL;
	}

	private HecTime getStartTime() {
		HecTime time = null;

		// Types 1, 2 and 4 read their start time directly from the source object.
		if(elementType == 1) {
			time = runRecord.getTimeWindow().getStartTime();
		} else if(elementType == 2) {
			time = optimizer.getStartTime();
		} else if(elementType == 4) {
		    time = forecast.getStartTime();
		} else if(elementType == 3) {
		    // For analyses the control name comes from the run the analysis refers to; the
		    // project's current control is used only when it has that name, otherwise the matching
		    // control file is loaded from the project directory.
		    String runName = DataManager.getProject().runLog().findRun(analysis.getRunName()).getControlName();
		    if(DataManager.getProject().control() == null ||
		       !DataSettings.nameComparator().equals(DataManager.getProject().control().name(), runName)) {
		        String fileName = "";

		        for(Iterator iterator = DataManager.getProject().controlList().iterator(); iterator.hasNext();
		            /* left empty intentionally */) {
		            BasinRef data = (BasinRef)iterator.next();

		            if((DataSettings.nameComparator().equals(data.getName(), runName))) {
		                fileName = data.getFileName();
		                break;
		            }
		        }

		        // No matching control leaves the file name empty and the time null.
		        if(fileName.length() > 0) {
			        // The loaded model is released right after its start time is read, so only the
			        // time outlives it.
			        ControlModel cur = ControlModel.load(NameUtil.resolve(DataManager.getProject().projectDirectory(), fileName));
			        if(cur != null) {
						time = cur.getStartTime();
			            cur.releaseReferences();
						cur = null;
			        }
		        }
	        } else {
				time = DataManager.getProject().control().getStartTime();
			}
		}

		return time;
	}

	private HecTime getEndTime() {
		HecTime time = null;

		// Uses the same control resolution as getStartTime, but reads the end time.
		if(elementType == 1) {
			time = runRecord.getTimeWindow().getEndTime();
		} else if(elementType == 2) {
			time = optimizer.getEndTime();
		} else if(elementType == 4) {
		    time = forecast.getEndTime();
		} else if(elementType == 3) {
	        String runName = DataManager.getProject().runLog().findRun(analysis.getRunName()).getControlName();
	        if(DataManager.getProject().control() == null ||
	           !DataSettings.nameComparator().equals(DataManager.getProject().control().name(), runName)) {
	            String fileName = "";

	            for(Iterator iterator = DataManager.getProject().controlList().iterator(); iterator.hasNext();
	                /* left empty intentionally */) {
	                BasinRef data = (BasinRef)iterator.next();

	                if(DataSettings.nameComparator().equals(data.getName(), runName)) {
	                    fileName = data.getFileName();
	                    break;
	                }
	            }

	            if(fileName.length() > 0) {
	    	        ControlModel cur = ControlModel.load(NameUtil.resolve(DataManager.getProject().projectDirectory(), fileName));
	    	        if(cur != null) {
	                    time = cur.getEndTime();
	    		        cur.releaseReferences();
	                    cur = null;
	    	        }
	            }
			} else {
				time = DataManager.getProject().control().getEndTime();
			}
		}

		return time;
	}

	/**
	 * Analyses take the basin of the run they refer to; type codes outside 1 to 4 yield an empty
	 * string.
	 */
	private String getBasinName() {
		String basinName = "";

		if(elementType == 1) {
			basinName = runRecord.getBasinName();
		} else if(elementType == 2) {
			basinName = optimizer.getBasinName();
		} else if(elementType == 4) {
		    basinName = forecast.getBasinName();
		} else if(elementType == 3) {
			basinName = DataManager.getProject().runLog().findRun(analysis.getRunName()).getBasinName();
		}

		return basinName;
	}

	/**
	 * Same dispatch as getBasinName, reading the meteorologic name.
	 */
	private String getMetName() {
		String metName = "";

		if(elementType == 1) {
			metName = runRecord.getMetName();
		} else if(elementType == 2) {
			metName = optimizer.getMetName();
		} else if(elementType == 4) {
		    metName = forecast.getMetName();
		} else if(elementType == 3) {
			metName = DataManager.getProject().runLog().findRun(analysis.getRunName()).getMetName();
		}

		return metName;
	}

	/**
	 * Trials report their trial name and forecasts their key here, though the header shows this
	 * value only for types 1 and 3.
	 */
	private String getControlName() {
		String controlName = "";

		if(elementType == 1) {
			controlName = runRecord.getControlName();
		} else if(elementType == 2) {
			controlName = optimizer.getTrialName();
		} else if(elementType == 4) {
		    controlName = forecast.getKey();
		} else if(elementType == 3) {
			controlName = DataManager.getProject().runLog().findRun(analysis.getRunName()).getControlName();
		}

		return controlName;
	}
}
