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
    JDocEntry(JDocHelpDialog adaptee,String  str, String str2) 
    {		
        dialog = adaptee;
	title = str;
	text = str2 ;
    }

    /**
     * Entry for a resolved URL. Its text stays null.
     */
    JDocEntry(JDocHelpDialog adaptee, String l, URL u) {    
        dialog = adaptee;
        title = l;
        url = u;
    }
}
