package hec.client;

import java.net.URL;

class JDocEntry
{
    public String title;
    public String text;
    public URL url;
    final JDocHelpDialog dialog;
    /**
     * Entry for a page's text. Its url stays null.
     */
    JDocEntry(JDocHelpDialog adaptee,String  pageTitle, String pageText) 
    {		
        dialog = adaptee;
	title = pageTitle;
	text = pageText ;
    }

    /**
     * Entry for a resolved URL. Its text stays null.
     */
    JDocEntry(JDocHelpDialog adaptee, String label, URL u) {    
        dialog = adaptee;
        title = label;
        url = u;
    }
}
