/*
 * Writes the results of one named simulation run to an XML summary file. writeSummary checks the
 * file name and refuses to replace an existing file unless asked. It then looks the run up in the
 * DataManager run log and walks the run's basin elements, passing each to a builder chosen by its
 * ComponentType. Each builder reads that element's result object from DataManager.getResults(),
 * adds one child per defined value with unit labels picked by a numeric flag, and appends an
 * observed-hydrograph block when one has data. The JDOM tree is pretty-printed to a buffered
 * stream, and failures come back as negative return codes instead of exceptions.
 */
package hms.util;

import hms.run.DiversionResults;
import hms.run.ElementResult;
import hms.run.FlowSummary;
import hms.run.JunctionResults;
import hms.run.LinearFlowResult;
import hms.run.ObservedHydrograph;
import hms.run.ReachResults;
import hms.run.ReservoirResults;
import hms.run.SinkResults;
import hms.model.basin.BasinElement;
import hms.model.data.DataManager;
import hms.model.project.ComponentType;
import hms.model.project.Run;
import hms.model.project.RunLogEntry;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Holds only static methods and no fields, so every call reads the current DataManager state and
 * builds its tree from scratch. writeSummary is the public entry point. The protected per-type
 * builders each return either a finished element or null, and null means the element has no stored
 * result.
 */
public class RunSummaryWriter {
    /**
     * Writes out the run summary in XML format.
     * 
     * @param nm
     *        name of simulation
     * @param fname
     *        the name of the xml file
     * @param over
     *        whether or not this file should over write any existing file.
     * @return 0 write succeeded <br>
     *         -1 no file name given <br>
     *         -2 file exists <br>
     *         -3 could not write to file. <br>
     */
    public static int writeSummary(String nm, String fname, boolean over) {

        // A null or empty name is rejected before anything touches the file system, so -1 always
        // means no file was created or opened.
        if ((fname == null) || (fname.length() < 1)) {
            return -1;
        }
        // add extension if not present
        if (!fname.toLowerCase().endsWith("xml")) {
            // The test is on the lowercased name ending in the letters xml, with no dot required.
            // For example, "Report.XML" is kept as given, but "report.txt" is rebuilt by NameUtil
            // from its base name and an extension chosen by withDefault between the current
            // extension and "xml". Everything after this point, including the existence check,
            // uses the rebuilt name.
            fname = NameUtil.addExtension(NameUtil.removeExtension(fname), NameUtil.withDefault(NameUtil.getExtension(fname), "xml"));
        }

        // an existing file is only replaced when overwriting is allowed
        if (new File(fname).exists() && !over) {
            // Returning here leaves the existing file untouched. When over is true, execution
            // continues and the FileOutputStream opened below truncates that file.
            return -2;
        }

        // run to output
        Run run = DataManager.getInstance().runLog().getRun(nm);
        // Both the Run and its run-log entry must exist. This same pair is looked up again in
        // buildRunElement, so the check here is what lets the root safely take that method's
        // result without a null test.
        if ((run == null) || (DataManager.getInstance().runLog().findEntry(nm) == null)) {
            // A missing run shares the code -3 with write failures, so a caller cannot tell an
            // unknown run name from an I/O error by the return value alone.
            return -3;
        }

        // open file stream
        FileOutputStream fos;

        // Opening the stream creates or truncates the file at once, before any XML is built. A
        // path that names a directory or cannot be created raises FileNotFoundException, which is
        // reported as -3.
        try {
            File f = new File(fname);
            fos = new FileOutputStream(f);
        }
        catch (FileNotFoundException e) {
            return -3;
        }

        // setup output
        BufferedOutputStream bos = new BufferedOutputStream(fos);

        if (bos != null) {
            Element sum;
            // result stays 0 unless one of the IOException handlers below sets it to -3. Unchecked
            // exceptions raised while building the tree, such as a failed result cast, are not
            // caught here and propagate to the caller after the finally block closes the stream.
            int result = 0;
            try {

            // The root uses the empty prefix, while every child builder uses the prefix "HMS" with
            // the same URI. The serialized children therefore carry an HMS: prefix but belong to
            // the same namespace as the root.
            Namespace ns = Namespace.getNamespace("", "http://www.hec.usace.army.mil/software/hec-hms");
            Element root = new Element("summary", ns);
            // The run element is always the first child of the root, ahead of all basin elements.
            root.addContent(buildRunElement(nm));

            // for each basin element
            Iterator it = run.getBasin().getComponents().getElements().iterator();

            // Elements are written in the order the basin's component collection iterates them.
            // The raw Iterator needs the cast to BasinElement, and any other object in that
            // collection would raise ClassCastException.
            while (it.hasNext()) {
                BasinElement elem = (BasinElement) it.next();

                // sum is reset for every element so that a type matching none of the branches
                // below leaves null, not the previous element's summary.
                sum = null;
                // Types are compared with equals against the ComponentType constants. A type with
                // no branch here, or a builder that finds no stored result, yields null and that
                // element is silently left out of the summary.
                if (elem.getType().equals(ComponentType.SUB_BASIN)) {

                    sum = buildSubbasinElement(nm, elem.getName());
                }
                else if (elem.getType().equals(ComponentType.REACH)) {
                    sum = buildReachElement(nm, elem.getName());
                }
                else if (elem.getType().equals(ComponentType.RESERVOIR)) {
                    sum = buildReservoirElement(nm, elem.getName());
                }
                else if (elem.getType().equals(ComponentType.SINK)) {
                    sum = buildSinkElement(nm, elem.getName());
                }
                else if (elem.getType().equals(ComponentType.SOURCE)) {
                    sum = buildSourceElement(nm, elem.getName());
                }
                else if (elem.getType().equals(ComponentType.JUNCTION)) {
                    sum = buildJunctionElement(nm, elem.getName());
                }
                else if (elem.getType().equals(ComponentType.DIVERSION)) {
                    sum = buildDiversionElement(nm, elem.getName());
                }

                // Null summaries are skipped, so the number of element children can be smaller
                // than the number of basin elements.
                if (sum != null) {
                    root.addContent(sum);
                }
            }

            // The Document takes the finished root, so every element must be added before this
            // point.
            Document doc = new Document(root);

            // Use prettyformat format for output
            XMLOutputter out = new XMLOutputter();
            // Pretty format adds indentation and line breaks. Readers that compare text exactly
            // must expect that whitespace.
            org.jdom.output.Format format = org.jdom.output.Format.getPrettyFormat();
            out.setFormat(format);

                // The whole document is serialized here. Write errors are reported as -3.
                out.output(doc, bos);

            }
            catch (IOException e) {
                // Any I/O failure during serialization is mapped to -3. The file may then already
                // hold a partial document, because the stream was opened before building began.
                result = -3;
            }
            finally {

                try {
                    // Closing the BufferedOutputStream also flushes its remaining buffered bytes.
                    // A failure here is therefore a real write failure and is reported as -3 even
                    // when output itself returned normally.
                    bos.close();
                }
                catch (IOException ex) {
                    result = -3;
                }
            }

            // Zero is returned when output and close succeeded, otherwise -3.
            return result;
        }
        else {
            return 0;
        }
    }

    /**
     * Builds the XML output for the run.
     * 
     * @param nm
     *        name of the run
     * @return Element
     */
    private static Element buildRunElement(String nm) {

        // Looks up the same run-log entry and Run that writeSummary already checked. The
        // descriptive fields come from the entry and the time window from the Run.
        RunLogEntry entry = DataManager.getInstance().runLog().findEntry(nm);
        Run run = DataManager.getInstance().runLog().getRun(nm);

        if ((entry == null) || (run == null)) {
            // Returns null when either lookup fails. writeSummary only calls this method after the
            // same check has passed.
            return null;
        }

        // Uses the HMS prefix, like every child builder, under the URI the root declares with an
        // empty prefix.
        Namespace ns = Namespace.getNamespace("HMS", "http://www.hec.usace.army.mil/software/hec-hms");
        Element runElem = new Element("run", ns);

        // The run name is stored as an attribute. All other run data goes into child elements, in
        // the fixed order description, basin, meteorology, control, start, end, compute.
        runElem.setAttribute("name", nm);

        Element langElem = new Element("description", ns);
        // The description, basin, meteorology and control texts are copied from the run-log entry
        // as stored, with no defaulting in this method.
        langElem.setText(entry.getDescription());
        runElem.addContent(langElem);

        langElem = new Element("basin", ns);
        langElem.setText(entry.getBasinName());
        runElem.addContent(langElem);

        langElem = new Element("meteorology", ns);
        langElem.setText(entry.getMeteorologyName());
        runElem.addContent(langElem);

        langElem = new Element("control", ns);
        langElem.setText(entry.getControlName());
        runElem.addContent(langElem);

        langElem = new Element("start", ns);
        // Start and end come from the Run's time window. All timestamps in the document go through
        // the same dateAndTime(4) call, so a format change must be made at every such call to keep
        // the document consistent.
        langElem.setText((run.getTimeWindow().getStart()).dateAndTime(4));
        runElem.addContent(langElem);

        langElem = new Element("end", ns);
        langElem.setText((run.getTimeWindow().getEnd()).dateAndTime(4));
        runElem.addContent(langElem);

        langElem = new Element("compute", ns);
        // The compute time is taken from the run-log entry, not from the Run, so it records when
        // the entry was computed rather than the simulated window.
        langElem.setText((entry.getComputeTime()).dateAndTime(4));
        runElem.addContent(langElem);

        return runElem;
    }

    /**
     * Builds the XML output for a subbasin element.
     * 
     * @param nm
     *        name of simulation
     * @param elem
     *        name of element
     * @return subbasin
     */
    protected static Element buildSubbasinElement(String nm, String elem) {

        // Results are keyed by run name and element name. A missing result makes this builder
        // return null, which drops the element from the summary.
        ElementResult eless = DataManager.getResults().findElement(nm, elem, true);

        if (eless == null) {
            return null;
        }

        // The cast assumes a subbasin's stored result is a LinearFlowResult. Any other result type
        // raises ClassCastException, which writeSummary does not catch.
        LinearFlowResult res = (LinearFlowResult) eless.getResult();
        Namespace ns = Namespace.getNamespace("HMS", "http://www.hec.usace.army.mil/software/hec-hms");
        // Every element builder uses the tag "element" and tells types apart only by the type
        // attribute. A consumer must read that attribute to know which children to expect.
        Element sbElem = new Element("element", ns);
        sbElem.setAttribute("type", "subbasin");
        sbElem.setAttribute("name", elem);

        // Each value is written only when isDefined() reports it as set. The set of children
        // therefore varies from element to element, but those present always appear in the order
        // of the statements below.
        if (res.totalValue.isDefined()) {
            Element langElem = new Element("area", ns);

            // valueCount selects the unit labels for every value in this builder. A value of 2
            // gives KM2 here and M3/S, M, MM and THOU M3 below, and any other value gives MI2,
            // CFS, FT, IN and ACRE-FT. Only the label changes; the number is written unconverted
            // through toString.
            if (res.valueCount == 2) {
                langElem.setAttribute("units", "KM2");
            }
            else {
                langElem.setAttribute("units", "MI2");
            }

            langElem.setText(res.totalValue.toString());
            sbElem.addContent(langElem);
        }

        if (res.startValue.isDefined()) {
            Element langElem = new Element("peak_outflow", ns);

            if (res.valueCount == 2) {
                langElem.setAttribute("units", "M3/S");
            }
            else {
                langElem.setAttribute("units", "CFS");
            }

            langElem.setText(res.startValue.toString());
            sbElem.addContent(langElem);
        }

        if (res.meanValue.isDefined()) {
            Element langElem = new Element("peak_stage", ns);

            if (res.valueCount == 2) {
                langElem.setAttribute("units", "M");
            }
            else {
                langElem.setAttribute("units", "FT");
            }

            langElem.setText(res.meanValue.toString());
            sbElem.addContent(langElem);
        }

        // Times carry no units attribute and are formatted through dateAndTime(4) instead of
        // toString.
        if (res.startTime.isDefined()) {
            Element langElem = new Element("peak_time", ns);
            langElem.setText((res.startTime).dateAndTime(4));
            sbElem.addContent(langElem);
        }

        if (res.maxValue.isDefined()) {
            Element langElem = new Element("outflow_depth", ns);

            if (res.valueCount == 2) {
                langElem.setAttribute("units", "MM");
            }
            else {
                langElem.setAttribute("units", "IN");
            }

            langElem.setText(res.maxValue.toString());
            sbElem.addContent(langElem);
        }

        if (res.minValue.isDefined()) {
            Element langElem = new Element("outflow_volume", ns);

            if (res.valueCount == 2) {
                langElem.setAttribute("units", "THOU M3");
            }
            else {
                langElem.setAttribute("units", "ACRE-FT");
            }

            langElem.setText(res.minValue.toString());
            sbElem.addContent(langElem);
        }

        // The subbasin's inflow block comes from the kinematicInflow fields: A becomes
        // peak_inflow, B is a time written as peak_inflow_time, D becomes inflow_depth and C
        // becomes inflow_volume. D is therefore written before C.
        if (res.kinematicInflowA.isDefined()) {
            Element langElem = new Element("peak_inflow", ns);

            if (res.valueCount == 2) {
                langElem.setAttribute("units", "M3/S");
            }
            else {
                langElem.setAttribute("units", "CFS");
            }

            langElem.setText(res.kinematicInflowA.toString());
            sbElem.addContent(langElem);
        }

        // kinematicInflowB is formatted as a date and time, unlike the other kinematicInflow
        // fields, which are written as numbers with units.
        if (res.kinematicInflowB.isDefined()) {
            Element langElem = new Element("peak_inflow_time", ns);
            langElem.setText((res.kinematicInflowB).dateAndTime(4));
            sbElem.addContent(langElem);
        }

        // kinematicInflowD is written before kinematicInflowC so that the depth precedes the
        // volume, matching the depth-then-volume order of the outflow pair above.
        if (res.kinematicInflowD.isDefined()) {
            Element langElem = new Element("inflow_depth", ns);

            if (res.valueCount == 2) {
                langElem.setAttribute("units", "MM");
            }
            else {
                langElem.setAttribute("units", "IN");
            }

            langElem.setText(res.kinematicInflowD.toString());
            sbElem.addContent(langElem);
        }

        if (res.kinematicInflowC.isDefined()) {
            Element langElem = new Element("inflow_volume", ns);

            if (res.valueCount == 2) {
                langElem.setAttribute("units", "THOU M3");
            }
            else {
                langElem.setAttribute("units", "ACRE-FT");
            }

            langElem.setText(res.kinematicInflowC.toString());
            sbElem.addContent(langElem);
        }

        // From here on, values come in depth and volume pairs. Each Depth field takes MM or IN,
        // and the matching Rate field is written under a _volume tag with THOU M3 or ACRE-FT
        // labels.
        if (res.baseflowDepth.isDefined()) {
            Element langElem = new Element("baseflow_depth", ns);

            if (res.valueCount == 2) {
                langElem.setAttribute("units", "MM");
            }
            else {
                langElem.setAttribute("units", "IN");
            }

            langElem.setText(res.baseflowDepth.toString());
            sbElem.addContent(langElem);
        }

        if (res.baseflowRate.isDefined()) {
            Element langElem = new Element("baseflow_volume", ns);

            if (res.valueCount == 2) {
                langElem.setAttribute("units", "THOU M3");
            }
            else {
                langElem.setAttribute("units", "ACRE-FT");
            }

            langElem.setText(res.baseflowRate.toString());
            sbElem.addContent(langElem);
        }

        if (res.directRunoffDepth.isDefined()) {
            Element langElem = new Element("direct_runoff_depth", ns);

            if (res.valueCount == 2) {
                langElem.setAttribute("units", "MM");
            }
            else {
                langElem.setAttribute("units", "IN");
            }

            langElem.setText(res.directRunoffDepth.toString());
            sbElem.addContent(langElem);
        }

        if (res.directRunoffRate.isDefined()) {
            Element langElem = new Element("direct_runoff_volume", ns);

            if (res.valueCount == 2) {
                langElem.setAttribute("units", "THOU M3");
            }
            else {
                langElem.setAttribute("units", "ACRE-FT");
            }

            langElem.setText(res.directRunoffRate.toString());
            sbElem.addContent(langElem);
        }

        if (res.excessDepth.isDefined()) {
            Element langElem = new Element("excess_depth", ns);

            if (res.valueCount == 2) {
                langElem.setAttribute("units", "MM");
            }
            else {
                langElem.setAttribute("units", "IN");
            }

            langElem.setText(res.excessDepth.toString());
            sbElem.addContent(langElem);
        }

        if (res.excessRate.isDefined()) {
            Element langElem = new Element("excess_volume", ns);

            if (res.valueCount == 2) {
                langElem.setAttribute("units", "THOU M3");
            }
            else {
                langElem.setAttribute("units", "ACRE-FT");
            }

            langElem.setText(res.excessRate.toString());
            sbElem.addContent(langElem);
        }

        // Loss depth and loss volume follow the same depth-then-volume pattern as the baseflow,
        // direct runoff and excess pairs before them.
        if (res.lossDepth.isDefined()) {

            Element langElem = new Element("loss_depth", ns);

            if (res.valueCount == 2) {
                langElem.setAttribute("units", "MM");
            }
            else {
                langElem.setAttribute("units", "IN");
            }

            langElem.setText(res.lossDepth.toString());
            sbElem.addContent(langElem);
        }

        if (res.lossRate.isDefined()) {
            Element langElem = new Element("loss_volume", ns);

            if (res.valueCount == 2) {
                langElem.setAttribute("units", "THOU M3");
            }
            else {
                langElem.setAttribute("units", "ACRE-FT");
            }

            langElem.setText(res.lossRate.toString());
            sbElem.addContent(langElem);
        }

        // The lwass fields are written under tags built from the same name, lwass_depth and
        // lwass_volume, with the usual depth and volume labels.
        if (res.lwassDepth.isDefined()) {
            Element langElem = new Element("lwass_depth", ns);

            if (res.valueCount == 2) {
                langElem.setAttribute("units", "MM");
            }
            else {
                langElem.setAttribute("units", "IN");
            }

            langElem.setText(res.lwassDepth.toString());
            sbElem.addContent(langElem);
        }

        if (res.lwassRate.isDefined()) {
            Element langElem = new Element("lwass_volume", ns);

            if (res.valueCount == 2) {
                langElem.setAttribute("units", "THOU M3");
            }
            else {
                langElem.setAttribute("units", "ACRE-FT");
            }

            langElem.setText(res.lwassRate.toString());
            sbElem.addContent(langElem);
        }

        // Precipitation comes last among the subbasin values. incrementalPrecipDepth becomes
        // precip_depth and incrementalPrecipRate becomes precip_volume.
        if (res.incrementalPrecipDepth.isDefined()) {
            Element langElem = new Element("precip_depth", ns);

            if (res.valueCount == 2) {
                langElem.setAttribute("units", "MM");
            }
            else {
                langElem.setAttribute("units", "IN");
            }

            langElem.setText(res.incrementalPrecipDepth.toString());
            sbElem.addContent(langElem);
        }

        if (res.incrementalPrecipRate.isDefined()) {
            Element langElem = new Element("precip_volume", ns);

            if (res.valueCount == 2) {
                langElem.setAttribute("units", "THOU M3");
            }
            else {
                langElem.setAttribute("units", "ACRE-FT");
            }

            langElem.setText(res.incrementalPrecipRate.toString());
            sbElem.addContent(langElem);
        }

        // The observed hydrograph is read from the ElementResult, not from the cast result object.
        // Its count field is dereferenced directly.
        ObservedHydrograph observ = eless.getObservedHydrograph();

        // A count of 0 omits the observed_hydrograph child entirely. Any nonzero count includes
        // it, and the block then reuses count to choose its own unit labels.
        if (observ.count != 0) {
            sbElem.addContent(buildObservedHydrographElement(observ));
        }

        return sbElem;
    }

    /**
     * Builds the XML output for a reach element.
     * 
     * @param nm
     *        name of simulation
     * @param elem
     *        name of element
     * @return basinElement
     */
    protected static Element buildReachElement(String nm, String elem) {

        // Same lookup as the other builders. With no stored result for this run and element, the
        // reach is left out of the summary.
        ElementResult eless = DataManager.getResults().findElement(nm, elem, true);

        if (eless == null) {
            return null;
        }

        // The cast assumes a reach stores ReachResults. Its first six values use the same fields
        // and tags as every other element builder.
        ReachResults res = (ReachResults) eless.getResult();

        Namespace ns = Namespace.getNamespace("HMS", "http://www.hec.usace.army.mil/software/hec-hms");
        Element rchElem = new Element("element", ns);
        rchElem.setAttribute("type", "reach");
        rchElem.setAttribute("name", elem);

        if (res.totalValue.isDefined()) {
            Element langElem = new Element("area", ns);

            if (res.valueCount == 2) {
                langElem.setAttribute("units", "KM2");
            }
            else {
                langElem.setAttribute("units", "MI2");
            }

            langElem.setText(res.totalValue.toString());
            rchElem.addContent(langElem);
        }

        if (res.startValue.isDefined()) {
            Element langElem = new Element("peak_outflow", ns);

            if (res.valueCount == 2) {
                langElem.setAttribute("units", "M3/S");
            }
            else {
                langElem.setAttribute("units", "CFS");
            }

            langElem.setText(res.startValue.toString());
            rchElem.addContent(langElem);
        }

        if (res.meanValue.isDefined()) {
            Element langElem = new Element("peak_stage", ns);

            if (res.valueCount == 2) {
                langElem.setAttribute("units", "M");
            }
            else {
                langElem.setAttribute("units", "FT");
            }

            langElem.setText(res.meanValue.toString());
            rchElem.addContent(langElem);
        }

        if (res.startTime.isDefined()) {
            Element langElem = new Element("peak_time", ns);
            langElem.setText((res.startTime).dateAndTime(4));
            rchElem.addContent(langElem);
        }

        if (res.maxValue.isDefined()) {
            Element langElem = new Element("outflow_depth", ns);

            if (res.valueCount == 2) {
                langElem.setAttribute("units", "MM");
            }
            else {
                langElem.setAttribute("units", "IN");
            }

            langElem.setText(res.maxValue.toString());
            rchElem.addContent(langElem);
        }

        if (res.minValue.isDefined()) {
            Element langElem = new Element("outflow_volume", ns);

            if (res.valueCount == 2) {
                langElem.setAttribute("units", "THOU M3");
            }
            else {
                langElem.setAttribute("units", "ACRE-FT");
            }

            langElem.setText(res.minValue.toString());
            rchElem.addContent(langElem);
        }

        // A reach writes its inflow peak from inflow and the time of that peak from inflowTime.
        if (res.inflow.isDefined()) {
            Element langElem = new Element("peak_inflow", ns);

            if (res.valueCount == 2) {
                langElem.setAttribute("units", "M3/S");
            }
            else {
                langElem.setAttribute("units", "CFS");
            }

            langElem.setText(res.inflow.toString());
            rchElem.addContent(langElem);
        }

        if (res.inflowTime.isDefined()) {
            Element langElem = new Element("peak_inflow_time", ns);
            langElem.setText((res.inflowTime).dateAndTime(4));
            rchElem.addContent(langElem);
        }

        // The reach maps peakFlow to inflow_depth with depth labels and baseFlow to inflow_volume
        // with volume labels. This mapping is specific to this builder and is not shared with the
        // other result types.
        if (res.peakFlow.isDefined()) {
            Element langElem = new Element("inflow_depth", ns);

            if (res.valueCount == 2) {
                langElem.setAttribute("units", "MM");
            }
            else {
                langElem.setAttribute("units", "IN");
            }

            langElem.setText(res.peakFlow.toString());
            rchElem.addContent(langElem);
        }

        if (res.baseFlow.isDefined()) {
            Element langElem = new Element("inflow_volume", ns);

            if (res.valueCount == 2) {
                langElem.setAttribute("units", "THOU M3");
            }
            else {
                langElem.setAttribute("units", "ACRE-FT");
            }

            langElem.setText(res.baseFlow.toString());
            rchElem.addContent(langElem);
        }

        // The observed hydrograph is attached last, after all the reach's computed values, so it
        // is always the final child when present.
        ObservedHydrograph observ = eless.getObservedHydrograph();

        if (observ.count != 0) {
            rchElem.addContent(buildObservedHydrographElement(observ));
        }

        return (rchElem);
    }

    /**
     * Builds the XML output for a reservoir element.
     * 
     * @param nm
     *        name of simulation
     * @param elem
     *        name of element
     * @return basinElement
     */
    protected static Element buildReservoirElement(String nm, String elem) {

        // Reservoirs use the same lookup and the same null result on a missing entry as the other
        // element builders.
        ElementResult eless = DataManager.getResults().findElement(nm, elem, true);

        if (eless == null) {
            return null;
        }

        // The cast assumes a reservoir stores ReservoirResults, which supplies the inflow, time,
        // depth, volume, elevation and storage fields read below.
        ReservoirResults res = (ReservoirResults) eless.getResult();

        Namespace ns = Namespace.getNamespace("HMS", "http://www.hec.usace.army.mil/software/hec-hms");
        Element reservElem = new Element("element", ns);
        reservElem.setAttribute("type", "reservoir");
        reservElem.setAttribute("name", elem);

        if (res.totalValue.isDefined()) {
            Element langElem = new Element("area", ns);

            if (res.valueCount == 2) {
                langElem.setAttribute("units", "KM2");
            }
            else {
                langElem.setAttribute("units", "MI2");
            }

            langElem.setText(res.totalValue.toString());
            reservElem.addContent(langElem);
        }

        if (res.startValue.isDefined()) {
            Element langElem = new Element("peak_outflow", ns);

            if (res.valueCount == 2) {
                langElem.setAttribute("units", "M3/S");
            }
            else {
                langElem.setAttribute("units", "CFS");
            }

            langElem.setText(res.startValue.toString());
            reservElem.addContent(langElem);
        }

        if (res.meanValue.isDefined()) {
            Element langElem = new Element("peak_stage", ns);

            if (res.valueCount == 2) {
                langElem.setAttribute("units", "M");
            }
            else {
                langElem.setAttribute("units", "FT");
            }

            langElem.setText(res.meanValue.toString());
            reservElem.addContent(langElem);
        }

        if (res.startTime.isDefined()) {
            Element langElem = new Element("peak_time", ns);
            langElem.setText((res.startTime).dateAndTime(4));
            reservElem.addContent(langElem);
        }

        if (res.maxValue.isDefined()) {
            Element langElem = new Element("outflow_depth", ns);

            if (res.valueCount == 2) {
                langElem.setAttribute("units", "MM");
            }
            else {
                langElem.setAttribute("units", "IN");
            }

            langElem.setText(res.maxValue.toString());
            reservElem.addContent(langElem);
        }

        if (res.minValue.isDefined()) {
            Element langElem = new Element("outflow_volume", ns);

            if (res.valueCount == 2) {
                langElem.setAttribute("units", "THOU M3");
            }
            else {
                langElem.setAttribute("units", "ACRE-FT");
            }

            langElem.setText(res.minValue.toString());
            reservElem.addContent(langElem);
        }

        if (res.inflow.isDefined()) {
            Element langElem = new Element("peak_inflow", ns);

            if (res.valueCount == 2) {
                langElem.setAttribute("units", "M3/S");
            }
            else {
                langElem.setAttribute("units", "CFS");
            }

            langElem.setText(res.inflow.toString());
            reservElem.addContent(langElem);
        }

        // For a reservoir, the inflow peak time lives in the field named time, written as
        // peak_inflow_time.
        if (res.time.isDefined()) {
            Element langElem = new Element("peak_inflow_time", ns);
            langElem.setText((res.time).dateAndTime(4));
            reservElem.addContent(langElem);
        }

        if (res.inflowDepth.isDefined()) {
            Element langElem = new Element("inflow_depth", ns);

            if (res.valueCount == 2) {
                langElem.setAttribute("units", "MM");
            }
            else {
                langElem.setAttribute("units", "IN");
            }

            langElem.setText(res.inflowDepth.toString());
            reservElem.addContent(langElem);
        }

        if (res.inflowVolume.isDefined()) {
            Element langElem = new Element("inflow_volume", ns);

            if (res.valueCount == 2) {
                langElem.setAttribute("units", "THOU M3");
            }
            else {
                langElem.setAttribute("units", "ACRE-FT");
            }

            langElem.setText(res.inflowVolume.toString());
            reservElem.addContent(langElem);
        }

        // Elevation takes length labels, M or FT, as peak_stage does, but is written under its own
        // tag, peak_elevation.
        if (res.elevation.isDefined()) {
            Element langElem = new Element("peak_elevation", ns);

            if (res.valueCount == 2) {
                langElem.setAttribute("units", "M");
            }
            else {
                langElem.setAttribute("units", "FT");
            }

            langElem.setText(res.elevation.toString());
            reservElem.addContent(langElem);
        }

        // Storage is written under the tag peak_outflow with volume labels, THOU M3 or ACRE-FT. A
        // reservoir with both values defined therefore has two peak_outflow children, and only
        // their units attribute and position tell them apart.
        if (res.storage.isDefined()) {
            Element langElem = new Element("peak_outflow", ns);

            if (res.valueCount == 2) {
                langElem.setAttribute("units", "THOU M3");
            }
            else {
                langElem.setAttribute("units", "ACRE-FT");
            }

            langElem.setText(res.storage.toString());
            reservElem.addContent(langElem);
        }

        ObservedHydrograph observ = eless.getObservedHydrograph();

        if (observ.count != 0) {
            reservElem.addContent(buildObservedHydrographElement(observ));
        }

        return reservElem;
    }

    /**
     * Builds the XML output for a junction element.
     * 
     * @param nm
     *        name of simulation
     * @param elem
     *        name of element
     * @return basinElement
     */
    protected static Element buildJunctionElement(String nm, String elem) {

        // A junction writes only the six values shared by all element builders, plus the observed
        // hydrograph. It has no inflow block.
        ElementResult eless = DataManager.getResults().findElement(nm, elem, true);

        if (eless == null) {
            return null;
        }

        // The cast assumes a junction stores JunctionResults. Only the common fields are read from
        // it.
        JunctionResults res = (JunctionResults) eless.getResult();

        Namespace ns = Namespace.getNamespace("HMS", "http://www.hec.usace.army.mil/software/hec-hms");
        Element juncElem = new Element("element", ns);
        juncElem.setAttribute("type", "junction");
        juncElem.setAttribute("name", elem);

        if (res.totalValue.isDefined()) {
            Element langElem = new Element("area", ns);

            if (res.valueCount == 2) {
                langElem.setAttribute("units", "KM2");
            }
            else {
                langElem.setAttribute("units", "MI2");
            }

            langElem.setText(res.totalValue.toString());
            juncElem.addContent(langElem);
        }

        if (res.startValue.isDefined()) {
            Element langElem = new Element("peak_outflow", ns);

            if (res.valueCount == 2) {
                langElem.setAttribute("units", "M3/S");
            }
            else {
                langElem.setAttribute("units", "CFS");
            }

            langElem.setText(res.startValue.toString());
            juncElem.addContent(langElem);
        }

        if (res.meanValue.isDefined()) {
            Element langElem = new Element("peak_stage", ns);

            if (res.valueCount == 2) {
                langElem.setAttribute("units", "M");
            }
            else {
                langElem.setAttribute("units", "FT");
            }

            langElem.setText(res.meanValue.toString());
            juncElem.addContent(langElem);
        }

        if (res.startTime.isDefined()) {
            Element langElem = new Element("peak_time", ns);
            langElem.setText((res.startTime).dateAndTime(4));
            juncElem.addContent(langElem);
        }

        if (res.maxValue.isDefined()) {
            Element langElem = new Element("outflow_depth", ns);

            if (res.valueCount == 2) {
                langElem.setAttribute("units", "MM");
            }
            else {
                langElem.setAttribute("units", "IN");
            }

            langElem.setText(res.maxValue.toString());
            juncElem.addContent(langElem);
        }

        if (res.minValue.isDefined()) {
            Element langElem = new Element("outflow_volume", ns);

            if (res.valueCount == 2) {
                langElem.setAttribute("units", "THOU M3");
            }
            else {
                langElem.setAttribute("units", "ACRE-FT");
            }

            langElem.setText(res.minValue.toString());
            juncElem.addContent(langElem);
        }

        ObservedHydrograph observ = eless.getObservedHydrograph();

        if (observ.count != 0) {
            juncElem.addContent(buildObservedHydrographElement(observ));
        }

        return (juncElem);
    }

    /**
     * Builds the XML output for a source element.
     * 
     * @param nm
     *        name of simulation
     * @param elem
     *        name of element
     * @return basinElement
     */
    protected static Element buildSourceElement(String nm, String elem) {

        // A source writes only the six common values and the observed hydrograph. Its result is
        // cast to FlowSummary, not to a type-specific results class.
        ElementResult eless = DataManager.getResults().findElement(nm, elem, true);

        if (eless == null) {
            return null;
        }

        FlowSummary res = (FlowSummary) eless.getResult();

        Namespace ns = Namespace.getNamespace("HMS", "http://www.hec.usace.army.mil/software/hec-hms");
        Element sourceElem = new Element("element", ns);
        sourceElem.setAttribute("type", "source");
        sourceElem.setAttribute("name", elem);

        if (res.totalValue.isDefined()) {
            Element langElem = new Element("area", ns);

            if (res.valueCount == 2) {
                langElem.setAttribute("units", "KM2");
            }
            else {
                langElem.setAttribute("units", "MI2");
            }

            langElem.setText(res.totalValue.toString());
            sourceElem.addContent(langElem);
        }

        if (res.startValue.isDefined()) {
            Element langElem = new Element("peak_outflow", ns);

            if (res.valueCount == 2) {
                langElem.setAttribute("units", "M3/S");
            }
            else {
                langElem.setAttribute("units", "CFS");
            }

            langElem.setText(res.startValue.toString());
            sourceElem.addContent(langElem);
        }

        if (res.meanValue.isDefined()) {
            Element langElem = new Element("peak_stage", ns);

            if (res.valueCount == 2) {
                langElem.setAttribute("units", "M");
            }
            else {
                langElem.setAttribute("units", "FT");
            }

            langElem.setText(res.meanValue.toString());
            sourceElem.addContent(langElem);
        }

        if (res.startTime.isDefined()) {
            Element langElem = new Element("peak_time", ns);
            langElem.setText((res.startTime).dateAndTime(4));
            sourceElem.addContent(langElem);
        }

        if (res.maxValue.isDefined()) {
            Element langElem = new Element("outflow_depth", ns);

            if (res.valueCount == 2) {
                langElem.setAttribute("units", "MM");
            }
            else {
                langElem.setAttribute("units", "IN");
            }

            langElem.setText(res.maxValue.toString());
            sourceElem.addContent(langElem);
        }

        if (res.minValue.isDefined()) {
            Element langElem = new Element("outflow_volume", ns);

            if (res.valueCount == 2) {
                langElem.setAttribute("units", "THOU M3");
            }
            else {
                langElem.setAttribute("units", "ACRE-FT");
            }

            langElem.setText(res.minValue.toString());
            sourceElem.addContent(langElem);
        }

        ObservedHydrograph observ = eless.getObservedHydrograph();

        if (observ.count != 0) {
            sourceElem.addContent(buildObservedHydrographElement(observ));
        }

        return sourceElem;
    }

    /**
     * Builds the XML output for a sink element.
     * 
     * @param nm
     *        name of simulation
     * @param elem
     *        name of element
     * @return basinElement
     */
    protected static Element buildSinkElement(String nm, String elem) {

        // Sinks follow the common pattern and then add an inflow block read from SinkResults.
        ElementResult eless = DataManager.getResults().findElement(nm, elem, true);

        if (eless == null) {
            return null;
        }

        SinkResults res = (SinkResults) eless.getResult();

        Namespace ns = Namespace.getNamespace("HMS", "http://www.hec.usace.army.mil/software/hec-hms");
        Element sinkElem = new Element("element", ns);
        sinkElem.setAttribute("type", "sink");
        sinkElem.setAttribute("name", elem);

        if (res.totalValue.isDefined()) {
            Element langElem = new Element("area", ns);

            if (res.valueCount == 2) {
                langElem.setAttribute("units", "KM2");
            }
            else {
                langElem.setAttribute("units", "MI2");
            }

            langElem.setText(res.totalValue.toString());
            sinkElem.addContent(langElem);
        }

        if (res.startValue.isDefined()) {
            Element langElem = new Element("peak_outflow", ns);

            if (res.valueCount == 2) {
                langElem.setAttribute("units", "M3/S");
            }
            else {
                langElem.setAttribute("units", "CFS");
            }

            langElem.setText(res.startValue.toString());
            sinkElem.addContent(langElem);
        }

        if (res.meanValue.isDefined()) {
            Element langElem = new Element("peak_stage", ns);

            if (res.valueCount == 2) {
                langElem.setAttribute("units", "M");
            }
            else {
                langElem.setAttribute("units", "FT");
            }

            langElem.setText(res.meanValue.toString());
            sinkElem.addContent(langElem);
        }

        // Sinks label the peak time peak_outflow_time, unlike the subbasin, reach, reservoir,
        // junction and source builders, which use peak_time. Consumers matching on the tag must
        // handle both names.
        if (res.startTime.isDefined()) {
            Element langElem = new Element("peak_outflow_time", ns);
            langElem.setText((res.startTime).dateAndTime(4));
            sinkElem.addContent(langElem);
        }

        if (res.maxValue.isDefined()) {
            Element langElem = new Element("outflow_depth", ns);

            if (res.valueCount == 2) {
                langElem.setAttribute("units", "MM");
            }
            else {
                langElem.setAttribute("units", "IN");
            }

            langElem.setText(res.maxValue.toString());
            sinkElem.addContent(langElem);
        }

        if (res.minValue.isDefined()) {
            Element langElem = new Element("outflow_volume", ns);

            if (res.valueCount == 2) {
                langElem.setAttribute("units", "THOU M3");
            }
            else {
                langElem.setAttribute("units", "ACRE-FT");
            }

            langElem.setText(res.minValue.toString());
            sinkElem.addContent(langElem);
        }

        // The sink's inflow block uses the same fields and tags as the reservoir's: inflow, time,
        // inflowDepth and inflowVolume.
        if (res.inflow.isDefined()) {
            Element langElem = new Element("peak_inflow", ns);

            if (res.valueCount == 2) {
                langElem.setAttribute("units", "M3/S");
            }
            else {
                langElem.setAttribute("units", "CFS");
            }

            langElem.setText(res.inflow.toString());
            sinkElem.addContent(langElem);
        }

        if (res.time.isDefined()) {
            Element langElem = new Element("peak_inflow_time", ns);
            langElem.setText((res.time).dateAndTime(4));
            sinkElem.addContent(langElem);
        }

        if (res.inflowDepth.isDefined()) {
            Element langElem = new Element("inflow_depth", ns);

            if (res.valueCount == 2) {
                langElem.setAttribute("units", "MM");
            }
            else {
                langElem.setAttribute("units", "IN");
            }

            langElem.setText(res.inflowDepth.toString());
            sinkElem.addContent(langElem);
        }

        if (res.inflowVolume.isDefined()) {
            Element langElem = new Element("inflow_volume", ns);

            if (res.valueCount == 2) {
                langElem.setAttribute("units", "THOU M3");
            }
            else {
                langElem.setAttribute("units", "ACRE-FT");
            }

            langElem.setText(res.inflowVolume.toString());
            sinkElem.addContent(langElem);
        }

        ObservedHydrograph observ = eless.getObservedHydrograph();

        if (observ.count != 0) {
            sinkElem.addContent(buildObservedHydrographElement(observ));
        }

        return sinkElem;
    }

    /**
     * Builds the XML output for a diversion element.
     * 
     * @param nm
     *        name of simulation
     * @param elem
     *        name of element
     * @return basinElement
     */
    protected static Element buildDiversionElement(String nm, String elem) {

        // Diversions write the common values, an inflow block and then a diversion block, which
        // makes this the longest element besides the subbasin.
        ElementResult eless = DataManager.getResults().findElement(nm, elem, true);

        if (eless == null) {
            return null;
        }

        // The cast assumes a diversion stores DiversionResults. The local element below keeps the
        // name sinkElem, but its type attribute is diversion.
        DiversionResults res = (DiversionResults) eless.getResult();

        Namespace ns = Namespace.getNamespace("HMS", "http://www.hec.usace.army.mil/software/hec-hms");
        Element sinkElem = new Element("element", ns);
        sinkElem.setAttribute("type", "diversion");
        sinkElem.setAttribute("name", elem);

        if (res.totalValue.isDefined()) {
            Element langElem = new Element("area", ns);

            if (res.valueCount == 2) {
                langElem.setAttribute("units", "KM2");
            }
            else {
                langElem.setAttribute("units", "MI2");
            }

            langElem.setText(res.totalValue.toString());
            sinkElem.addContent(langElem);
        }

        if (res.startValue.isDefined()) {
            Element langElem = new Element("peak_outflow", ns);

            if (res.valueCount == 2) {
                langElem.setAttribute("units", "M3/S");
            }
            else {
                langElem.setAttribute("units", "CFS");
            }

            langElem.setText(res.startValue.toString());
            sinkElem.addContent(langElem);
        }

        if (res.meanValue.isDefined()) {
            Element langElem = new Element("peak_stage", ns);

            if (res.valueCount == 2) {
                langElem.setAttribute("units", "M");
            }
            else {
                langElem.setAttribute("units", "FT");
            }

            langElem.setText(res.meanValue.toString());
            sinkElem.addContent(langElem);
        }

        // Like sinks, diversions write the peak time as peak_outflow_time rather than peak_time.
        if (res.startTime.isDefined()) {
            Element langElem = new Element("peak_outflow_time", ns);
            langElem.setText((res.startTime).dateAndTime(4));
            sinkElem.addContent(langElem);
        }

        if (res.maxValue.isDefined()) {
            Element langElem = new Element("outflow_depth", ns);

            if (res.valueCount == 2) {
                langElem.setAttribute("units", "MM");
            }
            else {
                langElem.setAttribute("units", "IN");
            }

            langElem.setText(res.maxValue.toString());
            sinkElem.addContent(langElem);
        }

        if (res.minValue.isDefined()) {
            Element langElem = new Element("outflow_volume", ns);

            if (res.valueCount == 2) {
                langElem.setAttribute("units", "THOU M3");
            }
            else {
                langElem.setAttribute("units", "ACRE-FT");
            }

            langElem.setText(res.minValue.toString());
            sinkElem.addContent(langElem);
        }

        // The diversion's inflow peak and its time come from inflowValue and inflowTime.
        if (res.inflowValue.isDefined()) {
            Element langElem = new Element("peak_inflow", ns);

            if (res.valueCount == 2) {
                langElem.setAttribute("units", "M3/S");
            }
            else {
                langElem.setAttribute("units", "CFS");
            }

            langElem.setText(res.inflowValue.toString());
            sinkElem.addContent(langElem);
        }

        if (res.inflowTime.isDefined()) {
            Element langElem = new Element("peak_inflow_time", ns);
            langElem.setText((res.inflowTime).dateAndTime(4));
            sinkElem.addContent(langElem);
        }

        // This builder writes inflowVolume under inflow_depth with depth labels and inflowPeak
        // under inflow_volume with volume labels. Tag and units follow the position in the output,
        // not the field name.
        if (res.inflowVolume.isDefined()) {
            Element langElem = new Element("inflow_depth", ns);

            if (res.valueCount == 2) {
                langElem.setAttribute("units", "MM");
            }
            else {
                langElem.setAttribute("units", "IN");
            }

            langElem.setText(res.inflowVolume.toString());
            sinkElem.addContent(langElem);
        }

        if (res.inflowPeak.isDefined()) {
            Element langElem = new Element("inflow_volume", ns);

            if (res.valueCount == 2) {
                langElem.setAttribute("units", "THOU M3");
            }
            else {
                langElem.setAttribute("units", "ACRE-FT");
            }

            langElem.setText(res.inflowPeak.toString());
            sinkElem.addContent(langElem);
        }

        // The diverted flow peak and its time become peak_diversion and peak_diversion_time,
        // mirroring the inflow pair above.
        if (res.divertedValue.isDefined()) {
            Element langElem = new Element("peak_diversion", ns);

            if (res.valueCount == 2) {
                langElem.setAttribute("units", "M3/S");
            }
            else {
                langElem.setAttribute("units", "CFS");
            }

            langElem.setText(res.divertedValue.toString());
            sinkElem.addContent(langElem);
        }

        if (res.divertedTime.isDefined()) {
            Element langElem = new Element("peak_diversion_time", ns);
            langElem.setText((res.divertedTime).dateAndTime(4));
            sinkElem.addContent(langElem);
        }

        // As with the inflow block, divertedVolume goes to diversion_depth with depth labels and
        // divertedPeak goes to diversion_volume with volume labels.
        if (res.divertedVolume.isDefined()) {
            Element langElem = new Element("diversion_depth", ns);

            if (res.valueCount == 2) {
                langElem.setAttribute("units", "MM");
            }
            else {
                langElem.setAttribute("units", "IN");
            }

            langElem.setText(res.divertedVolume.toString());
            sinkElem.addContent(langElem);
        }

        if (res.divertedPeak.isDefined()) {
            Element langElem = new Element("diversion_volume", ns);

            if (res.valueCount == 2) {
                langElem.setAttribute("units", "THOU M3");
            }
            else {
                langElem.setAttribute("units", "ACRE-FT");
            }

            langElem.setText(res.divertedPeak.toString());
            sinkElem.addContent(langElem);
        }

        ObservedHydrograph observ = eless.getObservedHydrograph();

        if (observ.count != 0) {
            sinkElem.addContent(buildObservedHydrographElement(observ));
        }

        return sinkElem;
    }

    /**
     * Builds the XML output for an observed hydrograph.
     * 
     * @param observ
     *        observed hydrograph
     * @return element containing observed hydrograph.
     */
    private static Element buildObservedHydrographElement(ObservedHydrograph observ) {

        // Called only when count is nonzero. The block is built under the same HMS prefix and URI
        // as the element that contains it.
        Namespace ns = Namespace.getNamespace("HMS", "http://www.hec.usace.army.mil/software/hec-hms");
        Element observElem = new Element("observed_hydrograph", ns);

        // Each observed statistic is gated by its own isDefined(). A nonzero count can therefore
        // still produce an observed_hydrograph element with no children.
        if (observ.flowMin.isDefined()) {
            Element langElem = new Element("peak_outflow", ns);

            // Here count plays the part that valueCount plays in the element builders. For
            // example, count 2 gives metric labels and count 1 gives CFS, IN and ACRE-FT, while
            // count 0 never reaches this method because every caller checks it first.
            if (observ.count == 2) {
                langElem.setAttribute("units", "M3/S");
            }
            else {
                langElem.setAttribute("units", "CFS");
            }

            langElem.setText(observ.flowMin.toString());
            observElem.addContent(langElem);
        }

        // flowMinTime is written as peak_time, directly after flowMin, which is written as
        // peak_outflow.
        if (observ.flowMinTime.isDefined()) {
            Element langElem = new Element("peak_time", ns);
            langElem.setText((observ.flowMinTime).dateAndTime(4));
            observElem.addContent(langElem);
        }

        // flowMean and flowMax are written as outflow_depth and outflow_volume, with the same
        // depth and volume labels as the computed outflow pair.
        if (observ.flowMean.isDefined()) {
            Element langElem = new Element("outflow_depth", ns);

            if (observ.count == 2) {
                langElem.setAttribute("units", "MM");
            }
            else {
                langElem.setAttribute("units", "IN");
            }

            langElem.setText(observ.flowMean.toString());
            observElem.addContent(langElem);
        }

        if (observ.flowMax.isDefined()) {
            Element langElem = new Element("outflow_volume", ns);

            if (observ.count == 2) {
                langElem.setAttribute("units", "THOU M3");
            }
            else {
                langElem.setAttribute("units", "ACRE-FT");
            }

            langElem.setText(observ.flowMax.toString());
            observElem.addContent(langElem);
        }

        // The three residual values follow. flowAverage and flowStdDev both take depth labels, MM
        // or IN, and flowVolume takes volume labels.
        if (observ.flowAverage.isDefined()) {

            Element langElem = new Element("residual_average", ns);

            if (observ.count == 2) {
                langElem.setAttribute("units", "MM");
            }
            else {
                langElem.setAttribute("units", "IN");
            }

            langElem.setText(observ.flowAverage.toString());
            observElem.addContent(langElem);
        }

        if (observ.flowStdDev.isDefined()) {

            Element langElem = new Element("residual_depth", ns);

            if (observ.count == 2) {
                langElem.setAttribute("units", "MM");
            }
            else {
                langElem.setAttribute("units", "IN");
            }

            langElem.setText(observ.flowStdDev.toString());
            observElem.addContent(langElem);
        }

        if (observ.flowVolume.isDefined()) {

            Element langElem = new Element("residual_volume", ns);

            if (observ.count == 2) {
                langElem.setAttribute("units", "THOU M3");
            }
            else {
                langElem.setAttribute("units", "ACRE-FT");
            }

            langElem.setText(observ.flowVolume.toString());
            observElem.addContent(langElem);
        }

        // Returns the block even when it is empty. The caller adds it without checking its
        // children.
        return observElem;
    }

}
