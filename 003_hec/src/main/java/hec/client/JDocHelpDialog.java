/*
 * Shows a sequence of HTML help pages in a read-only editor pane, with Prev/Next buttons and
 * Alt+Left/Alt+Right keys stepping through a history list. Each pushJDoc call wraps a title and
 * either literal HTML or a URL in a JDocEntry, appends it to _jDocInfo and displays it through
 * fillForm. fillForm is where _currentIndex, the button states, the window title and the pane
 * contents are set; nextPage and previousPage only pick a neighbouring entry and hand it to
 * fillForm. Clicked links go through linkActivated, which defers loading to a HelpDocLoader on the
 * event queue.
 */
package hec.client;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaImage;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;

public class JDocHelpDialog extends RmaJDialog 
{
	private JButton _prevButton;
	private JButton _nextButton;
    private JEditorPane _editorPane;
    private ButtonCmdPanel  _cmdPanel;
    /**
     * History of JDocEntry objects in the order they were pushed; new entries always go at the
     * end, whatever page is currently shown.
     */
    private List            _jDocInfo = new ArrayList();
    /**
     * Position of the shown entry in _jDocInfo, or -1 before any page is shown and after the only
     * page fails to load.
     */
    private int             _currentIndex = -1;
    
    public JDocHelpDialog(Dialog dialog)
    {
        super(dialog);
        buildControls();
    }
    
    public JDocHelpDialog(Frame frame)
    {
        super(frame);
        buildControls();
    }
    
	protected void buildControls()
	{
		getContentPane().setLayout(new GridBagLayout());

		GridBagConstraints gc;
		
		
		Action action;
		action = new AbstractAction()
		{
			public void actionPerformed(ActionEvent event)
			{
				previousPage();
			}
		};
		action.putValue(Action.SMALL_ICON, RmaImage.getImageIcon("Images/backbutton.gif"));
		action.putValue(Action.NAME, "Prev");
		action.putValue(Action.SHORT_DESCRIPTION, "Previous Page");

		// Row 0 of the content pane holds a nested panel, so the two buttons sit side by side in
		// its own columns 0 and 1 without widening the editor's column.
		JPanel buttonPanel = new JPanel(new GridBagLayout());
        gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.gridwidth = 1;
		gc.weighty = 0.1;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = RmaInsets.insets(5,5,0,5);
		getContentPane().add(buttonPanel, gc);
		
        _prevButton = new JButton(action);
		_prevButton.setVerticalTextPosition(JButton.BOTTOM);
		_prevButton.setHorizontalTextPosition(JButton.CENTER);

		gc.gridx = 0;
		gc.gridy = 0;
		gc.gridwidth = 1;
		gc.weighty = 0.1;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = RmaInsets.insets(5, 5, 0, 5);
		buttonPanel.add(_prevButton, gc);

		
		action = new AbstractAction()
		{
			public void actionPerformed(ActionEvent event)
			{
				nextPage();
			}
		};

		action.putValue(Action.SMALL_ICON, RmaImage.getImageIcon("Images/forwardbutton.gif"));
		action.putValue(Action.NAME, "Next");
		action.putValue(Action.SHORT_DESCRIPTION, "Next Page");
		_nextButton = new JButton(action);
		_nextButton.setVerticalTextPosition(JButton.BOTTOM);
		_nextButton.setHorizontalTextPosition(JButton.CENTER);
        
		gc.gridx = 1;
		gc.gridy = 0;
		gc.gridwidth = 1;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = RmaInsets.insets(5, 5, 0, 5);
		buttonPanel.add(_nextButton, gc);

        
		
		
		_editorPane = new JEditorPane();
		_editorPane.setContentType("text/html");
		_editorPane.setEditable(false);
        
        // Separate constraints for rows 1 and 2: only the editor gets weighty 1.0, so it takes all
        // extra height on resize, while the close-button row is reset to weighty 0.0 but keeps the
        // weightx 1.0 set here.
        GridBagConstraints gc2 = new GridBagConstraints();
		gc2.gridx = 0;
		gc2.gridy = 1;
		gc2.anchor = GridBagConstraints.NORTHWEST;
		gc2.fill = GridBagConstraints.BOTH;
    	gc2.weightx = 1.0;
    	gc2.weighty = 1.0;
        gc2.insets = RmaInsets.insets(5, 5, 0, 5);
		getContentPane().add(new JScrollPane(_editorPane), gc2);
        

        {
        _cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.CLOSE_BUTTON);

            gc2.gridx = 0;
            gc2.gridy = 2;
            gc2.anchor = GridBagConstraints.SOUTHWEST;
            gc2.fill = GridBagConstraints.HORIZONTAL;
            gc2.insets = RmaInsets.insets(5, 5, 0, 5);
            gc2.weighty = 0.0;
            getContentPane().add(_cmdPanel, gc2);
        }
        
                _editorPane.addHyperlinkListener(
            new DocHyperlinkListener(this)
        );
        

        
        /*
        Tell the button command panel who to contact when the command
        buttons are pressed:
         */
        _cmdPanel.addCmdPanelListener(new HtmlTextComponent(this));

        
    	setSize(500,500);
    	setLocationRelativeTo(this.getParent());

        
        
        /*
        Add accelerators for next and previous
         */
        JComponent contentPane = (JComponent)getContentPane();
        
        // The key bindings reuse the buttons' Action objects and, through WHEN_IN_FOCUSED_WINDOW,
        // fire whichever component has focus. Disabling a button does not disable its Action, so
        // the keys can still fire at either end of the history; the range checks in nextPage and
        // previousPage cover that.
        contentPane.getActionMap().put("prev", _prevButton.getAction());
        contentPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
              		put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.ALT_MASK ),"prev");
    	
        contentPane.getActionMap().put("next", _nextButton.getAction());
        contentPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).			 	
              		put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.ALT_MASK ),"next");               
    }
    
    /**
     * The entry keeps the literal HTML, so fillForm sets it as text directly instead of loading a
     * URL.
     */
    public void pushJDoc(String title, String html){
        JDocEntry entry = new JDocEntry(this, title, html);
        _jDocInfo.add(entry);
        fillForm(entry);
    }
    
    void nextPage(){
        int size = _jDocInfo.size();
        // Already at the last entry, e.g. size 3 and index 2: there is nothing to show, so only
        // the button is disabled.
        if(_currentIndex >= size-1){ //make sure we can't go too far forward
            _nextButton.setEnabled(false);
            return;            
        }
        JDocEntry entry = (JDocEntry)_jDocInfo.get(_currentIndex + 1);
        fillForm(entry);
    }
    
    void previousPage(){
        int size = _jDocInfo.size();
        // At index 0, or -1 when the history is empty, there is no earlier page.
        if(_currentIndex <= 0){ //make sure we don't try to go to entry -1
            _prevButton.setEnabled(false);
            return;
        }
        JDocEntry entry = (JDocEntry)_jDocInfo.get(_currentIndex - 1);
        fillForm(entry);
    }
    
    /**
     * File.toURL turns the path into a URL; any exception is printed and nothing is added to the
     * history.
     */
    public void pushJDoc(String title, File file){
        try{
            JDocEntry entry = new JDocEntry(this, title, file.toURL());
            _jDocInfo.add(entry);
            fillForm(entry);
        }catch(Exception e){
            System.out.println("pushJDoc: Exception " + e);}
    }
    public void pushJDoc(String title, URL url){
        JDocEntry entry = new JDocEntry(this, title, url);
        _jDocInfo.add(entry);
        fillForm(entry);
    }

    /**
     * Enables buttons by position, e.g. with 3 entries index 0 enables only Next, index 2 only
     * Prev and index 1 both; a single entry enables neither. The index comes from indexOf, so it
     * is the first entry in the list that equals the one passed.
     */
    protected void fillForm(JDocEntry entry){
        int previousIndex = _currentIndex;
        _currentIndex = _jDocInfo.indexOf(entry);
        // Both start disabled so the state left by the previous page never carries over.
        _nextButton.setEnabled(false);
        _prevButton.setEnabled(false);
        
        //Enable the Next and Previous buttons when needed
        if(_currentIndex == 0){    //if first entry
            if(_jDocInfo.size() > 1){
                _nextButton.setEnabled(true);
            }
        }
        else if( _currentIndex == _jDocInfo.size()-1){ //if last entry 
            if(_currentIndex != 0){   
                _prevButton.setEnabled(true);
            }
        }
        
        else if( _currentIndex > 0){    //if in between first and last entry  
            if(_jDocInfo.size() > 1){
                _nextButton.setEnabled(true);
                _prevButton.setEnabled(true);
            }
        }

        setTitle(entry.title);
        // Entries with text are shown directly; otherwise the URL is loaded with setPage, which
        // can throw IOException.
        if(entry.text != null){
            _editorPane.setText(entry.text);
        }
        else{
            try{
                _editorPane.setPage(entry.url);
            }catch (IOException ex) {
                System.out.println("fillForm: Error loading URL " + entry.url + " Error:" + ex);
                // On a load failure the failed entry is dropped and the previous page is shown
                // again. If there was no previous page, the failed entry is dropped and the
                // history is left empty.
                if(previousIndex < 0){
                    _jDocInfo.remove(entry);
                    _currentIndex = -1;
                    return;
                }
                // The previous entry is read before the failed one is removed because removal can
                // shift indices: going back from index 2 to a failing index 1 gives previousIndex
                // 2, get(2) is read first, and after removal fillForm finds that entry at index 1.
                JDocEntry ex2 = (JDocEntry) _jDocInfo.get(previousIndex);
                _jDocInfo.remove(entry);
                fillForm(ex2);
            }
        }
    }
    
    
    /**
     * Switches to the wait cursor at once and defers the load with invokeLater to a later turn of
     * the event queue; the original cursor is handed to HelpDocLoader along with the URL.
     */
    protected void linkActivated(URL url){
        Cursor cursor = _editorPane.getCursor();
        Cursor waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
        _editorPane.setCursor(waitCursor);
        SwingUtilities.invokeLater(new HelpDocLoader(this, url, cursor) );
    }
		
    /**
     * Package-level access to the pane for other classes in this package.
     */
    static JEditorPane getEditorPane(JDocHelpDialog dialog) {
        return dialog._editorPane;
    }

    /**
     * Opens an empty dialog owned by a new Frame that is never shown.
     */
    public static void main(String[] args) {
		
		new JDocHelpDialog(new Frame()).setVisible(true);
    }
    
}
