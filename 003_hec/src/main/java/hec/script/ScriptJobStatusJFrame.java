/*
 * Shows a scheduler's job status lines in a list, with its log directory in the label above.
 * setRMIScheduler must come before fillForm, since fillForm does nothing while no scheduler is
 * set. Only the Refresh button calls fillForm here, so the caller fills the first view itself.
 */
package hec.script;

import hec.csinterface.RMIScheduler;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The jobs of an application server's scheduler, one line a job, with the scheduler's log
 * directory; Refresh reads them again.
 */
public class ScriptJobStatusJFrame extends JFrame
{
    private RMIScheduler _scheduler;
    private final JList _jobs = new JList();
    private final JLabel _logDir = new JLabel(" ");

    public ScriptJobStatusJFrame()
    {
        super("Scheduled Jobs");
        getContentPane().add(_logDir, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(_jobs), BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton refresh = new JButton("Refresh");
        JButton close = new JButton("Close");
        buttons.add(refresh);
        buttons.add(close);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        refresh.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                fillForm();
            }
        });
        close.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                dispose();
            }
        });
        setSize(500, 300);
    }

    public void setRMIScheduler(RMIScheduler scheduler)
    {
        _scheduler = scheduler;
    }

    public void fillForm()
    {
        // Without a scheduler the frame keeps its blank label and an empty list.
        if (_scheduler == null)
            return;
        try
        {
            Vector status = _scheduler.jobsStatus();
            // A null status from the scheduler is shown as an empty list, which also clears the
            // rows shown before.
            _jobs.setListData(status == null ? new Vector() : status);
            _logDir.setText("Log directory: " + _scheduler.getLogDirectory());
        }
        catch (RemoteException e)
        {
            // On a remote failure the list keeps the rows it last showed, and only the label
            // reports the error.
            _logDir.setText("Scheduler not reachable: " + e.getMessage());
        }
    }
}
