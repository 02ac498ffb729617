/*
 * Sends activated hyperlinks to the JDocHelpDialog's linkActivated method. When Swing could not
 * resolve a link to a URL, the link text is rebuilt as a file URL under the JavaDoc home.
 */
package hec.client;

import hec.io.JavaDocParser;

import java.net.URL;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

class JDocHyperlinkListener implements HyperlinkListener
{
    final JDocHelpDialog dialog;
    JDocHyperlinkListener(JDocHelpDialog adaptee) 
    {		
        dialog = adaptee;		
    }
    public void hyperlinkUpdate(HyperlinkEvent e) {			
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            URL url = e.getURL();
            // getURL is null when the href could not be resolved, so the raw description is used
            // instead.
            if (url == null) {
                String desc = e.getDescription();
                String home = JavaDocParser.getJavaDocHome();
                // Every leading ../ is stripped, so ../../pkg/A.html becomes pkg/A.html. That path
                // is appended directly to the home, so the home needs its own trailing separator.
                while (desc.startsWith("../")) {
                    desc = desc.substring(3); //drop '../'
                }
                String s = "file:"+ home + desc;
                try {
                    url = new URL(s);
                }
                catch (Exception ex) {
                    System.out.println("error creating URL " + s + " Error:"+ex);
                    return;
                }
                    
            }
            dialog.linkActivated(url);
        }
    }
}
