package hec.io;

/** This class will create and return a HecFile object based on the
 *  given Identifier object, file string or nothing.
*/
public class HecFileFactory{
    HecFile file=null;

    public HecFileFactory(){
        super();
    }

    /**
     * A non-null Identifier takes priority over the string. If both are absent or empty, getFile
     * returns null.
     */
    public HecFileFactory(String fileStringOrUrl,Identifier ident){
        this();
        if(ident!=null){
            file=ident.getFile();
        }
        else if((fileStringOrUrl!=null)&&(fileStringOrUrl.length()>0)){
            FilePath fp = new FilePath(fileStringOrUrl);
            file=new HecFileImpl(fp);
        }
    }

    public HecFile getFile(){
        return file;
    }
}
