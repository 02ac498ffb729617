/*
 * Maps the numeric error codes of the CodeBase database library to explanatory text, and prints
 * each code with its text. getErrorCodeString is a pure lookup. printErrorString wraps it: it
 * fetches the text, then passes the code and the text through one shared MessageFormat to standard
 * output.
 */
package hec.io;

import java.text.MessageFormat;

public class CodebaseErrorTable
{
	/**
	 * Pattern that puts the code in parentheses before the text, so for -64 printErrorString
	 * writes "(-64) File Find Error. File was not found as specified".
	 */
	private static MessageFormat messageFormat = new MessageFormat("({0}) {1}");

	/** Returns the equivalent string for the passed in code base error
		code.
	*/
	public static String getErrorCodeString(int ErrCode)
	{
		String errorString;

		// Each case assigns its text and breaks, so exactly one message is chosen. File I/O codes
		// run from -10 to -70, data file codes sit in the -200s and index and tag codes in the
		// -300s. Codes -61 to -69 refine the general open error -60. Case order has no effect on
		// which text a code gets.
		switch (ErrCode)
		{
			case -10:
				errorString = "Closing File Error, An error occurred while attempting to close a file";
				break;
			case -20:
				errorString = "Creating File Error, This error could be caused by specifying an illegal file name, attempting to create a file that is open, having a full directory, or by having a disk problem. This error also results when the operating system doesn't have enough file handles.";
				break;
			case -30:
				// Several messages contain embedded newlines, so the printed text can span more
				// than one line.
				errorString = "Determinig File Length, Ac error occurred while attempting to determine the length of a file.  This error occurs\nwhen CodeBase runs out of valid file handles.";
				break;
			case -40:
				errorString = "Setting File Length, An error occurred while setting the length of a file. This error occurs when an aplication\ndoes not have write access to the file or is out of disk space.";
				break;
			case -50:
				errorString = "Locking File, An error occurred while trying to lock a file.  Generally this error occurs when the Code4::lockEnforce\nvariable is set to true and an attempt is made to modify an unlocked record.   This error can occur when File4::lock is called\nmore than once for the same set of bytes without calling File4::unlock between the calls to File4::lock.";
				break;
			case -60:
				errorString = "Open File Error, A general file failure occurred opening a file. This error may also include of the -6x errors of the selected compiler or OS does not allow for distinguishing between various file errors.";
				break;
			case -62:
				errorString = "Access Error Opening File. Invalid open mode was specified.  This would usually occur\nif there was a discrepancy between CodeBase and the implementation on a compiler or operating system.";
				break;
			case -61:
				errorString = "Permission Error Opening File. Permission to open the file as specified was denied.\nFor example, another user may have the file opened exclusively.";
				break;
			case -63:
				errorString = "File Handle Count Overflow. The maximum file handle count was exceeded.";
				break;
			case -64:
				errorString = "File Find Error. File was not found as specified";
				break;
			case -69:
				errorString = "Duplicate Instance. An attempt to open a duplicate instance of a file has been denied. The Code4::singleOpen setting influences how duplicate accessing of a file from within the same executable is performed.\nIndicates one of two possibilities\n\n1. An open request has occurred but an active data handle in the same executable is inhibiting the open\n2. In a client-server configuration, a different client application has explicitly requested and has been granted\nexclusive client-access to the specified file.";
				break;
			case -70:
				errorString = "Reading File Error:  An error occurred while reading a file.  This could be caused by calling Data4:go with a \nnonexistent record number.";
				break;
			case -200:
				errorString = "File is not a Data File: Attempting to opena file as a .DBF data file when the file is not actually a true data file.  If the file\n is a data file, this error indicates that the file header and possibly the data are corrupt.";
				break;
			case -210:
				errorString = "Unrecognized Field Name: A function, such as Data4::Field, was called with a field name not present in the data file";
				break;
			case -220:
				errorString = "Unrecognized Field Type: A data field had an unrecognized field type.  The field type of each field is specified in the data file header";
				break;
			case -230:
				errorString = "Record Length too Large: The total record length is too large.  The maximum is USHRT_MAX-1, which is 65534 for most compilers";				
				break;			
			case -240:
				errorString = "Record Append Attempt Past End of File";
				break;			
			case -250:
				errorString = "Seeking: This error can occur if int Data4::Seek(double) tries to do a seek on a non-numeric tag.";
				break;
			case -300:
				errorString = "Tag Entry Missing: A tag entry was not located. This error occurs when a key, corresponding to a data file record,\nshould be in a tag but is not.";
				break;
			case -310:
				errorString = "Not a Correct Index File: This error indicates that a file specified as an indes file is note a true index file. \nSome internal index file inconsistency was detected.";
				break;
			case -330:
				errorString = "Tag Name not Found: The Tag name specified is not an actual tag name.  Make sure the name is correct and that the\ncorresponding index file is open.";
				break;
			case -340:
				errorString = "Unique Key Error: An attempt was made to add a record or create an index file that would have resulted in a duplicate\nkey for a unique key tag.  In addition, Tag4::unique returned e4unique, or when creating an index file,\nthe member TAG4INFO.unique specified e4unique";
				break;
			case -350:
				errorString = "Tag Information is Invalid: Usually occurs when calling Data4::create or Index4::create with invalid information in the input TAG4INFO structure";
				break;
			case -490:
				errorString = "Unrecognized Value - A character sequence was not recongnized as a dBase constant, field name, or function.";
				break;
			// Any code not listed, including 0 and positive values, falls here, so the method
			// never returns null.
			default:
				errorString = "Can't find Error Code in Codebase Information manual";
		}
		return errorString;
	}

	public static void printErrorString(int errorCode) {
		Object[] args = new Object[2];
		// The code is turned into a string before formatting so that MessageFormat inserts it as
		// is. An Integer argument would go through the locale's number format, which can add
		// grouping separators to codes of four or more digits.
		args[0] = Integer.toString(errorCode);
		// An unknown code still prints, with the default text, for example "(5) Can't find Error
		// Code in Codebase Information manual".
		args[1] = getErrorCodeString(errorCode);
		// The message goes to System.out rather than System.err and is not returned to the caller.
		System.out.println(messageFormat.format(args));
	}

} // end CodeBaseErrorTable
