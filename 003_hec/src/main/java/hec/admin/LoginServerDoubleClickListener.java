/*
 * Mouse listener that shows the details of the selected entry in a login-server dialog when the
 * user double-clicks; single clicks do nothing.
 */
package hec.admin;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LoginServerDoubleClickListener extends MouseAdapter {
    final LoginServerInfoJDialog dialog;
        
    LoginServerDoubleClickListener ( LoginServerInfoJDialog dialog )
    {
        super();
        this.dialog = dialog;
    }  
    public void mouseClicked ( MouseEvent e )  {
        if (e.getClickCount() == 2)
        {
            dialog.showSelectedDetails();
        }
    }
}
