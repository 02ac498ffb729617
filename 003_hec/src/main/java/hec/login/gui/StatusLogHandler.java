/*
 * Copies log records at INFO or above into the login dialog's status area. Each record's message
 * goes on its own line, followed by the attached exception's message when there is one. Records
 * above INFO, such as WARNING or SEVERE, are shown bold red, INFO records use default styling, and
 * records below INFO are dropped.
 */
package hec.login.gui;

import java.awt.Color;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

class StatusLogHandler extends Handler
{
        final AbstractLoginDialog dialog;

    StatusLogHandler(AbstractLoginDialog parent)
    {
        super();
        dialog = parent;
    }

    @Override
    public void publish(LogRecord record)
    {

        // Compares numeric level values; for example FINE (500) is below INFO (800) and is
        // skipped.
        if (record.getLevel().intValue() >= Level.INFO.intValue())
        {
            StringBuilder msgBuild = new StringBuilder();
            msgBuild.append(record.getMessage() + "\n");
            Throwable e = record.getThrown();
            try
            {
                if (e != null)
                {
                    msgBuild.append(e.getMessage() + "\n");
                }
            }
            catch (SecurityException ex)
            {
                throw ex;
            }
            // messages above INFO are shown in bold red
            if (record.getLevel().intValue() > Level.INFO.intValue())
            {
                SimpleAttributeSet params = new SimpleAttributeSet();
                StyleConstants.setForeground(params, Color.RED);
                StyleConstants.setBold(params, true);
                dialog.addStatus(msgBuild.toString(), params);
            }
            else
            {
                dialog.addStatus(msgBuild.toString());
            }
        }
    }

    /**
     * Nothing is buffered here, so flush and close have no work to do.
     */
    @Override
    public void flush()
    {
    }

    @Override
    public void close() throws SecurityException
    {
    }
}
