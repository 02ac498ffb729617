package hec.webedit.client;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import rma.swing.RmaInsets;
import rma.util.AbstractTimeInterval;

/**
 * @see TimeWindowEditor
 */
public class WebEditTimeWindowPanel extends JPanel
{
	/**
	 * Panel with the Time Window button and labels for the start, end and current time. It
	 * notifies TimeWindowListeners when the user confirms a new window.
	 */
	private JLabel m_startTimeLabel;
	private JLabel m_endTimeLabel;
	private JLabel m_currentTimeLabel;
	
	private Date m_startDate;
	private Date m_endDate;
	private AbstractTimeInterval m_lookBackInterval;
	private AbstractTimeInterval m_lookAheadInterval;

	private Timer m_updateCurrentTimeTimer = null;

    private boolean m_relativeTimeWindow;

	public WebEditTimeWindowPanel()
	{
		buildLayout();
		startCurrentTimeTimer();
	}

	private void buildLayout()
	{
		setLayout(new GridBagLayout());

		// Time Window button
		JButton timeWindowButton = new JButton("Time Window...");
		timeWindowButton.addActionListener(new TimeWindowButtonListener2(this));
		GridBagConstraints btnGBC = new GridBagConstraints();
		btnGBC.gridx = 0; btnGBC.gridy=1;
		btnGBC.weighty = 1;
		btnGBC.fill = GridBagConstraints.HORIZONTAL;
		btnGBC.anchor = GridBagConstraints.SOUTHWEST;
		btnGBC.insets = RmaInsets.INSETS5555;
		add(timeWindowButton, btnGBC);

		// Start Time
		m_startTimeLabel = new JLabel("Start: Undefined");
		GridBagConstraints startLabelGBC = new GridBagConstraints();
		startLabelGBC.gridx = 0; startLabelGBC.gridy=2;
		startLabelGBC.fill = GridBagConstraints.HORIZONTAL;
		startLabelGBC.anchor = GridBagConstraints.SOUTHWEST;
		startLabelGBC.insets = RmaInsets.INSETS5555;
		add(m_startTimeLabel, startLabelGBC);

		// End Time
		m_endTimeLabel = new JLabel("End: Undefined");
		GridBagConstraints endLabelGBC = new GridBagConstraints();
		endLabelGBC.gridx = 0; endLabelGBC.gridy=3;
		endLabelGBC.fill = GridBagConstraints.HORIZONTAL;
		endLabelGBC.anchor = GridBagConstraints.SOUTHWEST;
		endLabelGBC.insets = RmaInsets.INSETS5555;
		add(m_endTimeLabel, endLabelGBC);

		// Current Time
		m_currentTimeLabel = new JLabel("Current: Undefined");
		GridBagConstraints currentTimeGBC = new GridBagConstraints();
		currentTimeGBC.gridx = 0; currentTimeGBC.gridy=4;
		currentTimeGBC.fill = GridBagConstraints.HORIZONTAL;
		currentTimeGBC.anchor = GridBagConstraints.SOUTHWEST;
		currentTimeGBC.insets = RmaInsets.INSETS5555;
		add(m_currentTimeLabel, currentTimeGBC);

	}

	private void startCurrentTimeTimer()
	{
		updateCurrentTime();

		if (m_updateCurrentTimeTimer == null)
		{
			// Updates the current-time label every 1000 ms on the Swing event thread. The null
			// check makes sure only one timer is created.
			m_updateCurrentTimeTimer = new Timer(1000, new CurrentTimeTickListener(this));
			m_updateCurrentTimeTimer.start();
		}
	}

	@Override
	public void addNotify()
	{
		super.addNotify();
		if (m_updateCurrentTimeTimer != null && !m_updateCurrentTimeTimer.isRunning())
		{
			updateCurrentTime();
			m_updateCurrentTimeTimer.start();
		}
	}

	@Override
	public void removeNotify()
	{
		if (m_updateCurrentTimeTimer != null)
		{
			m_updateCurrentTimeTimer.stop();
		}
		super.removeNotify();
	}
	// Start and end time getters

	public Date getStartDate()
	{
		// In relative mode the dates are recomputed from the current time on every call, so two
		// calls can give different values. Without a look-back interval the specific date is kept.
		Date startDateTemp = m_startDate;
        if (m_relativeTimeWindow && m_lookBackInterval != null)
 		{
         	long previousInterval =
             	m_lookBackInterval.getPreviousInterval(System.currentTimeMillis());
			startDateTemp = new Date(previousInterval);
 		}
		return startDateTemp;
	}

	public Date getEndDate()
	{
		Date endDateTemp = m_endDate;
        if (m_relativeTimeWindow && m_lookAheadInterval != null)
 		{
         	// In relative mode the end is the next interval boundary after the current time.
         	long nextInterval =
             	m_lookAheadInterval.getNextInterval(System.currentTimeMillis());
			endDateTemp = new Date(nextInterval);
 		}
		return endDateTemp;
	}

	/**
	 * Overrides method in JPanel.  Returns the minimum size as the
	 * preferred size of this panel.
	 * @return Dimension
	 */
	@Override
	public Dimension getPreferredSize()
	{
		// The preferred size is the minimum size, which keeps the panel compact in layouts.
		return getMinimumSize();
	}

	public void updateCurrentTime()
	{
		m_currentTimeLabel.setText( "Current: " + formatDate(new Date()) );
	}

	private String formatDate(Date d)
	{
		if (d == null) return "Undefined";
		// The displayed times use the application time zone instead of the JVM default.
		DateFormat df = new SimpleDateFormat("EEE MMM dd HH:mm zzz yyyy");
		df.setTimeZone(TimeZoneHelper.getTimeZone());
		return df.format(d);
	}

	/**
	 * This method is called when the Time Window button
	 * is pressed.
	 */
	public void actionTimeWindow()
	{
		// Assumes the panel sits inside a WebEditBaseFrame; in any other window the cast fails.
		WebEditBaseFrame frame =
			(WebEditBaseFrame) SwingUtilities.windowForComponent(this);

		TimeWindowEditor editor = new TimeWindowEditor(frame, this.m_relativeTimeWindow);
		editor.setLocationRelativeTo(frame);

		// Set the time fields to the current
		editor.setSpecificTimes(m_startDate, m_endDate);
		editor.setRelativeIntervals(m_lookBackInterval, m_lookAheadInterval);

		// Show the time window editor.  Block until either
		// canceled or OK is hit.
		editor.setVisible(true);

		// If the user canceled, then just return and don't set any
		// values.
		if (editor.isCanceled()) return;

		// If the user provided values, then set the class members.

        m_relativeTimeWindow = editor.isRelativeTimeWindow();
		// The specific dates and intervals are all kept whatever the mode, so switching modes
		// later keeps the other settings.
		m_startDate = editor.getStartDate();
		m_endDate = editor.getEndDate();
		m_lookBackInterval = editor.getLookBackInterval();
		m_lookAheadInterval = editor.getLookAheadInterval();

		// Update the labels
		updateTimeLabels();

		// Save these values
		saveProperties();

        // Pass the time window to the form builder
        FormComponentBuilder.setTimeWindow(getStartDate(),getEndDate());

		// Fire a time window changed event.
		TimeWindowChangedEvent event = new TimeWindowChangedEvent(this, getStartDate(), getEndDate());
		// The event carries the effective dates, which are relative dates if that mode is set.
		fireTimeWindowChanged(event);
	}

	/**
	 * This method saves the start and end times to the
	 * WebEditProperties object at WebEditProperties.getWebEditProperties().
	 * Also, the WebEditProperties.store() method is called to store
	 * the properties.
	 */
	public void saveProperties()
	{
		WebEditProperties webEditProperties =
			WebEditProperties.getWebEditProperties();

		// Dates are saved in this pattern in the application time zone, for example "05Mar2021
		// 1430". A null date or interval leaves the saved entry unchanged.
		SimpleDateFormat sdf = new SimpleDateFormat("ddMMMyyyy HHmm");
		sdf.setTimeZone(TimeZoneHelper.getTimeZone());

		if ( m_startDate != null)
		{
			String startDate = sdf.format(m_startDate);
			startDate = (startDate == null ? "" : startDate); // prevents null pointer exception
			webEditProperties.put("StartTime", startDate);
		}

		if ( m_endDate != null)
		{
			String endDate = sdf.format(m_endDate);
			endDate = (endDate == null ? "" : endDate); // prevents null pointer exception
			webEditProperties.put("EndTime", endDate);
		}

		webEditProperties.put("RelativeTimeWindow", Boolean.toString(this.m_relativeTimeWindow));
		
		if ( m_lookBackInterval != null) {
			webEditProperties.put("LookBack", m_lookBackInterval.toString());
		}
		if ( m_lookAheadInterval != null) {
			webEditProperties.put("LookAhead", m_lookAheadInterval.toString());
		}
		

		webEditProperties.store();
	}

	/**
	 * Loads the saved window into the panel and passes it to the form builder. It fires no change
	 * event.
	 */
	public void fillForm()
	{
		WebEditProperties prop = WebEditProperties.getWebEditProperties();
		m_startDate = prop.getStartDate();
		m_endDate = prop.getEndDate();
		m_lookBackInterval = prop.getLookBackInterval();
		m_lookAheadInterval = prop.getLookAheadInterval();
		this.m_relativeTimeWindow = prop.isRelativeTimeWindow();
		updateTimeLabels();
		
        FormComponentBuilder.setTimeWindow(getStartDate(),getEndDate());
	}

	private void updateTimeLabels()
	{
		// An undefined date shows as "Undefined".
		m_startTimeLabel.setText("Start: " + formatDate( this.getStartDate() ));
		m_endTimeLabel.setText("End:  " + formatDate( this.getEndDate() ));
	}

	// EVENT FIRING AND LISTENERS

	protected void fireTimeWindowChanged(TimeWindowChangedEvent evt)
	{
		// The listener list stores class/listener pairs, which is why the loop steps by 2 and
		// calls the listener at i+1.
		Object[] listeners = listenerList.getListenerList();

		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i-=2)
		{
			if (listeners[i] == TimeWindowListener.class)
			{
				((TimeWindowListener)listeners[i+1]).timeWindowChanged(evt);
			}
		}
	}

	/**
	 * Add a time window listener to this panel.
	 */
	public void addTimeWindowListener(TimeWindowListener listener)
	{
		listenerList.add(TimeWindowListener.class, listener);
	}

	/**
	 * Removes a time window listener from this panel.
	 */
	public void removeTimeWindowListener(TimeWindowListener listener)
	{
		listenerList.remove(TimeWindowListener.class, listener);
	}

}
