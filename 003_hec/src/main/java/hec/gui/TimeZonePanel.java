/*
 * Swing panel for picking a time zone from either eight fixed U.S. and GMT offsets or every Java
 * time zone ID, with a globe image shifted to the chosen hour offset. The two radio buttons decide
 * which list the combo index refers to. timeZoneComboAction turns that index into a whole-hour
 * offset, through the parallel U.S. arrays or TimeZone.getRawOffset. When the offset changes it
 * starts a background scroll runnable, which can reach the private drawing code through
 * drawGlobeOf. getSelectedTimeZone and getHoursOffset read the same radio state and index, so they
 * depend on the combo holding the list that matches the selected radio.
 */
package hec.gui;

import hec.lang.NamedType;

import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;

import rma.swing.RmaImage;
import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJRadioButton;
import rma.swing.event.ReflectListener;

/**
 * Defines a panel to select a timezone.
 *
 */
public class TimeZonePanel extends AbstractEditorPanel 
{

    private final String USE_DLS = "Time Zone DOES Use Daylight Savings";
    private final String NOUSE_DLS = "Time Zone DOES NOT Use Daylight Savings";
    private final String TAB_NAME = "Time Zone";

    private static final int SCROLL_LEFT   =   0;
    private static final int SCROLL_RIGHT  =   1;

    /**
     * Static, so each panel's initLayout overwrites it from its own image width; a 2400-pixel-wide
     * image gives 100, one twenty-fourth per hour.
     */
    private static int NUM_PIXELS_PER_TIME_ZONE = 100; // recalculated from the actual image width during layout
    

    /**
     * Filled only by buildDefaultTimeZoneList, so they stay null when the list constructor is
     * used.
     */
    String[] m_timeZoneIds = null;
    String[] m_timeZones = null;
    /**
     * Parallel to m_usGmtOffsets: the label at index i names the offset at index i, so both arrays
     * must keep the same length and order.
     */
    String [] m_usTimeZones = { 
                                "(GMT -10:00) Hawaii", 
                                "(GMT -09:00) Alaska",
                                "(GMT -08:00) Pacific Time", 
                                "(GMT -07:00) Mountain Time", 
                                "(GMT -06:00) Central Time", 
                                "(GMT -05:00) Eastern Time", 
                                "(GMT -04:00) Atlantic Time", 
                                "(GMT -00:00) Greenwich Mean Time"
                              };
    int[] m_usGmtOffsets = {-10, -9, -8, -7, -6, -5, -4, 0};
    
    private int m_defaultTimeZoneIndex=-1;
    private int m_selectedTimeZoneIndex=-1;

    /**
     * Hour offset the globe was last asked to show; it starts at 0, matching the GMT image drawn
     * in initLayout.
     */
    private int _oldHoursOffset;

    private List<TimeZone> timeZoneList;
    
    protected RmaJComboBox timeZoneCombo = new RmaJComboBox(); 
    JLabel useDayLightSavings = new JLabel(USE_DLS );

    JLabel globeImageLabel = null;

    ImageIcon m_globeImage = null;

    protected JRadioButton _usTzRadio = new RmaJRadioButton("U.S. Time Zones",true);
    protected JRadioButton _intTzRadio = new RmaJRadioButton("International Time Zones");
    
    /** 
     * Constructs a TimeZonePanel that holds the given time zones.
     * @param timeZones The time zones to hold
     */
    public TimeZonePanel(List<TimeZone> timeZones)
    {
        super();
        timeZoneList = timeZones;
        initLayout();
    }

    /** 
     * Constructs a TimeZonePanel that displays all global time zones.
     */
    public TimeZonePanel()
    {
        super();
        // The ID and label arrays must exist before any international selection, because
        // timeZoneComboAction indexes m_timeZoneIds directly.
        buildDefaultTimeZoneList();
        initLayout();
    }
    
    private void initLayout()
    {
        this.setLayout( new GridBagLayout() );

        // create the settings panel
        JPanel settingsPanel = new JPanel( new GridBagLayout() );
        settingsPanel.setBorder( BorderFactory.createTitledBorder( "Settings" ) );

        // add the settings panel
        GridBagConstraints c = new GridBagConstraints( 0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, 
                                                       GridBagConstraints.HORIZONTAL, RmaInsets.insets( 5, 5, 0, 5 ), 0, 0 );
        // The same constraint object c is reused for the settings panel and its first radio, so
        // both take cell (0,0) with 5-pixel insets in their own containers.
        this.add( settingsPanel, c );

        // add the settings panel elements
        settingsPanel.add( _usTzRadio, c );
        c.gridx = 1;
        settingsPanel.add( _intTzRadio, c );
        
        // add the time zone combo box
        c.gridy = 1;
        c.gridx = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = 2;
        // The combo starts with the U.S. list because the U.S. radio is created already selected.
        timeZoneCombo.setModel( new DefaultComboBoxModel( m_usTimeZones ) );
        settingsPanel.add( timeZoneCombo, c );

        // load in the image (its width determines the pixels per time zone)
        m_globeImage = RmaImage.getImageIcon( "Images/globe.gif" );
        NUM_PIXELS_PER_TIME_ZONE = m_globeImage.getIconWidth() / 24;
        // create the panel that will hold the image
        JPanel imagePanel = new JPanel( new GridBagLayout() );
        globeImageLabel = new JLabel( m_globeImage );
        imagePanel.add( globeImageLabel, new GridBagConstraints( 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, RmaInsets.insets( 0, 0, 0, 0 ), 0, 0 ) );

        // add the image panel
        this.add( imagePanel,   new GridBagConstraints( 0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, RmaInsets.insets( 5, 5, 0, 5 ), 0, 0 ) );
        this.add( useDayLightSavings,new GridBagConstraints( 0, 2, 2, 1, 1.0, 0.0, GridBagConstraints.SOUTHWEST,  GridBagConstraints.HORIZONTAL, RmaInsets.insets( 5, 5, 5, 5 ), 0, 0 ) );   
        
        imagePanel.setBorder( new BevelBorder( BevelBorder.LOWERED ) );

        // Index 7, the last U.S. entry (GMT). It replaces any index buildDefaultTimeZoneList
        // stored for the JVM default zone, so the check below always passes.
        m_defaultTimeZoneIndex = m_usGmtOffsets.length-1;

        if ( m_defaultTimeZoneIndex != -1 )
        {
            m_selectedTimeZoneIndex = m_defaultTimeZoneIndex;
            // The combo listener is attached only further down, so this selection does not run
            // timeZoneComboAction.
            timeZoneCombo.setSelectedIndex( m_defaultTimeZoneIndex );

           // set the background image based on the default timezone
            TimeZone gmtTimeZone = TimeZone.getTimeZone("GMT");
            // GMT's raw offset is 0 ms, so the globe is first drawn unshifted.
            int offset = gmtTimeZone.getRawOffset() / 3600000;
            drawGlobe( offset );
        }

        // The ButtonGroup makes the two radios mutually exclusive, so only one list is active at a
        // time.
        ButtonGroup bg = new ButtonGroup();
        bg.add(_intTzRadio);
        bg.add(_usTzRadio);
        TimeZoneRadioListener tzrl = new TimeZoneRadioListener(this);
        _intTzRadio.addActionListener(tzrl);
        _usTzRadio.addActionListener(tzrl);
        _intTzRadio.setMnemonic('I');
        _usTzRadio.setMnemonic('U');
        
        // The combo action is bound by the method name as a string, so renaming
        // timeZoneComboAction is not caught by the compiler.
        timeZoneCombo.addActionListener( new ReflectListener( this, "timeZoneComboAction" ) );
        timeZoneCombo.setModifiable(true);
        
        // Runs once to set the label. With index 7 (offset 0) and _oldHoursOffset still 0, delta
        // is 0 and no scroll thread starts.
        timeZoneComboAction();
    }

    /**
     * Builds one label per Java time zone ID, in the order getAvailableIDs returns them. It also
     * records the index of the JVM default zone in m_defaultTimeZoneIndex.
     */
    protected void buildDefaultTimeZoneList()
    {
        m_timeZoneIds     =TimeZone.getAvailableIDs();
        m_timeZones       =new String[m_timeZoneIds.length];

        Object tmpTimeZone;

        int offset;

        tmpTimeZone = TimeZone.getDefault();
        
        for ( int i=0; i < m_timeZoneIds.length; i++ )
        {
            TimeZone timeZone=TimeZone.getTimeZone(m_timeZoneIds[i]);

            // Integer division truncates toward zero, so only whole hours remain: +5:30
            // (19,800,000 ms) becomes 5 and -3:30 becomes -3.
            offset =timeZone.getRawOffset() / 3600000;
            
            if( ((TimeZone)tmpTimeZone).getID().equals( m_timeZoneIds[i] ) )
                m_defaultTimeZoneIndex = i;

            m_timeZones[i]=
                        "(GMT " +  offset + ") " + m_timeZoneIds[i];

            // Negative offsets already print their minus sign, while zero and positive ones get an
            // explicit plus. For example, -5 gives "(GMT -5:00) America/New_York" and 0 gives
            // "(GMT +0:00) UTC".
            if(offset<0)
            {
                m_timeZones[i]="(GMT " + offset + ":00" + ") " + m_timeZoneIds[i];
            }
            else
            {
                m_timeZones[i]="(GMT +" + offset + ":00) " + m_timeZoneIds[i];
            }
        }
        
    }
    
    /**
     * Reads the combo index against the list the radio selects and updates the daylight-savings
     * label. It then records the new offset and index, and starts a scroll only when the
     * whole-hour offset changed. It assumes a selection exists; index -1 falls outside both
     * arrays.
     */
    public void timeZoneComboAction()
    {
        int selectedIndex=-1;
        int oldHoursOffset=0;
        int hoursOffset=0;
        
        if( _intTzRadio.isSelected() )
        {
            selectedIndex = timeZoneCombo.getSelectedIndex();
            String timeZoneId = m_timeZoneIds[selectedIndex];

            TimeZone timeZone = TimeZone.getTimeZone(timeZoneId);

            if(timeZone.useDaylightTime())
            {
                useDayLightSavings.setText(USE_DLS);
            }
            else
            {
                useDayLightSavings.setText(NOUSE_DLS);
            }

            hoursOffset = TimeZone.getTimeZone(timeZoneId).getRawOffset() / 3600000;

            oldHoursOffset = _oldHoursOffset;
        }
        else
        {
            selectedIndex = timeZoneCombo.getSelectedIndex();
            // The U.S. entries are fixed offsets, so this mode always reports no daylight savings.
            useDayLightSavings.setText( NOUSE_DLS );
            hoursOffset = m_usGmtOffsets[selectedIndex];
            oldHoursOffset = _oldHoursOffset;
        }

        useDayLightSavings.repaint();

        // Recorded before the thread starts, so a quick second selection measures its delta from
        // this offset even if the previous scroll is still running.
        _oldHoursOffset = hoursOffset;

        m_selectedTimeZoneIndex = selectedIndex;

        // For example, Pacific (-8) to Eastern (-5) gives delta 3, with old -8 and new -5 passed
        // to the runnable. Two entries with the same whole-hour offset give delta 0 and leave the
        // globe alone.
        int delta=hoursOffset - oldHoursOffset;
        int newHoursOffset = hoursOffset;

        if(delta==0)
            return;
        
        // scroll the globe on its own thread
        TimeZoneScrollRunnable tzsr = new TimeZoneScrollRunnable(this,delta,oldHoursOffset,newHoursOffset);
        (new Thread(tzsr,"Globe Drawing Thread")).start();
    }

    /**
     * This panel keeps nothing on the NamedType, so filling does nothing and savePanel always
     * reports success.
     */
    @Override
    public void fillPanel(NamedType selectedOption)
    {
    }

    
    @Override
    public String getTabname()
    {
        return TAB_NAME;
    }

    @Override
    public boolean savePanel(NamedType typeToSave)
    {
        return true;
    }

    public void fillPanel()
    {
    }

    /**
     * Returns null when nothing is selected or the index lies outside the active list. U.S. mode
     * builds a custom ID instead: index 2 gives "GMT-8:00", a fixed-offset zone with no daylight
     * rules.
     */
    public TimeZone getSelectedTimeZone()
    {
        int selectedIndex = timeZoneCombo.getSelectedIndex();
        TimeZone timeZone = null;
        
        if(_intTzRadio.isSelected())
        {
            if( selectedIndex >= 0 && selectedIndex < m_timeZoneIds.length )
            {
                timeZone = TimeZone.getTimeZone(m_timeZoneIds[selectedIndex]);
            }
        }
        else
        {
            if(selectedIndex >= 0 && selectedIndex < m_usTimeZones.length)
            {
                timeZone = TimeZone.getTimeZone("GMT" +Integer.toString(m_usGmtOffsets[selectedIndex]) +":00");
            }
        }
        return timeZone;
    }

    /**
     * Matches the ID against the international IDs only. The found index is applied only if it
     * also fits the combo's current model, so with the eight U.S. entries loaded only indexes 0 to
     * 7 take effect. A null zone or no match leaves the selection unchanged.
     */
    public void setSelectedTimeZone(TimeZone tz)
    {
        if ( tz == null )
        {
            return;
        }
        int selectedIndex = -1;
        for ( int i=0; i<m_timeZoneIds.length; i++ )
        {
            if ( m_timeZoneIds[i].equals( tz.getID() ) )
            {
                selectedIndex = i;
            }
        }
        if ( (selectedIndex > -1 ) && ( selectedIndex < timeZoneCombo.getModel().getSize()) )
        {
            // Changing the selected index makes the combo fire an action event, which runs
            // timeZoneComboAction and may scroll the globe.
            timeZoneCombo.setSelectedIndex( selectedIndex );
        }
    }
    
    public void setInternationalDefault(boolean bvalue)
    {
        // Unlike doClick, setSelected fires no ActionEvent, so the radio listener is not notified
        // by this call.
        _intTzRadio.setSelected(bvalue);
    }
    
    public void setInternationalOnly()
    {
        // doClick(0) presses the radio with no delay, so its action listeners run as for a user
        // click. The radios are then hidden and their parent settings panel loses its titled
        // border.
        _intTzRadio.doClick(0);
        _intTzRadio.setVisible(false);
        _usTzRadio.setVisible(false);
        ((JComponent)_usTzRadio.getParent()).setBorder(null);
    }

    
    /**
     * Draws the globe based on the specified hours offset.
     * @param hoursOffset an <code>int</code> specifying the time offset.
     */
    private void drawGlobe( int hoursOffset )
    {
        // Two copies of the image are drawn side by side so the globe wraps around. With 100 px
        // per zone, offset +3 puts the copies at -300 and 2100, and offset -5 puts them at 500 and
        // -1900.
        int width = m_globeImage.getIconWidth();
        int height = m_globeImage.getIconHeight();
    
        // ImageIcon reports -1 for an image that did not load, in which case nothing is drawn.
        if(width < 0 || height < 0)
            return;
    
        BufferedImage buff = new BufferedImage(width,height,BufferedImage.TYPE_INT_RGB);
        int x,y;
        // In both branches the two copies are exactly 24 zones apart, so together they cover the
        // buffer. With offset 0 the else branch places them at -24 zones and 0, which shows the
        // image unshifted.
        if (hoursOffset > 0)
        {
            x = -1 * Math.abs(hoursOffset) * NUM_PIXELS_PER_TIME_ZONE;
            y = (24 - Math.abs(hoursOffset)) * NUM_PIXELS_PER_TIME_ZONE;
        }
        else
        {
            y = Math.abs(hoursOffset) * NUM_PIXELS_PER_TIME_ZONE;
            x = -1 * (24 - Math.abs(hoursOffset)) * NUM_PIXELS_PER_TIME_ZONE;
        }
        
        Graphics2D g = (Graphics2D)buff.getGraphics();
        Rectangle clip_r = new Rectangle(0,0,m_globeImage.getIconWidth(),m_globeImage.getIconHeight());
                             
        g.setClip(clip_r.x,clip_r.y,clip_r.width,clip_r.height);
        AffineTransform at = new AffineTransform(); // identity
        g.translate(x, 0);
        g.drawImage(m_globeImage.getImage(), at, null);
        // Undoes the first translate, so the second copy's position y is measured from the buffer
        // origin.
        g.translate(-1 * x, 0);
        g.translate(y, 0);
        g.drawImage(m_globeImage.getImage(), at, null);
        globeImageLabel.setIcon(new ImageIcon(buff,""));
        globeImageLabel.repaint();
    }  
    
    /**
     * Returns the hours offset currently selected
     */
    public int getHoursOffset()
    {
        // In U.S. mode, returns -1 when nothing is selected; -1 is not among the U.S. offsets, so
        // it cannot be mistaken for one. The international branch uses the index saved by the last
        // timeZoneComboAction, not the combo's current index, and truncates half-hour zones as
        // elsewhere.
        int retval=-1;
        if(_usTzRadio.isSelected())
        {
            if( timeZoneCombo.getSelectedIndex() < 0 )
            {
                return retval;
            }
            retval = m_usGmtOffsets[timeZoneCombo.getSelectedIndex()];
        }
        else
        {
            retval = TimeZone.getTimeZone(m_timeZoneIds[m_selectedTimeZoneIndex]).getRawOffset() / 3600000;
        }
        return retval;
    }
    
    public static void main( String[] args )
    {
        // Demo that shows the panel inside a PanelEditor. If the system look and feel cannot be
        // set, the exception is ignored and Swing's default look stays.
        try
        {
            UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName() );
            
        }
        catch ( Exception ex )
        {
        }

        PanelEditor pe = new PanelEditor( (Frame)null, true );
        TimeZonePanel tzp = new TimeZonePanel();
        pe.addPanel( tzp );
        pe.setTitle( "Select Time Zone" );
        pe.pack();
        pe.setVisible( true );
    }

    /**
     * Static package-level access to the private drawGlobe for other classes in hec.gui.
     */
    static void drawGlobeOf( TimeZonePanel tzp, int hoursOffset )
    {
        tzp.drawGlobe(hoursOffset);
    }
}
