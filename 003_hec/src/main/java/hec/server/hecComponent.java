package hec.server;

import java.io.BufferedReader;
import java.io.BufferedWriter;

import rma.util.RMAIO;

/**
 * Contains a means to get, set name and description which have been defined in hecNamedType objects.
 *<p>
 * <p>Title: hecComponent</p>
 */
public class hecComponent
    extends hecNamedType {

  protected boolean _modified=false;

  /**
   * constructor
   */
  public hecComponent() {
  }

  /**
   * Set whether modified
   * @param modified whether modified
   */
  public void setModified(boolean modified)
  {
    _modified=modified;
  }

  /**
   * whether is modified
   * @return boolean
   */
  public boolean isModified()
  { return _modified; }


  /**
   * Writes data to a file
   * @param bufferedWriter BufferedWriter
   */
  public boolean writeData(BufferedWriter bufferedWriter)
  {
    try{
      // Each entry is written on its own line.
      String str = "Comp Name= " + _name;
      bufferedWriter.write(str,0,str.length());
      bufferedWriter.newLine();

      str = "Comp Desc= " + _description;
      bufferedWriter.write(str,0,str.length());
      bufferedWriter.newLine();

      str = "Comp EndData";
      bufferedWriter.write(str,0,str.length());
      bufferedWriter.newLine();
          // The modified flag is cleared only after all three writes succeed.
          setModified(false);
          return true;
    } catch (Exception e) {
      System.out.println("Exception: " + e.getMessage());
      System.out.println("Error in writing component file");
      return false;
    }
  }


  /**
   * Reads data from the given reader.
   *
   * @param bufferedReader BufferedReader
   */
  public boolean readData(BufferedReader bufferedReader)
  {
    String subName;
    String line;
    try{
      // Reading stops at "Comp EndData" or at end of input; both return true, so a missing end
      // marker is not reported.
      for(line = bufferedReader.readLine();line != null;line = bufferedReader.readLine()){
        subName = RMAIO.getType(line,"=");
        String subString = RMAIO.getParam(line,"=");
        try{
          // Keys are matched exactly; an unknown key is skipped and a repeated key overwrites the
          // earlier value.
          if(subName.compareTo("Comp Name") == 0){
            _name = subString;
          }
        } catch (Exception ex)
        {
           throw ex;
        }
        try{
          if(subName.compareTo("Comp Desc") == 0){
            _description = subString;
          }
        } catch (Exception ex)
        {
           throw ex;
        }
        try{
          if(subName.compareTo("Comp EndData") == 0){
            return(true);
          }
        } catch (Exception ex)
        {
           throw ex;
        }

      }
      return(true);
    } catch (Exception e) {
      // Any exception, including a line that RMAIO cannot split, makes the read return false with
      // fields possibly half updated.
      System.out.println("Error in reading hec component file");
      System.out.println("Exception: " + e.getMessage());
      return(false);
    }
  }


}
