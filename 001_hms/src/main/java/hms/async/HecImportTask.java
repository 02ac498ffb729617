package hms.async;

import hms.ErrorProcessor;
import hms.model.data.DataManager;

import java.util.concurrent.Callable;

/**
 * Callable that imports an HEC1 input file into a new project. It passes on the import result
 * code, or -1 after an exception.
 */
public class HecImportTask implements Callable {

    private String fileName;   // HEC1 input file name
    private String projectName;
    private String startDate;
    private String endDate;
    private String options;
    
    /** constructor constructor
     * @param s String HEC1 input file name
     * @param s2 String new project name
     * @param s3 String start date
     * @param s4 String end date
     * @param s5 String import options
     */    
    public HecImportTask (String s, String s2,String s3, String s4, String s5) {
        fileName = s;
        projectName = s2;
        startDate = s3;
        endDate = s4;
        options = s5;
    }
    
    /** compute task HEC1 import (could fail?)
     *  @return Integer return value 0 means OK, -1 means exception, other means couldn't import
     */
    public Integer compute () {
        try {
            // All five strings are passed through unchanged, with no validation here.
            int result = DataManager.getProject().importHEC1(fileName, projectName, startDate, endDate, options);
            return new Integer(result);
        } catch (Throwable e) {
            ErrorProcessor.notifyError(e);
            return new Integer(-1);
        }
    }

    @Override
    public Object call () {return compute(); }
    
}
