package com.ixnebex.ui;

import com.ixnebex.animation.dialogs.AbstractSliderSelector;
import com.ixnebex.client.BrowserI18n;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * Panel containing VCR-type play, fast forward, etc, buttons for playing a
 * slider's data in reverse or forward.
 */

public class VCRButtonPanel extends JPanel
{
   /** Slider value set to starting position */
   public static final int SKIP_TO_BEGINING = 0;
   /** Pause any current action */
   public static final int PAUSE = 1;
   /** Unpause a paused action */
   public static final int UNPAUSE = 2;
   /** Stop any current play */
   public static final int STOP = 3;
   /** Step play forward from current slider position */
   public static final int PLAY = 4;
   /** Fast forward play from current slider position */
   public static final int FAST_FORWARD = 5;
   /** Slider moving to newly selected position */
   public static final int SLIDER = 6;
   /** Step back one slider position */
   public static final int STEPBACK = 7;
   /** Step forward one slider position */
   public static final int STEPFORWARD = 8;
   /** Slider value set to max position */
   public static final int SKIP_TO_END = 9;

   /** State of play while above actions are taken */
   int STATE = STOP;

   /**
    * Each button's action command is its numeric action code as text, which the shared listener
    * parses back to pick the action.
    */
   private JButton _rewindButton,
                   _stepBackButton;

   private JToggleButton _pauseButton;

   private JButton _stopButton,
                   _playButton,
                   _stepForwardButton,
                   _fastForwardButton,
                   _skipForwardButton;

   /** play delay in milliseconds for fast forward */
   private int _ffDelay = 100;
   /** play delay in milliseconds for normal play */
   private int _playDelay = 1000;
   /** delay in milliseconds between frames in animation */
   private int _currentDelay = 0;

   /** fast forward animation step size */
   private int _ffStepSize = 5;
   /** current animation step size */
   private int _currentStepSize = 1;

   /**
    * Slider owner that does the actual playing, pausing and stopping; this panel only sets delays,
    * step sizes and slider values.
    */
   private AbstractSliderSelector _parent;

	/**
	 * Constructor: Creates a VCR Button panel showing buttons for play, fast
    * forward, stop, etc; with a slider (specified in the parent class) defining
    * the temporal interval.  The buttons will perform actions on the slider
    * specified by the parent.
    *
	 * @param parent  The parent panel that contains the slider that will
    *                be controlled by this button set.
	 */
	public VCRButtonPanel( AbstractSliderSelector parent )
	{
		super( new GridBagLayout() );
      _parent = parent;

		buildControls();
	}

	/**
	 * Creates the VCR buttons
	 */
	protected void buildControls()
	{
      // Zero margins keep the icon buttons compact; the 2-pixel top inset spaces the row from
      // whatever sits above it.
      Insets   mgIns   = new Insets(0,0,0,0),
               buttIns = new Insets(2,0,0,0);

		_rewindButton = BrowserI18n.getI18n( "DateSliderDialog.SkipBackButton" ).createJButton();
      _rewindButton.setMargin( mgIns );
      _rewindButton.setActionCommand( String.valueOf( SKIP_TO_BEGINING ));
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;
      // All buttons share row 2 and equal weightx, so extra width is spread evenly and the buttons
      // stay centered in their cells.
      gbc.gridy = 2;
      gbc.insets = buttIns;
      gbc.anchor = GridBagConstraints.CENTER;
      gbc.fill = GridBagConstraints.NONE;
      gbc.weightx = 1;
      gbc.weighty = 0;
      add( _rewindButton, gbc );

		_stepBackButton = BrowserI18n.getI18n( "DateSliderDialog.StepBackButton" ).createJButton();
      _stepBackButton.setMargin( mgIns );
      _stepBackButton.setActionCommand( String.valueOf( STEPBACK ));
      gbc.gridx = 1;
      gbc.gridy = 2;
      gbc.insets = buttIns;
      gbc.anchor = GridBagConstraints.CENTER;
      gbc.fill = GridBagConstraints.NONE;
      gbc.weightx = 1;
      gbc.weighty = 0;
      add( _stepBackButton, gbc );

		_pauseButton = BrowserI18n.getI18n( "DateSliderDialog.PauseButton" ).createJToggleButton();
      _pauseButton.setMargin( mgIns );
      _pauseButton.setActionCommand( String.valueOf( PAUSE ));
      gbc.gridx = 2;
      gbc.gridy = 2;
      gbc.insets = buttIns;
      gbc.anchor = GridBagConstraints.CENTER;
      gbc.fill = GridBagConstraints.NONE;
      gbc.weightx = 1;
      gbc.weighty = 0;
      add( _pauseButton, gbc );

		_stopButton  = BrowserI18n.getI18n( "DateSliderDialog.StopButton" ).createJButton();
      _stopButton.setMargin( mgIns );
      _stopButton.setActionCommand( String.valueOf( STOP ));
      gbc.gridx = 3;
      gbc.gridy = 2;
      gbc.insets = buttIns;
      gbc.anchor = GridBagConstraints.CENTER;
      gbc.fill = GridBagConstraints.NONE;
      gbc.weightx = 1;
      gbc.weighty = 0;
      add( _stopButton, gbc );

		_playButton  = BrowserI18n.getI18n( "DateSliderDialog.PlayButton" ).createJButton();
      _playButton.setMargin( mgIns );
      _playButton.setActionCommand( String.valueOf( PLAY ));
      gbc.gridx = 4;
      gbc.gridy = 2;
      gbc.insets = buttIns;
      gbc.anchor = GridBagConstraints.CENTER;
      gbc.fill = GridBagConstraints.NONE;
      gbc.weightx = 1;
      gbc.weighty = 0;
      add( _playButton, gbc );

		_fastForwardButton = BrowserI18n.getI18n( "DateSliderDialog.FastForwardButton" ).createJButton();
      _fastForwardButton.setMargin( mgIns );
      _fastForwardButton.setActionCommand( String.valueOf( FAST_FORWARD ));
      gbc.gridx = 5;
      gbc.gridy = 2;
      gbc.insets = buttIns;
      gbc.anchor = GridBagConstraints.CENTER;
      gbc.fill = GridBagConstraints.NONE;
      gbc.weightx = 1;
      gbc.weighty = 0;
      add( _fastForwardButton, gbc );

		_stepForwardButton = BrowserI18n.getI18n( "DateSliderDialog.StepForwardButton" ).createJButton();
      _stepForwardButton.setMargin( mgIns );
      _stepForwardButton.setActionCommand( String.valueOf( STEPFORWARD ));
      gbc.gridx = 6;
      gbc.gridy = 2;
      gbc.insets = buttIns;
      gbc.anchor = GridBagConstraints.CENTER;
      gbc.fill = GridBagConstraints.NONE;
      gbc.weightx = 1;
      gbc.weighty = 0;
      add( _stepForwardButton, gbc );

		_skipForwardButton = BrowserI18n.getI18n( "DateSliderDialog.SkipToEndButton" ).createJButton();
      _skipForwardButton.setMargin( mgIns );
      _skipForwardButton.setActionCommand( String.valueOf( SKIP_TO_END ));
      gbc.gridx = 7;
      gbc.gridy = 2;
      gbc.insets = buttIns;
      gbc.anchor = GridBagConstraints.CENTER;
      gbc.fill = GridBagConstraints.NONE;
      gbc.weightx = 1;
      gbc.weighty = 0;
      add( _skipForwardButton, gbc );

		addListeners();
	}

   /**
    * sets delay in milliseconds  for normal play animation.
    */
   public void setPlayDelay( int playDelay )
   { _playDelay = playDelay; }


   /**
    * sets delay in milliseconds  for fast forward animation.
    */
   public void setFfDelay( int fastForwardDelay )
   { _ffDelay = fastForwardDelay; }

	/**
	 * Adds a shared action listener to all the VCR buttons.
	 *
	 */
	protected void addListeners()
	{
		//one listener per all
		ActionListener al = new ActionListener()
      {
			public void actionPerformed( ActionEvent e )
         {
				Object obj = e.getSource();
				if( obj instanceof AbstractButton )
            {
					AbstractButton button = (AbstractButton) obj;
					String cmdStr = button.getActionCommand();
System.out.println( "actionPerformed:got button press " + cmdStr );
               // A command that is not a number is ignored rather than mapped to an action.
               int cmd = -1;
               try { cmd = Integer.parseInt( cmdStr ); }
               catch( NumberFormatException nfe ) { return; }

               // The pause toggle fires with command PAUSE either way, so a deselected toggle is
               // treated as UNPAUSE.
               if( button==_pauseButton && !_pauseButton.isSelected() )
               { cmd = UNPAUSE; }

               // While paused, play and fast forward are ignored; the pause toggle must be
               // released first.
               if( _pauseButton.isSelected() && (cmd==PLAY || cmd==FAST_FORWARD) )
               { return; }

               if( cmd==STOP )
               {
                  _parent.stopPlay();
                  // STATE records the last play mode so step and skip actions know whether to
                  // resume playing afterwards.
                  STATE = STOP;
                  return;
               }

               if( cmd==STEPFORWARD )
               {
                  _parent.stopPlay();
                  // Stepping goes through setCurrentPosition so the forward buttons are disabled
                  // when the step reaches the maximum.
                  setCurrentPosition( _parent.getSlider().getValue() + 1 );
                  // Resuming only happens after normal play; a fast forward in progress is stopped
                  // by the step and not restarted.
                  if( STATE==PLAY )
                  {
                     _currentDelay = _playDelay;
                     _currentStepSize = 1;
                     // Play restarts one position behind the new slider value.
                     _parent.play( _parent.getSlider().getValue() - 1 );
                  }
                  return;
               }

               if( cmd==STEPBACK )
               {
                  _parent.stopPlay();
                  setCurrentPosition( _parent.getSlider().getValue() - 1 );
                  if( STATE==PLAY )
                  {
                     _currentDelay = _playDelay;
                     _currentStepSize = 1;
                     _parent.play( _parent.getSlider().getValue() - 1 );
                  }
                  return;
               }

               if( cmd==SKIP_TO_END )
               {
                  _parent.stopPlay();
                  // Reaching the end leaves nothing to play, so the state is reset to STOP and no
                  // resume is attempted.
                  STATE = STOP;
                  setCurrentPosition( getMaxValue() );
                  return;
               }

               if( cmd==SKIP_TO_BEGINING )
               {
                  _parent.stopPlay();
                  setCurrentPosition( getMinValue() );
                  if( STATE==PLAY )
                  {
                     _currentDelay = _playDelay;
                     _currentStepSize = 1;
                     // Unlike the step actions, play resumes from the minimum itself, not one
                     // position before it.
                     _parent.play( _parent.getSlider().getValue() );
                  }
                  return;
               }

               if( cmd==PLAY )
               {
   					_currentDelay = _playDelay;
                  _currentStepSize = 1;
   					// Delay and step size are set before play starts, so the parent reads the rate
   					// chosen for this mode.
   					play( getCurrentPosition() );
   					STATE = PLAY;
                  return;
   				}

               if( cmd==FAST_FORWARD )
               {
   					_currentDelay = _ffDelay;
                  // Fast forward advances by _ffStepSize positions per frame at _ffDelay; with the
                  // defaults 5 positions every 100 ms against 1 every 1000 ms for play.
                  _currentStepSize = _ffStepSize;
   					play( getCurrentPosition() );
   					STATE = FAST_FORWARD;
                  return;
   				}

               if( cmd==PAUSE )
               { _parent.setPaused( true ); return; }

               if( cmd==UNPAUSE )
               { _parent.setPaused( false ); return; }
            }
         }
      };

		// A single listener serves all eight buttons; it tells them apart only by action command
		// and, for pause, by source.
		_rewindButton.addActionListener( al );
		_pauseButton.addActionListener( al );
		_stopButton.addActionListener( al );
		_playButton.addActionListener( al );
		_fastForwardButton.addActionListener( al );
		_skipForwardButton.addActionListener( al );
      _stepBackButton.addActionListener( al );
      _stepForwardButton.addActionListener( al );
	}

    /**
     * stop any animation/play occurring in the slider.
     */
    public void stopPlay()
    {
        // Stopping also releases the pause toggle so the next play is not ignored as paused.
        if( _pauseButton.isSelected() )
        { _pauseButton.setSelected( false ); }
        // A delay of 0 marks that no animation rate is in effect.
        _currentDelay = 0;
    }

   /**
    * return delay, in milliseconds, for current rate of animation.
    */
   public int getDelay()
   { return _currentDelay; }


   /**
    * return delay, in milliseconds, for normal play animation.
    */
   public int getPlayDelay()
   { return _playDelay; }


   /**
    * return delay, in milliseconds, for fast forward animation.
    */
   public int getFfDelay()
   { return _ffDelay; }

   /**
    * return true if animation is paused.
    */
   public boolean isPaused()
   { return _pauseButton.isSelected(); }

   /** Return the current slider value position */
   public int getCurrentPosition()
   { return _parent.getSlider().getValue(); }


   /** Set the current slider value position and sets the Forward buttons to enabled/disabled
    * if at max position - will disable
    */
   public void setCurrentPosition( int position )
   {
      // A position past the maximum is not applied to the slider; it only disables the forward
      // buttons.
      if( position <= getMaxValue() )
      {
         // Only a position strictly below the maximum leaves room to move forward; at the maximum
         // the forward buttons are turned off.
         if( position < getMaxValue() )
         { setCanGoForward( true ); }
         else
         { setCanGoForward( false ); }

         _parent.getSlider().setValue( position );
         return;
      }

      setCanGoForward( false );
   }

   /**
    * Sets the fast forward step size for the animated slider sweep.
    */
   public void setFfStepSize( int stepSize )
   { _ffStepSize = stepSize; }

   /**
    * Gets the fast forward step size for the animated slider sweep.
    */
   public int getFfStepSize()
   { return _ffStepSize; }

   /** Returns the current step size, at least 1 */
   public int getStepSize()
   {
      // A step size below 1 is raised to 1 and stored, so callers never get a zero or negative
      // step.
      if( _currentStepSize < 1 )
      { _currentStepSize = 1; }
      return _currentStepSize;
   }

   /** convenience method to return the minimum value of slider */
   public int getMinValue()
   { return _parent.getSlider().getMinimum(); }

   /** convenience method to return the maximum value of slider */
   public int getMaxValue()
   { return _parent.getSlider().getMaximum(); }

	/**
	 * Utility method for carrying out a play operation on the date slider.
	 *
	 * @param startingPosition  start date slider position
	 */
	protected void play( int startingPosition )
	{
		_parent.play( startingPosition );
	}

   /** set forward buttons (play, ff, step forward and last) on and off - used when the slider
    * is on the last slider position value
    */
   public void setCanGoForward( boolean tf )
   {
      _playButton.setEnabled( tf );
      _fastForwardButton.setEnabled( tf );
      _stepForwardButton.setEnabled( tf );
      _skipForwardButton.setEnabled( tf );
      // Turning forward buttons off also resets STATE, so a later step or rewind does not restart
      // play.
      if( !tf )
      { STATE = STOP; }  // cannot move forward from a "stopped" state
   }
}
