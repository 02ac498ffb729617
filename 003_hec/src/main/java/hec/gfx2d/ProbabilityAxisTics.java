package hec.gfx2d;

import hec.geometry.Axis;
import hec.geometry.AxisIterator;
import hec.geometry.AxisIterators;
import hec.geometry.AxisProp;
import hec.geometry.ProbabilityAxis;
import hec.geometry.TicIterator;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.SwingUtilities;

import rma.swing.DefaultJPanel;
import rma.util.RMAIO;

// Class for drawing the axis
//
public class ProbabilityAxisTics extends AxisTics
{
	/**
	 * Passes the axis through to AxisTics; label drawing casts the axis to ProbabilityAxis, so it
	 * must stay one.
	 */
	public ProbabilityAxisTics(G2dPanel panel, ProbabilityAxis axis, Viewport viewport, int alignment)
	{
		super(panel, axis, viewport, alignment);
	}

	
	/**
	 * called to edit properties
	 */
	public void editProperties()
	{
		G2dPropertiesDlg dlg = null;
			
		// Saved before the wait cursor is set, so the finally block restores it on every exit,
		// including the early return.
		Cursor savedCursor = this.getCursor();
		 try
		 {	
			// the cursor may change to clock icon if requested routine is executed too long
			this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)); // Hour Glass
		
			axisPanel = new G2dAxisPropertiesPanel()
			{
				// Runs when the tics panel finishes. A cancel leaves _drawProp untouched.
				public void endPropertiesUpdate(DefaultJPanel panel)
				{
					G2dAxisProp data = new G2dAxisProp();
					panel.endPropertiesUpdate();
					
					if ( !panel.isCanceled() )
					{
						((G2dAxisPropertiesPanel)panel).getData(data);
						// The fresh prop object is filled from the panel, so otherAxisPosTop is
						// carried over from the current settings before replacing them.
						data.otherAxisPosTop = _drawProp.otherAxisPosTop;
						_drawProp = data;
						onOK();
					}
				}
			};	
			
			scalePanel = new ProbabilityScalePropertiesPanel();
			labelPanel = new G2dAxisLabelPropertiesPanel();
			
			// set up the label panel
			AxisLabel axisLbl = getG2dPanel().getViewportAxisLabel(_viewport, this.translateFromAlignmentToAxisPosition(_alignment));
			if ( axisLbl != null)
			{
				labelPanel.setData(axisLbl.getProperties());
				labelPanel.setLabelText(axisLbl.getText());
			}
			
			axisPanel.setData(_drawProp);

			AxisProp prop = _axis.getAxisProp();

			// have to reverse the reverse property because of the opposite TB/LR alignment and Left/Top placement
			if ( _alignment == 1 || _alignment == 0 )
			{
				prop.isReversed = ! prop.isReversed;
			}
			
			// we don't use the limit fields for this data type, but make sure they are properly set in case the user changes this
			prop.isDefaultLimits = false;
			scalePanel.setData(prop);

			axisPanel.setName("Tics");
			
			// The dialog's owner is built from whichever window holds this component: a Dialog, or
			// otherwise a Frame.
			Window window = SwingUtilities.windowForComponent(this);
			if (window instanceof Dialog)
			{
				dlg = new G2dPropertiesDlg((Dialog)window,false, "Edit Axis Properties",
					new DefaultJPanel[]{scalePanel, labelPanel, axisPanel});
			}
			else 
			{
				dlg = new G2dPropertiesDlg((Frame)window,false, "Edit Axis Properties",
					new DefaultJPanel[]{scalePanel, labelPanel, axisPanel});
			}
				
			if ( dlg == null)
				return;
			
			// set the title of the property dialog based on the axis and viewport names
			dlg.setTitle(_viewport.getName() + " - Axis " + _axis.getName() + " Properties");
			
			// handle an OK button push separately
			dlg.addOKListener(new PropertiesOKListener(scalePanel));
		}
		finally
		{
			this.setCursor(savedCursor);
		}

		// Shown after the finally block so the wait cursor is already restored. The dialog is not
		// modal.
		dlg.setVisible(true);
	}
	
	/**
	 * Bottom axis labels will not overlap
	 */
	protected void drawAxisLabelsBottom( Graphics g, FontMetrics fm, 
		int insetX, int insetY, Rectangle rect)
	{
		int pix;
		// The sentinel makes the first label always pass the overlap test; the 2-pixel gap is
		// added toward the sentinel's far side, so it cannot overflow.
		int prevXPos = _axis.isReversed() ? Integer.MAX_VALUE : Integer.MIN_VALUE;
		int prevLblWidth = 0;
		String valStr;
		double val;

		g.setColor(_drawProp.axisTicColor);

		// how many tics to skip
		String s = RMAIO.setPrecision2( _axis.getActMax()/_axis.getThousScale(), _axis.getSigFig());
		int lblWidth = fm.stringWidth(s);
		int pixLength = Math.abs( _axis.w2l( _axis.getMajorTic()) - _axis.w2l(0));
		// Tics stepped over so labels fit: a 40-pixel label with 20 pixels per major tic gives
		// 1.1*40/20+1 = 3.2, so every 3rd major tic.
		int skip = (int)(1.1*lblWidth / pixLength + 1);
		
		Axis masterAxis = _viewport.getMasterAxis(0); // we need this only for the scale to be set in case there is no probability data in the heap
		if ( masterAxis == null )
			masterAxis = _axis;
		// Tics come from the master axis when there is one, at skip times its major tic spacing.
		TicIterator it = (TicIterator) AxisIterators.createAxisIterator(masterAxis, skip*masterAxis.getMajorTic());
		
		DecimalFormat df = new DecimalFormat();

		while ( it.next() )
		{
			val = masterAxis.w2lE(it.getValue());
			
			pix = (int)val + insetX; // use World to Local instead of Pixels
			// Tics whose position falls outside the viewport width get no label.
			if ( pix < insetX|| pix > insetX + _viewport.getWidth() )
				continue;
			
			df.setMaximumFractionDigits(_axis.getSigFig());
			// The index is looked up on the master axis but the text on this axis, so both must
			// index the same points.
			int ind = ((ProbabilityAxis)masterAxis).getIndexFor(it.getValue());
			
			valStr = ((ProbabilityAxis)_axis).getValueStringAt(ind);
			
			if ( valStr == null ) // this is the case for the Major Mark Axis
				valStr = it.getValueString();
			
			df.format(_axis.l2wE(val)/_axis.getThousScale());
			
			int lblY = rect.height - _drawProp.majorTicLength - insetY - fm.getMaxDescent();
			lblWidth = fm.stringWidth(valStr);

			// don't be too precise to prevent float point rounding errors.
			if ( !_axis.isReversed())
			{
				// Drawn only if the new label's left edge is more than 2 pixels right of the
				// previous right edge: prev at 100, width 30, ends at 115; a 20-wide label at 128
				// starts at 118 > 117, so it is drawn.
				if (prevXPos + prevLblWidth/2  + 2  < pix-lblWidth/2)
				{
					g.drawString(valStr, pix - lblWidth/2, lblY);

					// save this position for overlap testing
					prevXPos = pix;
					prevLblWidth = lblWidth;
				}
			}
			else // reverse is true
			{
				// Mirror of the forward test: labels advance leftward, so the new right edge must
				// stay 2 pixels left of the previous left edge.
				if (prevXPos - prevLblWidth/2 - 2 > pix+lblWidth/2)
				{
					g.drawString(valStr, pix - lblWidth/2, lblY);

					// save this position for overlap testing
					prevXPos = pix;
					prevLblWidth = lblWidth;
				}
			}
		}
	}
	
	/**
	 * Top axis labels will not overlap
	 */
	protected void drawAxisLabelsTop( Graphics g, FontMetrics fm, 
		int insetX, int insetY, Rectangle rect)
	{
		int pix, pixLength, skip, lblWidth;
		int prevXPos = _axis.isReversed() ? Integer.MAX_VALUE : Integer.MIN_VALUE;
		int prevLblWidth = 0;
		String s;

		g.setColor(_drawProp.axisTicColor);

		// how many tics to skip
		s = RMAIO.setPrecision2( _axis.getActMax()/_axis.getThousScale(), _axis.getSigFig());
		lblWidth = fm.stringWidth(s);
		pixLength = Math.abs( _axis.w2l( _axis.getMajorTic()) - _axis.w2l(0));
		// Same skip and overlap rules as the bottom labels, but the text always comes from the
		// iterator.
		skip = (int)(1.1*lblWidth / pixLength + 1);
		
		Axis masterAxis = _viewport.getMasterAxis(0);
		if ( masterAxis == null )
			masterAxis = _axis;
		AxisIterator it = AxisIterators.createAxisIterator(masterAxis, skip*masterAxis.getMajorTic());
		DecimalFormat df = new DecimalFormat();

		while ( it.next() )
		{
			pix = insetX + (int)masterAxis.w2lE(it.getValue());
			if ( pix < insetX|| pix > insetX + _viewport.getWidth() )
				continue;
			
			df.setMaximumFractionDigits(_axis.getSigFig());
			s = it.getValueString();

			// Baseline sits below the top tics by the font's ascent so the text hangs under them.
			int lblY = _drawProp.majorTicLength + insetY + fm.getMaxAscent();
			lblWidth = fm.stringWidth(s);

			// don't be too precise to prevent float point rounding errors.
			if ( !_axis.isReversed())
			{
				if (prevXPos + prevLblWidth/2  + 2  < pix-lblWidth/2)
				{
					g.drawString(s, pix - lblWidth/2, lblY);

					// save this position for overlap testing
					prevXPos = pix;
					prevLblWidth = lblWidth;
				}
			}
			else // reverse is true
			{
				if (prevXPos - prevLblWidth/2 - 2 > pix+lblWidth/2)
				{
					g.drawString(s, pix - lblWidth/2, lblY);

					// save this position for overlap testing
					prevXPos = pix;
					prevLblWidth = lblWidth;
				}
			}
		}
	}

	/**
	 * handles the OK button of the properties dialog
	 */
	class PropertiesOKListener implements ActionListener
	{
		DefaultJPanel _scalePanel;

		PropertiesOKListener(DefaultJPanel scalePanel)
		{
			_scalePanel = scalePanel;
		}

		public void actionPerformed(ActionEvent e)
		{
			onOK();
		}
	}
}
