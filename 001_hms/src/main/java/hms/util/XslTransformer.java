/*
 * Applies an XSL stylesheet to an XML file and writes the output to a file with an html ending,
 * returning 0 on success or a negative code that names the step that stopped it. transform checks
 * its inputs in order, rewrites the output name, builds a Transformer from the stylesheet with the
 * XML declaration omitted, opens the output stream and runs the transform.
 */
package hms.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

public class XslTransformer {

    public static int transform (String xmlPathAndName, String xslPathAndName,
                                     String outputPathAndName, boolean overWritingIsAllowed) {
        // check user input
        File infileTest = new File(xmlPathAndName);
        // The checks run in order, so an unreadable XML file reports -1 even when the stylesheet
        // is also unreadable.
        if (! infileTest.canRead()) return -1;
        File xslTest = new File(xslPathAndName);
        if (! xslTest.canRead()) return -2;
        if ((outputPathAndName == null) || (outputPathAndName.length() < 1)) return -3;
        // format output name
        if (! outputPathAndName.toLowerCase().endsWith("html")) {
            // substitute .html for existing file extension
            String outPath = NameUtil.getDirectory(outputPathAndName);
            // The ending test is case-insensitive, so a name such as REPORT.HTML is kept as given;
            // any other name gets its base name with an html extension, rejoined to its directory.
            String outBase = NameUtil.getBaseName(outputPathAndName);
            outputPathAndName = NameUtil.joinPath(outPath,NameUtil.withExtension(outBase,"html"));
        }
        File outTest = new File(outputPathAndName);
        // Existence is tested on the rewritten name, so an existing html file blocks the write
        // unless overwriting is allowed.
        if (outTest.exists() && (! overWritingIsAllowed)) return -4;
        if ((outputPathAndName == null) || (outputPathAndName.length() < 1)) return -5;
        // get Transformer objects
        TransformerFactory factory = TransformerFactory.newInstance();
        StreamSource stylesource = new StreamSource(new File(xslPathAndName));
        Transformer transformer = null;
        try {
            // A stylesheet that cannot be compiled returns -6 before any output file is created.
            transformer = factory.newTransformer(stylesource);
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        } catch (TransformerConfigurationException configErr) {
            return -6;
        }
        StreamSource xmlsource = new StreamSource(new File(xmlPathAndName));
        FileOutputStream fileStream = null;
        try {
            // From here the output file exists, so a later failure can leave a partial file on
            // disk; -7 means it could not be opened.
            fileStream = new FileOutputStream(new File(outputPathAndName));
        } catch (FileNotFoundException fnf) {
            return -7;
        }
        StreamResult result;
        if ((transformer != null) && (fileStream != null)) {
            result = new StreamResult(fileStream);
            try {
                // A transform failure returns -8 after closing the stream, ignoring any close
                // error; -9 means only the final close failed.
                transformer.transform(xmlsource,result);
                fileStream.close();
            } catch (TransformerException transErr) {
                try {
                    fileStream.close();
                } catch (IOException closeErr) {
                    // the transform failure is the code reported
                }
                return -8;
            } catch (IOException ioErr) {
                return -9;
            }
        }
        return 0;
    }

}
