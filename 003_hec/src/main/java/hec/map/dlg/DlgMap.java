/*
 * Loads a vector map of nodes, areas and lines, with their attributes, from a fixed-column text
 * file and exposes it as one map object with a geographic extent. On first load the text file is
 * parsed and at the same time written to a binary file beside it, and later loads read that binary
 * file instead. The parser and the binary reader fill the same fields in the same order, so the
 * binary layout is exactly the sequence of values that loadAsciiWriteBin writes and loadBin reads
 * back. Both then compute a bounding box for each line and for the whole map, which becomes the
 * map extent.
 */
package hec.map.dlg;

import hec.io.HecFile;
import hec.io.Identifier;
import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.MapObjectInterface;
import hec.map.WorldPt;
import hec.map.WorldRect;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

import rma.util.RMAIO;

/**
 * A map object that holds its nodes, areas and lines in per-type vectors plus three flat pools of
 * points, line references and attributes. load fills them once, guarded by the inherited _loaded
 * flag, and unload clears them again.
 */
public class DlgMap extends MapObject 
implements Serializable, MapObjectInterface{
    /**
     * Set to true at the end of both loadBin and loadAsciiWriteBin, and never set to false in this
     * class.
     */
    boolean _isUTM;
    String _title;
    /**
     * Corner points of the map, four in geographic form and four in the UTM form. Both loaders
     * fill them in the order SW, NW, NE, SE, and any coordinate read as exactly zero is replaced
     * by negative infinity.
     */
    WorldPt _swUTM;
    WorldPt _seUTM;
    WorldPt _nwUTM;
    WorldPt _neUTM;
    WorldPt _sw;
    WorldPt _se;
    WorldPt _nw;
    WorldPt _ne;
    /**
     * Counts of records actually read. _numPts, _numAttrib and _numILines are also the next free
     * index in the matching pool, so the pools may hold null slots past these counts.
     */
    int _numNodes;
    int _numAreas;
    int _numLines;
    int _numPts;
    int _numAttrib;
    int _numILines;
    /**
     * Nodes, areas and lines are stored one object per record at their record index. Points,
     * attributes and line references are flat pools shared by every record. A record finds its own
     * entries as a run that starts at its pt0, attrib0 or line0 index and holds numPts, numAttrib
     * or numLines entries.
     */
    Vector _nodeVec;
    Vector _areaVec;
    Vector _lineVec;
    Vector _ptVec;
    Vector _attribVec;
    Vector _ilineVec;
    /**
     * Coefficients of the transform applied to every stored coordinate: e = a1*x + a2*y + a3 and n
     * = a1*y - a2*x + a4. Together they form a scale-and-rotate step followed by an offset.
     */
    private double _a1, _a2, _a3, _a4;
    /**
     * Bounding box of all lines. It is built at the end of loading and passed to setExtent.
     */
    private WorldRect _rc;

    public DlgMap(String name) {
        super(name);
        initialize();
    }

    public DlgMap(MapIdentifier id) {
        super(id);
        initialize();
    }

    public DlgMap() {
        initialize();
    }

    /**
     * Each constructor calls this so that every container exists before load runs. The loaders
     * call setSize and setElementAt on the vectors, and copy and growToRect on _rc, so none of
     * these fields may be null.
     */
    void initialize() {

        _swUTM = new WorldPt();
        _seUTM = new WorldPt();
        _nwUTM = new WorldPt();
        _neUTM = new WorldPt();
        _sw = new WorldPt();
        _se = new WorldPt();
        _nw = new WorldPt();
        _ne = new WorldPt();
        _nodeVec = new Vector();
        _areaVec = new Vector();
        _lineVec = new Vector();
        _ptVec = new Vector();
        _attribVec = new Vector();
        _ilineVec = new Vector();
        _rc = new WorldRect();

    }

    /**
     * Returns a new one-element vector holding this map, so the whole map is treated as a single
     * element.
     */
    public Vector getElements() {
        Vector vec = new Vector();
        vec.addElement(this);
        return vec;
    }

    public String toString() {
        return("Dlg map " + getName());
    }

    /**
     * Builds a new rectangle from the _rc edges, so a caller that changes the result does not
     * change the map's own box.
     */
    public WorldRect getExtent() {
        return new WorldRect(_rc.w, _rc.n, _rc.e, _rc.s);
    }

    /**
     * Turns a fixed-width text field into a double and returns 0 for an empty string. A null
     * argument throws NullPointerException at the length check.
     */
    public double parseDouble(String s) {

        double x = 0;
        String substr = s;

        try {
            if (substr.length() == 0) {
                return x;
            }
        } catch (Exception ex) {
            throw ex;
        }

        // Fortran style exponents use D instead of E
        try {
            if (substr.indexOf('D') >= 0) {
                substr = substr.replace('D', 'E');
            }
        } catch (Exception ex) {
            throw ex;
        }

        // Lower-case d is handled the same way, so "1.5d2" becomes "1.5E2", which gives 150.0.
        try {
            if (substr.indexOf('d') >= 0) {
                substr = substr.replace('d', 'E');
            }
        } catch (Exception ex) {
            throw ex;
        }

        // Double.valueOf ignores leading and trailing whitespace. An all-blank field is therefore
        // parsed as empty, fails, is printed and leaves 0.
        try {
            x = Double.valueOf(substr);
        } catch (Exception ex) {
            // If there is an error, report it and leave the value at zero
            System.out.println(ex);
        }
        return x;
    }


    /**
     * description: Parse int from string
     **/
    public int parseInt(String s) {
        // Trims the field first because Integer.valueOf rejects spaces. A right-aligned field "
        // 12" gives 12, and an all-blank field returns 0 without printing anything.
        int i = 0;
        String substr = s.trim();

        try {
            if (substr.length() == 0) {
                return i;
            }
        } catch (Exception ex) {
            throw ex;
        }

        try {
            // A field that is not a valid int, such as "1.5" or one that overflows int, is printed
            // and 0 is returned.
            i = Integer.valueOf(substr);
        } catch (Exception ex) {
            // If there is an error, report it and leave the value at zero
            System.out.println(ex);
        }
        return i;
    }

    /**
     * description: Parse short from string
     */
    public short parseShort(String s) {

        // Parses the field as an int exactly as parseInt does and then narrows it. Trimming makes
        // an all-blank field return 0 early.
        short sh = 0;
        int i = 0;
        String substr = s.trim();

        try {
            if (substr.length() == 0) {
                return sh;
            }
        } catch (Exception ex) {
            throw ex;
        }

        try {
            i = Integer.valueOf(substr);
        } catch (Exception ex) {
            // If there is an error, report it and leave the value at zero
            System.out.println(ex);
        }

        // The cast keeps only the low 16 bits, so values outside the short range wrap; for
        // example, 40000 becomes -25536.
        sh = (short) i;
        return sh;
    }

    /**
     * Replaces the corners and bounding box with new objects and empties every vector, while
     * keeping the vector objects themselves. Clearing _loaded makes the next load call read the
     * file again.
     */
    public void unload() {
        _swUTM = (new WorldPt());
        _seUTM = (new WorldPt());
        _nwUTM = (new WorldPt());
        _neUTM = (new WorldPt());
        _sw = (new WorldPt());
        _se = (new WorldPt());
        _nw = (new WorldPt());
        _ne = (new WorldPt());
        _nodeVec.removeAllElements();
        _areaVec.removeAllElements();
        _lineVec.removeAllElements();
        _ptVec.removeAllElements();
        _attribVec.removeAllElements();
        _ilineVec.removeAllElements();
        _rc = new WorldRect();
        _loaded = false;
    }


    /**
     * description: load the map, converting an ASCII file to a binary
     *              file beside it when no binary file exists yet.
     */
    public void load() throws IOException {

        // If the map object has not been loaded yet, then load it.
        //
        if (!_loaded) {
            // The file is opened through the map's opener first, as the other maps do.
            if (_mapId.getFile() == null) {
                // When the identifier has no open file yet, it is opened first. The resulting file
                // is stored on the identifier so the steps below can read its name.
                Identifier opened = openFile(_mapId);
                if (opened == null) {
                    throw new IOException("Cannot open DLG map " + _mapId.getPath());
                }
                _mapId.setFile(opened.getFile());
            }
            HecFile hf = _mapId.getFile();

            // Treats the file as binary when the text after its last dot contains "bin" anywhere.
            // For example, "map.dlgbin" gives the extension "dlgbin", which counts as binary,
            // while "map.dlg" and a name with no dot count as text.
            String s = hf.getName();
            String ext = "";
            int posExt = s.lastIndexOf(".");
            boolean isBin = false;
            if (posExt > -1) {
                ext = s.substring(posExt + 1);
                posExt = ext.lastIndexOf("bin");
                if (posExt > -1) isBin = true;

            }


            try {
                if (isBin)
                    loadBin(hf);
                else {
                    // The binary file sits beside the text file under the same path with "bin"
                    // appended, so "a/map.dlg" pairs with "a/map.dlgbin".
                    String fname = _mapId.getPath() + "bin";
                    Identifier binId = new Identifier(fname);
                    binId.setName(RMAIO.getFileFromPath(fname));
                    // The binary file is made and read through the map's own opener.
                    Identifier hfbin = newFile(binId);
                    // When newFile gives null, the binary file is opened and read directly.
                    // Otherwise the new file is filled from the text source while the text is
                    // parsed.
                    if (hfbin == null) {
                        hfbin = openFile(binId);
                        if (hfbin == null)
                            throw new IOException("Cannot open DLG map " + fname);
                        loadBin(hfbin.getFile());
                    } else {
                        loadAsciiWriteBin(hf, hfbin.getFile());
                    }
                    // After either branch, the map identifier refers to the binary file rather
                    // than the text file.
                    getMapIdentifier().setIdentifier(binId);
                    getMapIdentifier().setFile(hfbin.getFile());


                }
            } catch (IOException e) {
                throw e;
            }


            // Reached only when no exception escaped, so a failed load leaves _loaded false and a
            // later call tries again.
            _loaded = true;

        }

    }

    /**
     * description: Load map data from the binary file
     */
    public void loadBin(HecFile f) throws IOException {
        DataInputStream reader = null;
        String s;
        int x;
        byte[] abyte = null;
        int i;
        int j;
        int k;
        int m;
        int n;
        int Nlna;
        int[] idArr;
        int[] valArr;
        double[] xArr;
        double[] yArr;


        // The scratch arrays are sized to the largest group the binary layout allows: six
        // attribute pairs, three points, and (below) twelve line references. readCount keeps each
        // group within these sizes.
        idArr = new int[6];
        valArr = new int[6];
        xArr = new double[3];
        yArr = new double[3];


        try {

            long end;
            long startTime = (new Date()).getTime();

            reader = f.getDataInputStream();


            // The first stored string is the text file's first line, at most 80 bytes. Its bytes
            // are read only to advance the stream.
            x = readCount(reader, 80);
            abyte = new byte[x];
            reader.read(abyte);


            // The second stored string is the title, also limited to 80 bytes. It is decoded with
            // the platform default charset.
            x = readCount(reader, 80);
            abyte = new byte[x];
            try {
                i = reader.read(abyte);
                _title = new String(abyte);


                // The four transform coefficients follow the two strings. They must be read before
                // any node, area or line, because every coordinate below is converted with them.
                _a1 = reader.readDouble();
                _a2 = reader.readDouble();
                _a3 = reader.readDouble();
                _a4 = reader.readDouble();

                // Each corner is stored as four doubles in the order geographic n, geographic e,
                // UTM e, UTM n. The corners follow in the order SW, NW, NE, SE, the same order
                // loadAsciiWriteBin writes them.
                _sw.n = reader.readDouble();
                _sw.e = reader.readDouble();
                _swUTM.e = reader.readDouble();
                _swUTM.n = reader.readDouble();

                // The binary file keeps the raw zeros, so the zero-to-negative-infinity
                // replacement is done again here, exactly as the text loader does it.
                try {
                    if (_sw.n == 0)
                        _sw.n = Double.NEGATIVE_INFINITY;
                } catch (Exception e) {
                    throw e;
                }

                try {
                    if (_sw.e == 0)
                        _sw.e = Double.NEGATIVE_INFINITY;
                } catch (Exception e) {
                    throw e;
                }

                try {
                    if (_swUTM.e == 0)
                        _swUTM.e = Double.NEGATIVE_INFINITY;
                } catch (Exception e) {
                    throw e;
                }

                try {
                    if (_swUTM.n == 0)
                        _swUTM.n = Double.NEGATIVE_INFINITY;
                } catch (Exception e) {
                    throw e;
                }

                _nw.n = reader.readDouble();
                _nw.e = reader.readDouble();
                _nwUTM.e = reader.readDouble();
                _nwUTM.n = reader.readDouble();

                try {
                    if (_nw.n == 0)
                        _nw.n = Double.NEGATIVE_INFINITY;
                } catch (Exception e) {
                    throw e;
                }

                try {
                    if (_nw.e == 0)
                        _nw.e = Double.NEGATIVE_INFINITY;
                } catch (Exception e) {
                    throw e;
                }

                try {
                    if (_nwUTM.e == 0)
                        _nwUTM.e = Double.NEGATIVE_INFINITY;
                } catch (Exception e) {
                    throw e;
                }

                try {
                    if (_nwUTM.n == 0)
                        _nwUTM.n = Double.NEGATIVE_INFINITY;
                } catch (Exception e) {
                    throw e;
                }

                _ne.n = reader.readDouble();
                _ne.e = reader.readDouble();
                _neUTM.e = reader.readDouble();
                _neUTM.n = reader.readDouble();

                try {
                    if (_ne.n == 0)
                        _ne.n = Double.NEGATIVE_INFINITY;
                } catch (Exception e) {
                    throw e;
                }

                try {
                    if (_ne.e == 0)
                        _ne.e = Double.NEGATIVE_INFINITY;
                } catch (Exception e) {
                    throw e;
                }

                try {
                    if (_neUTM.e == 0)
                        _neUTM.e = Double.NEGATIVE_INFINITY;
                } catch (Exception e) {
                    throw e;
                }

                try {
                    if (_neUTM.n == 0)
                        _neUTM.n = Double.NEGATIVE_INFINITY;
                } catch (Exception e) {
                    throw e;
                }

                _se.n = reader.readDouble();
                _se.e = reader.readDouble();
                _seUTM.e = reader.readDouble();
                _seUTM.n = reader.readDouble();

                try {
                    if (_se.n == 0)
                        _se.n = Double.NEGATIVE_INFINITY;
                } catch (Exception e) {
                    throw e;
                }

                try {
                    if (_se.e == 0)
                        _se.e = Double.NEGATIVE_INFINITY;
                } catch (Exception e) {
                    throw e;
                }

                try {
                    if (_seUTM.e == 0)
                        _seUTM.e = Double.NEGATIVE_INFINITY;
                } catch (Exception e) {
                    throw e;
                }

                try {
                    if (_seUTM.n == 0)
                        _seUTM.n = Double.NEGATIVE_INFINITY;
                } catch (Exception e) {
                    throw e;
                }

                // The three record counts use Integer.MAX_VALUE as the limit, so only a negative
                // count is rejected here.
                int nodeCount = readCount(reader, Integer.MAX_VALUE);
                int areaCount = readCount(reader, Integer.MAX_VALUE);
                int lineCount = readCount(reader, Integer.MAX_VALUE);


                // Allocate space for vectors

                _nodeVec.setSize(nodeCount);
                // Sets the vector sizes, not only their capacity, so setElementAt can write at
                // index j. The pools are pre-sized from estimates: 50 points per line, two
                // attributes per record and ten line references per node or area. They grow
                // further on demand below.
                _areaVec.setSize(areaCount);
                _lineVec.setSize(lineCount);

                // Add extra to make sure enough for 50 points per line
                _ptVec.setSize(lineCount * 50);
                _attribVec.setSize((nodeCount + areaCount + lineCount) * 2);
                _ilineVec.setSize((nodeCount + areaCount) * 10);

                // Initialize counters
                _numPts = 0;
                // The pool counters restart at zero, so every pt0, attrib0 and line0 index
                // assigned below starts at the front of its pool.
                _numAttrib = 0;
                _numILines = 0;

                // Debug timings are cumulative whole seconds since the load began. Integer
                // division makes any phase under one second print 0.
                end = (new Date()).getTime();
                try {
                    if (_debug) {
                        System.out.println("*Dlg BINARY Load - read header took : " + ((end - startTime) / 1000) + " seconds.");
                    }
                } catch (Exception e) {
                    throw e;
                }


                // Read node data

                _numNodes = 0;

                DlgNode node;
                byte[] dlgType = new byte[1];
                double xloc;
                double yloc;

                int[] nlna = new int[12];


                // Each node record is one type byte, which is read and ignored, then x and y as
                // doubles, then numLines and numAttrib as ints. These are followed by the node's
                // groups of line references and then its groups of attribute pairs.
                for (j = 0; j < nodeCount; j++) {

                    node = new DlgNode();
                    _nodeVec.setElementAt(node, j);
                    i = reader.read(dlgType);
                    s = new String(dlgType);
                    xloc = reader.readDouble();
                    yloc = reader.readDouble();
                    node.numLines = reader.readInt();
                    node.numAttrib = reader.readInt();
                    // Worked example: with a1=1, a2=0, a3=500000, a4=4000000 and a raw point x=10,
                    // y=20, the stored point is e=500010, n=4000020.
                    node.pt.e = _a1 * xloc + _a2 * yloc + _a3;
                    node.pt.n = _a1 * yloc - _a2 * xloc + _a4;
                    // Records where this node's line references begin in the shared _ilineVec
                    // pool.
                    node.line0 = _numILines;
                    m = 0;
                    // Line references come in groups of up to twelve, and (numLines + 11) / 12 is
                    // the number of groups rounded up. For example, 13 references need 2 groups,
                    // and 0 references need none.
                    for (k = 0; k < (node.numLines + 11) / 12; k++) {
                        // Each group begins with its own element count. Rejecting counts above
                        // twelve keeps the reads within the nlna array.
                        i = readCount(reader, nlna.length);
                        try {
                            for (x = 0; x < i; x++) {
                                nlna[x] = reader.readInt();
                            }
                        } catch (Exception e) {
                            throw e;
                        }


                        try {
                            // Grows the pool to hold every reference this record still needs plus
                            // 50 spare slots before any setElementAt, which would otherwise throw
                            // for an index at or past the size.
                            if (_ilineVec.size() <= _numILines + node.numLines) {
                                _ilineVec.setSize(_numILines + node.numLines + 50);
                            }
                        } catch (Exception e) {
                            throw e;
                        }

                        try {
                            // m counts across all groups of the record, so the last group copies
                            // only the remainder. For 13 references, the first group copies 12 and
                            // the second copies 1.
                            for (n = 0; m < node.numLines && n < 12; n++) {
                                _ilineVec.setElementAt(new DlgILine(nlna[n]), _numILines++);
                                m++;
                            }
                        } catch (Exception e) {
                            throw e;
                        }

                    }
                    // Attributes are read after the line references, so attrib0 is taken only now.
                    // Attribute groups hold up to six id/value pairs, and (numAttrib + 5) / 6
                    // rounds up; for example, 7 attributes need 2 groups.
                    node.attrib0 = _numAttrib;


                    m = 0;
                    for (k = 0; k < (node.numAttrib + 5) / 6; k++) {
                        i = readCount(reader, idArr.length);
                        try {
                            for (x = 0; x < i; x++) {
                                idArr[x] = reader.readInt();
                                valArr[x] = reader.readInt();
                            }
                        } catch (Exception e) {
                            throw e;
                        }


                        try {
                            if (_attribVec.size() <= _numAttrib + node.numAttrib) {
                                _attribVec.setSize(_numAttrib + node.numAttrib + 50);
                            }
                        } catch (Exception e) {
                            throw e;
                        }

                        try {
                            for (n = 0; m < node.numAttrib && n < 6; n++) {
                                _attribVec.setElementAt(new DlgAttrib(idArr[n], valArr[n]), _numAttrib++);
                                m++;
                            }
                        } catch (Exception e) {
                            throw e;
                        }

                    }
                    _numNodes++;
                }

                end = (new Date()).getTime();
                try {
                    if (_debug) {
                        System.out.println("*Dlg Binary Load - read nodes took : " + ((end - startTime) / 1000) + " seconds.");
                    }
                } catch (Exception e) {
                    throw e;
                }


                // Read area data

                _numAreas = 0;
                DlgArea area;
                for (j = 0; j < areaCount; j++) {

                    area = new DlgArea();
                    _areaVec.setElementAt(area, j);

                    // Area records use the same layout as node records: a type byte, x, y, line
                    // count and attribute count, then line-reference groups and attribute groups.
                    // Both record types append to the same line-reference and attribute pools.
                    i = reader.read(dlgType);
                    s = new String(dlgType);
                    xloc = reader.readDouble();
                    yloc = reader.readDouble();
                    area.numLines = reader.readInt();
                    area.numAttrib = reader.readInt();
                    area.pt.e = _a1 * xloc + _a2 * yloc + _a3;
                    area.pt.n = _a1 * yloc - _a2 * xloc + _a4;
                    area.line0 = _numILines;


                    m = 0;
                    for (k = 0; k < (area.numLines + 11) / 12; k++) {
                        i = readCount(reader, nlna.length);
                        try {
                            for (x = 0; x < i; x++) {
                                nlna[x] = reader.readInt();
                            }
                        } catch (Exception e) {
                            throw e;
                        }

                        try {
                            if (_ilineVec.size() <= _numILines + area.numLines) {
                                _ilineVec.setSize(_numILines + area.numLines + 50);
                            }
                        } catch (Exception e) {
                            throw e;
                        }

                        try {
                            for (n = 0; m < area.numLines && n < 12; n++) {
                                _ilineVec.setElementAt(new DlgILine(nlna[n]), _numILines++);
                                m++;
                            }
                        } catch (Exception e) {
                            throw e;
                        }
                    }


                    area.attrib0 = _numAttrib;
                    // Nlna plays the same role that m plays for nodes: it counts attributes copied
                    // so far across this area's groups.
                    Nlna = 0;
                    for (k = 0; k < (area.numAttrib + 5) / 6; k++) {
                        i = readCount(reader, idArr.length);
                        try {
                            for (x = 0; x < i; x++) {
                                idArr[x] = reader.readInt();
                                valArr[x] = reader.readInt();
                            }
                        } catch (Exception e) {
                            throw e;
                        }


                        try {
                            if (_attribVec.size() <= _numAttrib + area.numAttrib) {
                                _attribVec.setSize(_numAttrib + area.numAttrib + 50);
                            }
                        } catch (Exception e) {
                            throw e;
                        }

                        try {
                            for (n = 0; Nlna < area.numAttrib && n < 6; n++) {
                                _attribVec.setElementAt(new DlgAttrib(idArr[n], valArr[n]), _numAttrib++);
                                Nlna++;
                            }
                        } catch (Exception e) {
                            throw e;
                        }
                    }


                    _numAreas++;

                }
                end = (new Date()).getTime();
                try {
                    if (_debug) {
                        System.out.println("*Dlg Binary Load - read areas took : " + ((end - startTime) / 1000) + " seconds.");
                    }
                } catch (Exception e) {
                    throw e;
                }

                // Read line data

                _numLines = 0;
                j = 0;
                int Npts = 0;
                DlgLine line;

                while (j < lineCount) {


                    line = new DlgLine();
                    // Each line record is a type byte, then six ints: up node, down node, left
                    // area, right area, point count and attribute count. Its point groups and
                    // attribute groups follow.
                    _lineVec.setElementAt(line, (j));

                    i = reader.read(dlgType);
                    s = new String(dlgType);


                    // These indices are stored already zero-based, because the text loader
                    // subtracts one before writing them, so no adjustment is made here.
                    line.upNode = reader.readInt();
                    line.dwnNode = reader.readInt();
                    line.leftArea = reader.readInt();
                    line.rightArea = reader.readInt();
                    line.numPts = reader.readInt();
                    line.numAttrib = reader.readInt();

                    // Records where this line's points begin in _ptVec. The bounding-box pass
                    // below reads numPts points starting at this index.
                    line.pt0 = _numPts;


                    n = 0;
                    Npts = 0;
                    // Points come in groups of up to three (x, y) pairs, and (numPts + 2) / 3
                    // rounds up; for example, 4 points need 2 groups and 3 points need 1.
                    for (k = 0; k < (line.numPts + 2) / 3; k++) {
                        i = readCount(reader, xArr.length);
                        try {
                            for (x = 0; x < i; x++) {
                                xArr[x] = reader.readDouble();
                                yArr[x] = reader.readDouble();

                            }
                        } catch (Exception e) {
                            throw e;
                        }

                        try {
                            if (_ptVec.size() <= _numPts + line.numPts) {
                                _ptVec.setSize(_numPts + line.numPts + 50);
                            }
                        } catch (Exception e) {
                            throw e;
                        }


                        try {
                            // Each raw pair goes through the same transform as the node and area
                            // positions before it is stored. Npts stops the copy once the line has
                            // all its points.
                            for (n = 0; Npts < line.numPts && n < 3; n++) {
                                WorldPt pt = new WorldPt();
                                pt.e = _a1 * xArr[n] + _a2 * yArr[n] + _a3;
                                pt.n = _a1 * yArr[n] - _a2 * xArr[n] + _a4;
                                _ptVec.setElementAt(pt, _numPts++);
                                Npts++;
                            }
                        } catch (Exception e) {
                            throw e;
                        }


                    }


                    // A line's attributes follow its points and go into the same attribute pool
                    // that nodes and areas use.
                    line.attrib0 = _numAttrib;

                    m = 0;
                    for (k = 0; k < (line.numAttrib + 5) / 6; k++) {
                        i = readCount(reader, idArr.length);
                        try {
                            for (x = 0; x < i; x++) {
                                idArr[x] = reader.readInt();
                                valArr[x] = reader.readInt();
                            }
                        } catch (Exception e) {
                            throw e;
                        }


                        try {
                            if (_attribVec.size() <= _numAttrib + line.numAttrib) {
                                _attribVec.setSize(_numAttrib + line.numAttrib + 50);
                            }
                        } catch (Exception e) {
                            throw e;
                        }

                        try {
                            for (n = 0; m < line.numAttrib && n < 6; n++) {
                                _attribVec.setElementAt(new DlgAttrib(idArr[n], valArr[n]), _numAttrib++);
                                m++;
                            }
                        } catch (Exception e) {
                            throw e;
                        }

                    }
                    _numLines++;


                    j++;

                }

                end = (new Date()).getTime();
                try {
                    if (_debug) {
                        System.out.println("*Dlg Binary Load - read lines took : " + ((end - startTime) / 1000) + " seconds.");
                    }
                } catch (Exception e) {
                    throw e;
                }


                // Trim vectors to size
                _ptVec.trimToSize();
                // Vector.trimToSize only reduces capacity to the current size. Slots that setSize
                // added and that were never filled stay as nulls, so the counters, not size(),
                // mark the used part of each pool.
                _ilineVec.trimToSize();
                _attribVec.trimToSize();

                end = (new Date()).getTime();

                try {
                    if (_debug) {
                        System.out.println("*Dlg Binary Load - trimed vectors took : " + ((end - startTime) / 1000) + " seconds.");
                    }
                } catch (Exception e) {
                    throw e;
                }


                // Compute bounding boxes for lines and dlg map itself
                int pt0;

                // Each line's box starts at its first point and grows over all of its points. The
                // map box copies the first line's box and grows over the rest. With no lines, _rc
                // keeps the empty rectangle from initialize or unload.
                _isUTM = true;
                for (int lincnt = 0; lincnt < _numLines; lincnt++) {
                    Nlna = ((DlgLine) _lineVec.elementAt(lincnt)).numPts;
                    pt0 = ((DlgLine) _lineVec.elementAt(lincnt)).pt0;
                    ((DlgLine) _lineVec.elementAt(lincnt)).rc.initToPoint((WorldPt) _ptVec.elementAt(pt0));
                    try {
                        for (j = pt0; j < Nlna + pt0; j++) {
                            ((DlgLine) _lineVec.elementAt(lincnt)).rc.growToPoint((WorldPt) _ptVec.elementAt(j));
                        }
                    } catch (Exception e) {
                        throw e;
                    }

                    try {
                        // Copying for the first line, instead of growing from the box made by
                        // initialize or unload, keeps that starting rectangle out of the result.
                        if (lincnt == 0) {
                            _rc.copy(((DlgLine) _lineVec.elementAt(lincnt)).rc);
                        } else {
                            _rc.growToRect(((DlgLine) _lineVec.elementAt(lincnt)).rc);
                        }
                    } catch (Exception e) {
                        throw e;
                    }

                }

                end = (new Date()).getTime();
                try {
                    if (_debug) {
                        System.out.println("*Dlg Binary Load - build bounding boxes took : " + ((end - startTime) / 1000) + " seconds.");
                    }
                } catch (Exception e) {
                    throw e;
                }

                // Publishes the map box as the extent through a new rectangle, so the extent and
                // _rc are separate objects.
                setExtent(new WorldRect(_rc.w, _rc.n, _rc.e, _rc.s));

            } catch (Exception ae) {
                throw ae;
            }

        } catch (Exception ae) {

            // Any failure is printed and rethrown as an IOException. Other exception types are
            // wrapped, so callers of load see only IOException.
            System.out.println(ae);
            throw (ae instanceof IOException) ? (IOException) ae : new IOException(ae);
        } finally {
            // The binary stream is closed whether loading succeeded or failed.
            if (reader != null) reader.close();
        }

    }


    /**
     * description: Load map data from the ASCII file and write it to the binary file
     */
    public void loadAsciiWriteBin(HecFile hf, HecFile hfbin) throws IOException {
        DataOutputStream writer = null;
        BufferedReader reader = null;
        String s;
        int x;
        int i;
        int j;
        int k;
        int m;
        int n;
        int Nlna;
        // The largest number of points, attribute pairs and line references held on one text line.
        // The binary reader's scratch arrays and count limits use the same sizes. MAXSTR only
        // sizes the buf array of header lines.
        final int MAXPTS = 3;
        final int MAXATTRIB = 6;
        final int MAXLNA = 12;
        final int MAXSTR = 81;

        int[] idArr;
        int[] valArr;
        double[] xArr;
        double[] yArr;


        idArr = new int[MAXATTRIB];
        valArr = new int[MAXATTRIB];
        xArr = new double[MAXPTS];
        yArr = new double[MAXPTS];


        // Together with MAXPTS, this sets the text width of one point: 3 * 8 = 24 characters,
        // split into two 12-character coordinates.
        final int copyCount = 8;

        try {

            // Only slots 0 to 6 and 8 to 13 are filled. The later header lines are kept by their
            // slot number.
            String[] buf = new String[MAXSTR];

            long end;
            long startTime = (new Date()).getTime();

            writer = hfbin.getDataOutputStream();
            reader = hf.getBufferedReader();

            // The first text line is copied into the binary file as a length followed by at most
            // 80 bytes, which matches the readCount limit of 80 in loadBin. A file with no lines
            // makes readLine return null, and the getBytes call then throws.
            s = reader.readLine();
            byte[] byteArray = s.getBytes();
            x = byteArray.length;
            if (x > 80) {
                x = 80;
            }
            writer.writeInt(x);
            writer.write(byteArray, 0, x);


            // The title is kept in full in _title but written only up to 80 bytes. A title longer
            // than that therefore comes back shortened after a later binary load.
            s = reader.readLine();
            _title = new String(s);
            byteArray = s.getBytes();
            x = byteArray.length;
            if (x > 80) {
                x = 80;
            }
            writer.writeInt(x);
            writer.write(byteArray, 0, x);

            // Header lines three to nine are read only to skip them.
            for (i = 0; i < 7; i++) {
                buf[i] = reader.readLine();
            }

            // The tenth line holds the four transform coefficients in 18-character columns
            // starting at 0, 18, 36 and 54. Values may use a D or d exponent, which parseDouble
            // accepts.
            buf[8] = reader.readLine();
            _a1 = parseDouble(buf[8].substring(0, 18));
            _a2 = parseDouble(buf[8].substring(18, 36));
            _a3 = parseDouble(buf[8].substring(36, 54));
            _a4 = parseDouble(buf[8].substring(54, 72));
            writer.writeDouble(_a1);
            writer.writeDouble(_a2);
            writer.writeDouble(_a3);
            writer.writeDouble(_a4);


            buf[9] = reader.readLine();
            try {
                _sw.n = parseDouble(buf[9].substring(6, 18));
                _sw.e = parseDouble(buf[9].substring(18, 30));
                _swUTM.e = parseDouble(buf[9].substring(36, 48));
                _swUTM.n = parseDouble(buf[9].substring(48, 60));

                // The raw values are written before zeros are replaced by negative infinity, so
                // the binary file keeps the zeros and loadBin repeats the replacement.
                writer.writeDouble(_sw.n);
                writer.writeDouble(_sw.e);
                writer.writeDouble(_swUTM.e);
                writer.writeDouble(_swUTM.n);

                try {
                    if (_sw.n == 0)
                        _sw.n = Double.NEGATIVE_INFINITY;
                } catch (Exception e) {
                    throw e;
                }

                try {
                    if (_sw.e == 0)
                        _sw.e = Double.NEGATIVE_INFINITY;
                } catch (Exception e) {
                    throw e;
                }

                try {
                    if (_swUTM.e == 0)
                        _swUTM.e = Double.NEGATIVE_INFINITY;
                } catch (Exception e) {
                    throw e;
                }

                try {
                    if (_swUTM.n == 0)
                        _swUTM.n = Double.NEGATIVE_INFINITY;
                } catch (Exception e) {
                    throw e;
                }

                // The corners come in the order SW, NW, NE, SE. loadBin reads them back in that
                // same order.
                buf[10] = reader.readLine();
                _nw.n = parseDouble(buf[10].substring(6, 18));
                _nw.e = parseDouble(buf[10].substring(18, 30));
                _nwUTM.e = parseDouble(buf[10].substring(36, 48));
                _nwUTM.n = parseDouble(buf[10].substring(48, 60));

                writer.writeDouble(_nw.n);
                writer.writeDouble(_nw.e);
                writer.writeDouble(_nwUTM.e);
                writer.writeDouble(_nwUTM.n);

                try {
                    if (_nw.n == 0)
                        _nw.n = Double.NEGATIVE_INFINITY;
                } catch (Exception e) {
                    throw e;
                }

                try {
                    if (_nw.e == 0)
                        _nw.e = Double.NEGATIVE_INFINITY;
                } catch (Exception e) {
                    throw e;
                }

                try {
                    if (_nwUTM.e == 0)
                        _nwUTM.e = Double.NEGATIVE_INFINITY;
                } catch (Exception e) {
                    throw e;
                }

                try {
                    if (_nwUTM.n == 0)
                        _nwUTM.n = Double.NEGATIVE_INFINITY;
                } catch (Exception e) {
                    throw e;
                }

                buf[11] = reader.readLine();
                _ne.n = parseDouble(buf[11].substring(6, 18));
                _ne.e = parseDouble(buf[11].substring(18, 30));
                _neUTM.e = parseDouble(buf[11].substring(36, 48));
                _neUTM.n = parseDouble(buf[11].substring(48, 60));

                writer.writeDouble(_ne.n);
                writer.writeDouble(_ne.e);
                writer.writeDouble(_neUTM.e);
                writer.writeDouble(_neUTM.n);

                try {
                    if (_ne.n == 0)
                        _ne.n = Double.NEGATIVE_INFINITY;
                } catch (Exception e) {
                    throw e;
                }

                try {
                    if (_ne.e == 0)
                        _ne.e = Double.NEGATIVE_INFINITY;
                } catch (Exception e) {
                    throw e;
                }

                try {
                    if (_neUTM.e == 0)
                        _neUTM.e = Double.NEGATIVE_INFINITY;
                } catch (Exception e) {
                    throw e;
                }

                try {
                    if (_neUTM.n == 0)
                        _neUTM.n = Double.NEGATIVE_INFINITY;
                } catch (Exception e) {
                    throw e;
                }

                buf[12] = reader.readLine();
                _se.n = parseDouble(buf[12].substring(6, 18));
                _se.e = parseDouble(buf[12].substring(18, 30));
                _seUTM.e = parseDouble(buf[12].substring(36, 48));
                _seUTM.n = parseDouble(buf[12].substring(48, 60));

                writer.writeDouble(_se.n);
                writer.writeDouble(_se.e);
                writer.writeDouble(_seUTM.e);
                writer.writeDouble(_seUTM.n);

                try {
                    if (_se.n == 0)
                        _se.n = Double.NEGATIVE_INFINITY;
                } catch (Exception e) {
                    throw e;
                }

                try {
                    if (_se.e == 0)
                        _se.e = Double.NEGATIVE_INFINITY;
                } catch (Exception e) {
                    throw e;
                }

                try {
                    if (_seUTM.e == 0)
                        _seUTM.e = Double.NEGATIVE_INFINITY;
                } catch (Exception e) {
                    throw e;
                }

                try {
                    if (_seUTM.n == 0)
                        _seUTM.n = Double.NEGATIVE_INFINITY;
                } catch (Exception e) {
                    throw e;
                }

                buf[13] = reader.readLine();
                int nodeCount = parseInt(buf[13].substring(30, 36));
                int areaCount = parseInt(buf[13].substring(46, 52));
                int lineCount = parseInt(buf[13].substring(62, 68));

                writer.writeInt(nodeCount);
                writer.writeInt(areaCount);
                writer.writeInt(lineCount);

                // Allocate space for vectors

                _nodeVec.setSize(nodeCount);
                _areaVec.setSize(areaCount);
                _lineVec.setSize(lineCount);

                // Add extra to make sure enough for 50 points per line
                _ptVec.setSize(lineCount * 50);
                _attribVec.setSize((nodeCount + areaCount + lineCount) * 2);
                _ilineVec.setSize((nodeCount + areaCount) * 10);

                // Initialize counters
                _numPts = 0;
                _numAttrib = 0;
                _numILines = 0;

                end = (new Date()).getTime();
                try {
                    if (_debug) {
                        System.out.println("*Dlg ASCII Load - read header took : " + ((end - startTime) / 1000) + " seconds.");
                    }
                } catch (Exception e) {
                    throw e;
                }


                // Read node data

                _numNodes = 0;

                DlgNode node;

                char nodeType;
                double xloc;
                double yloc;


                int[] nlna = new int[MAXLNA];


                for (j = 0; j < nodeCount; j++) {

                    node = new DlgNode();
                    _nodeVec.setElementAt(node, j);
                    s = reader.readLine();
                    // Node text record: a type character in column 0, x in columns 6-18, y in
                    // columns 18-30, line count in columns 36-42 and attribute count in columns
                    // 48-54. The type character itself is not stored on the node.
                    nodeType = s.charAt(0);
                    xloc = parseDouble(s.substring(6, 18));
                    yloc = parseDouble(s.substring(18, 30));
                    node.numLines = parseInt(s.substring(36, 42));
                    node.numAttrib = parseInt(s.substring(48, 54));

                    // Only the first byte of the record line is written, and it becomes the single
                    // type byte that loadBin reads and ignores.
                    writer.write(s.getBytes(), 0, 1);
                    writer.writeDouble(xloc);
                    writer.writeDouble(yloc);
                    writer.writeInt(node.numLines);
                    writer.writeInt(node.numAttrib);
                    node.pt.e = _a1 * xloc + _a2 * yloc + _a3;
                    node.pt.n = _a1 * yloc - _a2 * xloc + _a4;
                    node.line0 = _numILines;
                    m = 0;
                    // Each group is one text line of 6-character fields. (numLines + 11) / 12 text
                    // lines are read, however many fields each one holds.
                    for (k = 0; k < (node.numLines + 11) / 12; k++) {
                        s = reader.readLine();
                        // The field count is the line length divided by 6, capped at twelve. For
                        // example, a 40-character line gives 6 fields, and any trailing partial
                        // field is ignored. This count is written ahead of the values, which is
                        // the count loadBin checks.
                        i = MAXLNA;
                        if (s.length() / 6 < MAXLNA) {
                            i = s.length() / 6;
                        }
                        writer.writeInt(i);
                        try {
                            for (x = 0; x < i; x++) {
                                nlna[x] = parseInt(s.substring(x * 6, (x + 1) * 6));
                                writer.writeInt(nlna[x]);
                            }
                        } catch (Exception e) {
                            throw e;
                        }


                        try {
                            if (_numILines + node.numLines > _ilineVec.size()) {
                                _ilineVec.setSize(_numILines + node.numLines + 50);
                            }
                        } catch (Exception e) {
                            throw e;
                        }

                        try {
                            for (n = 0; m < node.numLines && n < MAXLNA; n++) {
                                _ilineVec.setElementAt(new DlgILine(nlna[n]), _numILines++);
                                m++;
                            }
                        } catch (Exception e) {
                            throw e;
                        }

                    }
                    node.attrib0 = _numAttrib;

                    //Read attributes

                    m = 0;
                    for (k = 0; k < (node.numAttrib + 5) / 6; k++) {
                        s = reader.readLine();
                        i = MAXATTRIB;
                        // Each attribute pair takes 12 characters, so the pair count is the length
                        // divided by 12, capped at six. For example, a 30-character line gives 2
                        // pairs.
                        if (s.length() / (MAXATTRIB * 2) < MAXATTRIB) {
                            i = s.length() / (MAXATTRIB * 2);
                        }
                        writer.writeInt(i);
                        try {
                            for (x = 0; x < i; x++) {
                                // Within pair x, the id sits in the first six characters starting
                                // at x*12 and the value in the next six. For x = 1 these are
                                // columns 12-18 and 18-24.
                                idArr[x] = parseInt(s.substring(x * MAXATTRIB * 2, x * MAXATTRIB * 2 + MAXATTRIB));
                                valArr[x] = parseInt(s.substring(x * MAXATTRIB * 2 + MAXATTRIB, x * MAXATTRIB * 2 + MAXATTRIB * 2));
                                writer.writeInt(idArr[x]);
                                writer.writeInt(valArr[x]);
                            }
                        } catch (Exception e) {
                            throw e;
                        }


                        try {
                            if (_numAttrib + node.numAttrib > _attribVec.size()) {
                                _attribVec.setSize(_numAttrib + node.numAttrib + 50);
                            }
                        } catch (Exception e) {
                            throw e;
                        }

                        try {
                            for (n = 0; m < node.numAttrib && n < MAXATTRIB; n++) {
                                _attribVec.setElementAt(new DlgAttrib(idArr[n], valArr[n]), _numAttrib++);
                                m++;
                            }
                        } catch (Exception e) {
                            throw e;
                        }

                    }
                    _numNodes++;
                }

                end = (new Date()).getTime();
                try {
                    if (_debug) {
                        System.out.println("*Dlg ASCII Load - read nodes took : " + ((end - startTime) / 1000) + " seconds.");
                    }
                } catch (Exception e) {
                    throw e;
                }


                // Read area data

                _numAreas = 0;
                DlgArea area;
                for (j = 0; j < areaCount; j++) {

                    area = new DlgArea();
                    _areaVec.setElementAt(area, j);
                    s = reader.readLine();
                    nodeType = s.charAt(0);
                    xloc = parseDouble(s.substring(6, 18));
                    yloc = parseDouble(s.substring(18, 30));
                    area.numLines = parseInt(s.substring(36, 42));
                    area.numAttrib = parseInt(s.substring(48, 54));

                    writer.write(s.getBytes(), 0, 1);
                    writer.writeDouble(xloc);
                    writer.writeDouble(yloc);
                    writer.writeInt(area.numLines);
                    writer.writeInt(area.numAttrib);
                    area.pt.e = _a1 * xloc + _a2 * yloc + _a3;
                    area.pt.n = _a1 * yloc - _a2 * xloc + _a4;
                    area.line0 = _numILines;


                    m = 0;
                    for (k = 0; k < (area.numLines + 11) / 12; k++) {
                        s = reader.readLine();
                        i = MAXLNA;
                        // MAXATTRIB is used here as the 6-character field width, the same width
                        // the node branch writes as the literal 6. Both branches therefore split
                        // line references identically.
                        if (s.length() / MAXATTRIB < i) {
                            i = s.length() / MAXATTRIB;
                        }
                        writer.writeInt(i);
                        try {
                            for (x = 0; x < i; x++) {
                                nlna[x] = parseInt(s.substring(x * MAXATTRIB, (x + 1) * MAXATTRIB));
                                writer.writeInt(nlna[x]);
                            }
                        } catch (Exception e) {
                            throw e;
                        }

                        try {
                            if (_numILines + area.numLines > _ilineVec.size()) {
                                _ilineVec.setSize(_numILines + area.numLines + 50);
                            }
                        } catch (Exception e) {
                            throw e;
                        }

                        try {
                            for (n = 0; m < area.numLines && n < MAXLNA; n++) {
                                _ilineVec.setElementAt(new DlgILine(nlna[n]), _numILines++);
                                m++;
                            }
                        } catch (Exception e) {
                            throw e;
                        }
                    }


                    area.attrib0 = _numAttrib;
                    Nlna = 0;
                    for (k = 0; k < (area.numAttrib + 5) / 6; k++) {
                        s = reader.readLine();
                        i = MAXATTRIB;
                        if (s.length() / (MAXATTRIB * 2) < MAXATTRIB) {
                            i = s.length() / (MAXATTRIB * 2);
                        }
                        writer.writeInt(i);
                        try {
                            for (x = 0; x < i; x++) {
                                idArr[x] = parseInt(s.substring(x * MAXATTRIB * 2, x * MAXATTRIB * 2 + MAXATTRIB));
                                valArr[x] = parseInt(s.substring(x * MAXATTRIB * 2 + MAXATTRIB, x * MAXATTRIB * 2 + MAXATTRIB * 2));
                                writer.writeInt(idArr[x]);
                                writer.writeInt(valArr[x]);
                            }
                        } catch (Exception e) {
                            throw e;
                        }


                        try {
                            if (_numAttrib + area.numAttrib > _attribVec.size()) {
                                _attribVec.setSize(_numAttrib + area.numAttrib + 50);
                            }
                        } catch (Exception e) {
                            throw e;
                        }

                        try {
                            for (n = 0; Nlna < area.numAttrib && n < MAXATTRIB; n++) {
                                _attribVec.setElementAt(new DlgAttrib(idArr[n], valArr[n]), _numAttrib++);
                                Nlna++;
                            }
                        } catch (Exception e) {
                            throw e;
                        }
                    }


                    _numAreas++;

                }
                end = (new Date()).getTime();
                try {
                    if (_debug) {
                        System.out.println("*Dlg ASCII Load - read areas took : " + ((end - startTime) / 1000) + " seconds.");
                    }
                } catch (Exception e) {
                    throw e;
                }

                // Read line data

                _numLines = 0;
                j = 0;
                int Npts = 0;
                DlgLine line;

                while (j < lineCount) {


                    line = new DlgLine();
                    _lineVec.setElementAt(line, (j));
                    s = reader.readLine();
                    nodeType = s.charAt(0);
                    // Node and area numbers in the text are counted from one and are stored here
                    // counted from zero. For example, "     3" becomes 2, and a blank field, which
                    // parses as 0, becomes -1.
                    line.upNode = parseInt(s.substring(6, 12)) - 1;
                    line.dwnNode = parseInt(s.substring(12, 18)) - 1;
                    line.leftArea = parseInt(s.substring(18, 24)) - 1;
                    line.rightArea = parseInt(s.substring(24, 30)) - 1;
                    line.numPts = parseInt(s.substring(42, 48));
                    line.numAttrib = parseInt(s.substring(48, 54));

                    // The line record layout written here is a type byte, four indices, point
                    // count and attribute count. loadBin reads the fields in exactly this order.
                    writer.write(s.getBytes(), 0, 1);
                    writer.writeInt(line.upNode);
                    writer.writeInt(line.dwnNode);
                    writer.writeInt(line.leftArea);
                    writer.writeInt(line.rightArea);
                    writer.writeInt(line.numPts);
                    writer.writeInt(line.numAttrib);

                    line.pt0 = _numPts;


                    n = 0;
                    Npts = 0;
                    // Point groups are text lines of up to three 24-character points. The count is
                    // the length divided by 24, capped at three, so a 72-character line gives 3
                    // points and a 50-character line gives 2.
                    for (k = 0; k < (line.numPts + 2) / 3; k++) {
                        s = reader.readLine();
                        i = MAXPTS;
                        if (s.length() / (MAXPTS * 8) < i) {
                            i = s.length() / (MAXPTS * 8);
                        }
                        writer.writeInt(i);
                        try {
                            for (x = 0; x < i; x++) {
                                // Point x spans columns x*24 to x*24+24, with the first 12
                                // characters holding the x coordinate and the next 12 the y
                                // coordinate. For x = 1 these are columns 24-36 and 36-48.
                                xArr[x] = parseDouble(s.substring(x * MAXPTS * copyCount, x * MAXPTS * copyCount + MAXPTS * copyCount / 2));
                                yArr[x] = parseDouble(s.substring(x * MAXPTS * copyCount + MAXPTS * copyCount / 2, x * MAXPTS * copyCount + MAXPTS * copyCount));
                                writer.writeDouble(xArr[x]);
                                writer.writeDouble(yArr[x]);
                            }
                        } catch (Exception e) {
                            throw e;
                        }

                        try {
                            if (_numPts + line.numPts > _ptVec.size()) {
                                _ptVec.setSize(_numPts + line.numPts + 50);
                            }
                        } catch (Exception e) {
                            throw e;
                        }


                        try {
                            for (n = 0; Npts < line.numPts && n < MAXPTS; n++) {
                                WorldPt pt = new WorldPt();
                                pt.e = _a1 * xArr[n] + _a2 * yArr[n] + _a3;
                                pt.n = _a1 * yArr[n] - _a2 * xArr[n] + _a4;
                                _ptVec.setElementAt(pt, _numPts++);
                                Npts++;
                            }
                        } catch (Exception e) {
                            throw e;
                        }


                    }

                    // Handle the attributes

                    m = 0;
                    // Attributes of a line follow its points, in both the text and the binary
                    // layout, and are appended to the shared attribute pool.
                    line.attrib0 = _numAttrib;

                    for (k = 0; k < (line.numAttrib + 5) / 6; k++) {
                        s = reader.readLine();
                        i = MAXATTRIB;
                        if (s.length() / (MAXATTRIB * 2) < MAXATTRIB) {
                            i = s.length() / (MAXATTRIB * 2);
                        }
                        writer.writeInt(i);
                        try {
                            for (x = 0; x < i; x++) {
                                idArr[x] = parseInt(s.substring(x * MAXATTRIB * 2, x * MAXATTRIB * 2 + MAXATTRIB));
                                valArr[x] = parseInt(s.substring(x * MAXATTRIB * 2 + MAXATTRIB, x * MAXATTRIB * 2 + MAXATTRIB * 2));
                                writer.writeInt(idArr[x]);
                                writer.writeInt(valArr[x]);
                            }
                        } catch (Exception e) {
                            throw e;
                        }


                        try {
                            if (_numAttrib + line.numAttrib > _attribVec.size()) {
                                _attribVec.setSize(_numAttrib + line.numAttrib + 50);
                            }
                        } catch (Exception e) {
                            throw e;
                        }

                        try {
                            for (n = 0; m < line.numAttrib && n < MAXATTRIB; n++) {
                                _attribVec.setElementAt(new DlgAttrib(idArr[n], valArr[n]), _numAttrib++);
                                m++;
                            }
                        } catch (Exception e) {
                            throw e;
                        }

                    }
                    _numLines++;


                   j++;

                }

                end = (new Date()).getTime();
                try {
                    if (_debug) {
                        System.out.println("*Dlg ASCII Load - read lines took : " + ((end - startTime) / 1000) + " seconds.");
                    }
                } catch (Exception e) {
                    throw e;
                }


                // Trim vectors to size
                _ptVec.trimToSize();
                _ilineVec.trimToSize();
                _attribVec.trimToSize();

                end = (new Date()).getTime();

                try {
                    if (_debug) {
                        System.out.println("*Dlg ASCII Load - trimed vectors took : " + ((end - startTime) / 1000) + " seconds.");
                    }
                } catch (Exception e) {
                    throw e;
                }


                // Compute bounding boxes for lines and dlg map itself
                int pt0;

                _isUTM = true;
                for (int lincnt = 0; lincnt < _numLines; lincnt++) {
                    Nlna = ((DlgLine) _lineVec.elementAt(lincnt)).numPts;
                    pt0 = ((DlgLine) _lineVec.elementAt(lincnt)).pt0;
                    ((DlgLine) _lineVec.elementAt(lincnt)).rc.initToPoint((WorldPt) _ptVec.elementAt(pt0));
                    try {
                        for (j = pt0; j < Nlna + pt0; j++) {
                            ((DlgLine) _lineVec.elementAt(lincnt)).rc.growToPoint((WorldPt) _ptVec.elementAt(j));
                        }
                    } catch (Exception e) {
                        throw e;
                    }

                    try {
                        if (lincnt == 0) {
                            _rc.copy(((DlgLine) _lineVec.elementAt(lincnt)).rc);
                        } else {
                            _rc.growToRect(((DlgLine) _lineVec.elementAt(lincnt)).rc);
                        }
                    } catch (Exception e) {
                        throw e;
                    }

                }

                end = (new Date()).getTime();
                try {
                    if (_debug) {
                        System.out.println("*Dlg ASCII Load - build bounding boxes took : " + ((end - startTime) / 1000) + " seconds.");
                    }
                } catch (Exception e) {
                    throw e;
                }

                setExtent(new WorldRect(_rc.w, _rc.n, _rc.e, _rc.s));

            } catch (Exception ae) {
                throw ae;
            }

            // Both streams are closed and set to null before save, so the finally block does not
            // close them again. The writer is flushed first so all buffered bytes reach the binary
            // file.
            reader.close();
            reader = null;
            writer.flush();
            writer.close();
            writer = null;
            // Reached only after parsing succeeds. On any failure the streams are closed by the
            // finally block, but save is not called.
            hfbin.save();
        } catch (Exception ae) {

            // As in loadBin, failures are printed and rethrown as an IOException, wrapping any
            // other exception type.
            System.out.println(ae);
            throw (ae instanceof IOException) ? (IOException) ae : new IOException(ae);
        } finally {
            if (writer != null) writer.close();
            if (reader != null) reader.close();
        }

    }

    /**
     * Reads one int count from the binary stream and rejects a negative count or one above max.
     * The limits used are 80 for the header strings, the scratch-array length for groups, and
     * Integer.MAX_VALUE for record totals, which rejects only negatives.
     */
    private static int readCount(DataInputStream reader, int max) throws IOException {
        int count = reader.readInt();
        if (count < 0 || count > max) {
            throw new IOException("Invalid count in binary DLG file: " + count);
        }
        return count;
    }

    /**
     * Uses default serialization, so every field that is not transient is written, including the
     * vectors and their contents.
     */
    private void writeObject(ObjectOutputStream oos) throws IOException {
        oos.defaultWriteObject();
    }

    private void readObject(ObjectInputStream aInputStream) throws IOException, ClassNotFoundException {
        aInputStream.defaultReadObject();

    }

    @Override
    public boolean mapIdentifierEquals(MapIdentifier id) {
        // An identical identifier matches at once. Otherwise a text-file identifier can still
        // match a map that was switched to its binary file.
        if (getMapIdentifier().equals(id)) {
            return true;
        }
        if (id == null) {
            return false;
        }
        String ext = RMAIO.getFileExtension(id.getPath());
        // Applies only when the identifier's extension compares equal to ".dlg" and this map's
        // path ends in ".dlgbin".
        if (".dlg".equals(ext)) {
            String path = getMapIdentifier().getPath();
            int i = path.endsWith(".dlgbin") ? path.length() : -1;
            if (i > -1) {
                // Dropping the last three characters turns "a/map.dlgbin" into "a/map.dlg", which
                // is then compared with the given path, so the map still matches the text-file
                // identifier it was loaded from.
                ext = path.substring(0, path.length()-3);
                return RMAIO.pathsEqual(id.getPath(), ext);
            }
        }
        return false;
    }

}
