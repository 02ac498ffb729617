/*
 * Serializable status holder for an RMI app: it keeps a start time, a workspace list and the app.
 * It either opens a RmiAppInfoJDialog with those values or renders them as text. Setters fill the
 * fields; displayStatus and toString only read them.
 */
package hec.admin;

import hec.csinterface.RmiApp;
import hec.csinterface.RmiWorkspace;

import java.awt.Frame;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Vector;

public class RmiAppStatus implements StatusObject, Serializable {

    Vector _wkspList;
    RmiApp _ra;
    String _startTime = null;
    
    public RmiAppStatus() {
        super();
    }
    
    /**
     * Names the dialog class that displayStatus opens.
     */
    public String getClassName(){
        return "hec.admin.RmiAppInfoJDialog";
    }

    public void displayStatus(Frame frame){
        RmiAppInfoJDialog ai = new RmiAppInfoJDialog(frame);
        ai.setStartTime(_startTime);
        ai.setWkspList(_wkspList);
        ai.setRmiApp(_ra);
        ai.setVisible(true);
    }
    
    public void setWkspList(Vector wl){
        _wkspList = wl;
    }

    public void setStartTime(String st){
        _startTime = st;
    }
    
    public void setRmiApp(RmiApp ra){
        _ra = ra;
    }

    public String toString(){
        StringBuffer sb = new StringBuffer();
        
        sb.append("Started:");
        sb.append(_startTime);
        
        // Without a list the text is only the start line; a null start time prints as "null".
        if(_wkspList == null)
            return sb.toString();
            
        String wkspName;
        Object o;
        RmiWorkspace wksp;
        int totalWs = 0;
        for(int i = 0; i < _wkspList.size(); i++){
            o = _wkspList.elementAt(i);

            // Elements that are not RmiWorkspace instances are skipped and not counted.
            if (o instanceof RmiWorkspace) {
                wksp = (RmiWorkspace) o;
                try {
                    wkspName = wksp.getTitleName();
                    sb.append("\nWorkspace: " + wkspName);
                    // Joins the workspace URL with its name, spaces replaced by underscores: the
                    // name "My Wksp" gives the suffix "My_Wksp".
                    sb.append("\nWorkspace URL: " + wksp.getUrl() + wksp.getName().replace(' ', '_'));
                    totalWs++;

                } catch (RemoteException re) {
                    // A remote failure leaves this workspace out of the count, though its title
                    // line may already be in the text.
                    System.out.println("error getting wksp name for " + o + " error "+ re);
                }
            

            }

        }
        sb.append("\nTotal Number of Workspaces:" + totalWs);
        
        return sb.toString();
    }
}
