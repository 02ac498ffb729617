package com.ixnebex.animation.dialogs;

import com.ixnebex.client.BrowserI18n;
import com.ixnebex.ui.VCRButtonPanel;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import rma.swing.RmaJDialog;

/**
 * Modal dialog for choosing a position on a slider, with the first, last and chosen values shown
 * as labels and player buttons to step or play through the positions. Subclasses say what a
 * position stands for.
 */
public abstract class AbstractSliderSelector extends RmaJDialog implements SliderDialog
{
	private static final long serialVersionUID = 1L;

	protected JSlider _slider = new JSlider();
	protected JLabel _startLbl = new JLabel();
	protected JLabel _endLbl = new JLabel();
	protected JLabel _selectedLbl = new JLabel("", JLabel.CENTER);
	protected ChangeListener _sliderListener = new ChangeListener()
	{
		public void stateChanged(ChangeEvent e)
		{
			updateCurrentLabelAction();
		}
	};
	private VCRButtonPanel _vcrPanel;
	private boolean _canceled = true;

	public AbstractSliderSelector(Frame parent)
	{
		super(parent, true);
		buildControls();
	}

	public AbstractSliderSelector(Dialog parent)
	{
		super(parent, true);
		buildControls();
	}

	private void buildControls()
	{
		JPanel labels = new JPanel(new BorderLayout());
		labels.add(_startLbl, BorderLayout.WEST);
		labels.add(_selectedLbl, BorderLayout.CENTER);
		labels.add(_endLbl, BorderLayout.EAST);
		JPanel center = new JPanel(new BorderLayout());
		center.add(labels, BorderLayout.NORTH);
		center.add(_slider, BorderLayout.CENTER);
		_vcrPanel = new VCRButtonPanel(this);
		center.add(_vcrPanel, BorderLayout.SOUTH);
		getContentPane().add(center, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton ok = BrowserI18n.getI18n("NewObjectDialog.OkButton").createJButton();
		JButton cancel = BrowserI18n.getI18n("NewObjectDialog.CancelButton").createJButton();
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		ok.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				_canceled = false;
				stopPlay();
				setVisible(false);
			}
		});
		cancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				_canceled = true;
				stopPlay();
				setVisible(false);
			}
		});
		_slider.addChangeListener(_sliderListener);
	}

	public JSlider getSlider()
	{
		return _slider;
	}

	/** @return true unless the dialog was closed with OK */
	public boolean isCanceled()
	{
		return _canceled;
	}

	public int getPlayDelay()
	{
		return _vcrPanel.getPlayDelay();
	}

	public int getFastForwardStepSize()
	{
		return _vcrPanel.getFfStepSize();
	}

	/** Shows what the slider's position stands for in the selected label. */
	protected abstract void updateCurrentLabelAction();

	public abstract void fillForm();

	public abstract void setPaused(boolean paused);

	/** Plays from the position on. */
	public abstract void play(int startPos);

	public abstract void stopPlay();
}
