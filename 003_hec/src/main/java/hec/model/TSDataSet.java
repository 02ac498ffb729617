package hec.model;

import hec.io.HecFile;
import hec.io.Identifier;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

/**
 * A manager of time series records (a model's input, output or observed data): the records are
 * kept, read and written by its BaseTSDataSet, in the manager's file; it makes the records of
 * the class TSRecordImplFactory is set to.
 */
public class TSDataSet extends Manager implements TSRecordCreator
{
    public static final String FILE_EXT = ".tsd";

    private final transient BaseTSDataSet _dataSet = new BaseTSDataSet();

    public TSDataSet()
    {
        super();
        _dataSet.setTSRecordCreator(this);
    }

    public TSDataSet(String name)
    {
        this();
        setName(name);
    }

    @Override
    public void init()
    {
    }

    /** the records and their reading and writing */
    public BaseTSDataSet getBaseTSDataSet()
    {
        return _dataSet;
    }

    public TSRecord createTSRecord()
    {
        return TSRecordImplFactory.createTSRecord(this, 0);
    }

    @Override
    public void setName(String name)
    {
        super.setName(name);
        if (_dataSet != null)
            _dataSet.setName(name);
    }

    @Override
    public boolean readFile(Identifier id)
    {
        if (id == null || id.getFile() == null)
            return false;
        HecFile file = id.getFile();
        BufferedReader br = file.getBufferedReader();
        if (br == null || !_dataSet.readFile(br))
            return false;
        super.readFile(id);
        super.setName(_dataSet.getName());
        setDescription(_dataSet.getDescription());
        return true;
    }

    @Override
    public boolean writeFile(Identifier id)
    {
        if (id == null || id.getFile() == null)
            return false;
        BufferedWriter bw = id.getFile().getBufferedWriter();
        if (bw == null)
            return false;
        super.writeFile(id);
        _dataSet.setName(getName());
        _dataSet.setDescription(getDescription());
        boolean ok = _dataSet.writeFile(bw);
        try
        {
            bw.close();
        }
        catch (IOException e)
        {
            return false;
        }
        if (ok)
            setModified(false);
        return ok;
    }
}
