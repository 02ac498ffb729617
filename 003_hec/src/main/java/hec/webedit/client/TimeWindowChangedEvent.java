package hec.webedit.client;

import java.util.Date;
import java.util.EventObject;

/**
 * Defines an event for use when changing the time window
 */
public class TimeWindowChangedEvent extends EventObject {
  private Date m_startDate, m_endDate;

  /**
   * Constructs an event object with a source panel, start date, and end date.
   * @param source The time window panel that generated the event.
   */
  public TimeWindowChangedEvent(WebEditTimeWindowPanel source, Date startDate, Date endDate) {
    super(source);
    m_startDate = startDate;
    m_endDate = endDate;
    }

  /**
   * Returns the starting date of this event
   * @return A date object of the starting date.
   */
  public Date getStartDate(){
    return m_startDate;
    }

  /**
   * Returns the ending date of this event
   * @return A date object of the ending date.
   */
  public Date getEndDate(){
    return m_endDate;
    }
  }
