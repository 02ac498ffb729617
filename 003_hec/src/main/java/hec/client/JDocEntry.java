package hec.client;

import java.net.URL;

class JDocEntry
{
    public String label;
    public String target;
    public URL url;
    final JDocHelpDialog dialog;
    /**
     * Entry for a target string. Its url stays null.
     */
    JDocEntry(JDocHelpDialog adaptee,String  str, String str2) 
    {		
        dialog = adaptee;
	label = str;
	target = str2 ;
    }

    /**
     * Entry for a resolved URL. Its target stays null.
     */
    JDocEntry(JDocHelpDialog adaptee, String l, URL u) {    
        dialog = adaptee;
        label = l;
        url = u;
    }
}
