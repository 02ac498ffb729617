/*
 * Holds the string keys of a B17b message bundle and resolves them to text. Every constant is a
 * key looked up in the bundle hec2.gfa.client.B17b, which is loaded once when the class
 * initializes. Callers pass a constant to getString, which returns the matching entry. When the
 * key is absent, getString returns the key wrapped in exclamation marks, so a missing entry shows
 * up in the output instead of throwing. The constants carry no text of their own.
 */
package hec2.gfa.client;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Externalized messages for the users of B17b.
 */
public class B17bMessages {

   /** Resource bundle name. */
   private static final String BUNDLE_NAME =
         "hec2.gfa.client.B17b";
   /** Resource bundle. */
   private static final ResourceBundle RESOURCE_BUNDLE =
         ResourceBundle.getBundle( BUNDLE_NAME );

   /*--------------*
    * Error Values *
    *--------------*/
   public static final String B17B_ERROR =
	   "B17b.Error";
   /**
    * The B17b.Error. keys share B17B_ERROR's prefix but each is a separate entry, so the bundle
    * needs one line per key. A key absent from the bundle prints as, for example,
    * !B17b.Error.InsufficientData!.
    */
   public static final String B17B_ERROR_INSUFFICIENT_DATA =
	   "B17b.Error.InsufficientData";
   public static final String B17B_ERROR_INSUFFICIENT_DATA_ZERO =
	   "B17b.Error.InsufficientDataZero";
   /**
    * Each key string must match its bundle entry exactly, case included; changing only one side
    * makes getString fall back to the bracketed key.
    */
   public static final String B17B_ERROR_XML_WRITE =
	   "B17b.Error.XMLWrite";
   public static final String B17B_ERROR_XML_FILE_NOT_SET =
		"B17b.Error.XMLFileNotSet";
   public static final String B17B_ERROR_PP_DIVISOR =
	   "B17b.Error.PPDivisor";
   public static final String B17B_ERROR_DEFINED_FREQUENCY =
	   "B17b.Error.DefinedFrequency";
   public static final String B17B_ERROR_UNDEFINED_REGIONAL_SKEW =
	   "B17b.Error.UndefinedRegionalSkew";

   /*-------------------*
    * File Sheet Values *
    *-------------------*/
   public static final String B17B_FILE_CREATION_ERROR =
	   "B17b.FileCreationError";
   /**
    * These are compile-time constants, so code compiled against them holds its own copy of each
    * literal. A changed value here reaches those callers only after they are recompiled.
    */
   public static final String B17B_FILE_WRITE_ERROR =
	   "B17b.FileWriteError";

   /*------------*
    * Note Texts *
    *------------*/
   public static final String B17B_NOTE =
	   "B17b.Note";
   /**
    * Note keys follow the B17b.Note. prefix of B17B_NOTE.
    */
   public static final String B17B_NOTE_SKEW_EQUALS_STATION_SKEW =
	   "B17b.Note.SkewEqualsStationSkew";
   public static final String B17B_NOTE_OUTLIER_BASE_IS_HISTORIC_VALUE =
	   "B17b.Note.OutlierBaseIsHistoricValue";
   /**
    * Unlike the other keys in this group, this one ends in .label. The bundle entry must therefore
    * be named B17b.Note.HistoricValueNotUsed.label, or the lookup returns
    * !B17b.Note.HistoricValueNotUsed.label!.
    */
   public static final String B17B_NOTE_HISTORIC_VALUE_NOT_USED =
	   "B17b.Note.HistoricValueNotUsed.label";

   /*---------------*
    * Warning Texts *
    *---------------*/
   public static final String B17B_WARNING =
	   "B17b.Warning";
   public static final String B17B_WARNING_LESS_THAN_TEN_EVENTS =
	   "B17b.Warning.LessThanTenEvents";
   /**
    * The percent sign is part of the key. getString hands back the entry's text without any
    * formatting, so a % in the text reaches the caller unchanged.
    */
   public static final String B17B_WARNING_MISSING_25_PERCENT =
	   "B17b.Warning.Missing25%";
   /**
    * The < and > characters are literal parts of the key. The constant names spell them LT and GT,
    * but the lookup uses the string B17b.Warning.OutlierSample<3 as written.
    */
   public static final String B17B_WARNING_OUTLIER_SAMPLE_LT_3 =
	   "B17b.Warning.OutlierSample<3";
   public static final String B17B_WARNING_OUTLIER_SAMPLE_GT_147 =
	   "B17b.Warning.OutlierSample>147";
   public static final String B17B_WARNING_TRUNCATED_EVENTS =
	   "B17b.Warning.TruncatedEvents";

   /*---------------*
    * Report Values *
    *---------------*/
   public static final String B17B_HEADING =
	   "B17b.Heading";
   /**
    * Report keys start here. Like every key, they return raw bundle text, and getString fills no
    * placeholders in it.
    */
   public static final String B17B_HEADING_LINE =
	   "B17b.Heading.Line";
   public static final String B17B_BEGIN_INPUT =
	   "B17b.BeginInput";
   public static final String B17B_END_INPUT =
	   "B17b.EndInput";
   /**
    * Keys under B17b.Input. form one group. Adding a key means adding both a constant here and an
    * entry in the bundle.
    */
   public static final String B17B_INPUT_ANALYSIS_NAME =
	   "B17b.Input.AnalysisName";
   public static final String B17B_INPUT_DESCRIPTION =
	   "B17b.Input.Description";
   public static final String B17B_INPUT_DSS_FILENAME =
	   "B17b.Input.DSSFilename";
   public static final String B17B_INPUT_DSS_PATHNAME =
	   "B17b.Input.DSSPathname";
   public static final String B17B_INPUT_DATA_SET_NAME =
	   "B17b.Input.DataSetName";
   public static final String B17B_INPUT_PROJECT_PATH =
	   "B17b.Input.ProjectPath";
   public static final String B17B_INPUT_REPORT_FILENAME =
	   "B17b.Input.ReportFileName";
   public static final String B17B_INPUT_XML_FILENAME =
	   "B17b.Input.XMLFileName";
   public static final String B17B_INPUT_SKEW_OPTION =
	   "B17b.Input.SkewOption";
   public static final String B17B_INPUT_USE_STATION_SKEW =
	   "B17b.Input.UseStationSkew";
   public static final String B17B_INPUT_USE_REGIONAL_SKEW =
	   "B17b.Input.UseRegionalSkew";
   public static final String B17B_INPUT_USE_WEIGHTED_SKEW =
	   "B17b.Input.UseWeightedSkew";
   public static final String B17B_INPUT_REGIONAL_SKEW =
	   "B17b.Input.RegionalSkew";
   public static final String B17B_INPUT_REGIONAL_SKEW_MSE =
	   "B17b.Input.RegionalSkewMSE";
   public static final String B17B_INPUT_ROUND_SKEW_TO_TENTH =
	   "B17b.Input.RoundSkewToTenth";
   public static final String B17B_INPUT_PLOTTING_POSITION_TYPE =
	   "B17b.Input.PlottingPositionType";
   /**
    * The four B17b.PPType. keys are separate from the B17b.PPTable. keys further down that share
    * their last words, such as Hazen. The two sets resolve to different entries and can hold
    * different text.
    */
   public static final String B17B_PP_TYPE_HAZEN =
	   "B17b.PPType.Hazen";
   public static final String B17B_PP_TYPE_MEDIAN =
	   "B17b.PPType.Median";
   public static final String B17B_PP_TYPE_WEIBULL =
	   "B17b.PPType.Weibull";
   public static final String B17B_PP_TYPE_OTHER =
	   "B17b.PPType.Other";
   /**
    * These two keys differ only in their last letter, so mixing them up silently returns the other
    * entry's text.
    */
   public static final String B17B_INPUT_PP_CONSTANT_A =
	   "B17b.Input.PPConstantA";
   public static final String B17B_INPUT_PP_CONSTANT_B =
	   "B17b.Input.PPConstantB";
   /**
    * The upper and lower confidence-level keys are two separate entries.
    */
   public static final String B17B_INPUT_UPPER_CONFIDENCE_LEVEL =
	   "B17b.Input.UpperConfidenceLevel";
   public static final String B17B_INPUT_LOWER_CONFIDENCE_LEVEL =
	   "B17b.Input.LowerConfidenceLevel";
   public static final String B17B_INPUT_USE_HIGH_THRESHOLD =
	   "B17b.Input.UseHighThreshold";
   public static final String B17B_INPUT_HIGH_THRESHOLD =
	   "B17b.Input.HighThreshold";
   public static final String B17B_INPUT_USE_LOW_THRESHOLD =
	   "B17b.Input.UseLowThreshold";
   public static final String B17B_INPUT_LOW_THRESHOLD =
	   "B17b.Input.LowThreshold";
   /**
    * The historic keys and the Year and Value keys after them each resolve on their own.
    */
   public static final String B17B_INPUT_USE_HISTORIC_DATA =
	   "B17b.Input.UseHistoricData";
   public static final String B17B_INPUT_HISTORIC_START_YEAR =
	   "B17b.Input.HistoricStartYear";
   public static final String B17B_INPUT_HISTORIC_END_YEAR =
	   "B17b.Input.HistoricEndYear";
   public static final String B17B_INPUT_YEAR =
	   "B17b.Input.Year";
   public static final String B17B_INPUT_VALUE =
	   "B17b.Input.Value";
   public static final String B17B_INPUT_USE_NON_STANDARD_FREQUENCY =
	   "B17b.Input.UseNonStandardFrequency";
   public static final String B17B_INPUT_FREQUENCY =
	   "B17b.Input.Frequency";
   public static final String B17B_INPUT_ROUND_ORDINATES =
	   "B17b.Input.RoundOrdinates";
   public static final String B17B_INPUT_FRACTION_DIGITS =
	   "B17b.Input.FractionDigits";

   /**
    * Each B17b.FreqTable. word, such as Probability or Percent, is its own entry.
    */
   public static final String B17B_FREQ_TABLE_FREQUENCY_CURVE =
	   "B17b.FreqTable.FrequencyCurve";
   public static final String B17B_FREQ_TABLE_COMPUTED =
	   "B17b.FreqTable.Computed";
   public static final String B17B_FREQ_TABLE_CURVE =
	   "B17b.FreqTable.Curve";
   public static final String B17B_FREQ_TABLE_EXPECTED =
	   "B17b.FreqTable.Expected";
   public static final String B17B_FREQ_TABLE_PROBABILITY =
	   "B17b.FreqTable.Probability";
   public static final String B17B_FREQ_TABLE_PERCENT =
	   "B17b.FreqTable.Percent";
   public static final String B17B_FREQ_TABLE_CHANCE =
	   "B17b.FreqTable.Chance";
   public static final String B17B_FREQ_TABLE_EXCEEDANCE =
	   "B17b.FreqTable.Exceedance";
   public static final String B17B_FREQ_TABLE_CONF_LIMITS =
	   "B17b.FreqTable.ConfidenceLimits";

   /**
    * The B17b.PPTable. keys begin here.
    */
   public static final String B17B_PP_TABLE_PLOTTING_POSITIONS =
	   "B17b.PPTable.PlottingPositions";
   public static final String B17B_PP_TABLE_EVENTS_ANALYZED =
	   "B17b.PPTable.EventsAnalyzed";
   public static final String B17B_PP_TABLE_ORDERED_EVENTS =
	   "B17b.PPTable.OrderedEvents";
   public static final String B17B_PP_TABLE_DAY =
	   "B17b.PPTable.Day";
   public static final String B17B_PP_TABLE_MONTH =
	   "B17b.PPTable.Month";
   public static final String B17B_PP_TABLE_YEAR =
	   "B17b.PPTable.Year";
   public static final String B17B_PP_TABLE_RANK =
	   "B17b.PPTable.Rank";
   public static final String B17B_PP_TABLE_WATER =
	   "B17b.PPTable.Water";
   public static final String B17B_PP_TABLE_PLOT_POSITION =
	   "B17b.PPTable.PlotPosition";
   public static final String B17B_PP_TABLE_HAZEN =
	   "B17b.PPTable.Hazen";
   public static final String B17B_PP_TABLE_MEDIAN =
	   "B17b.PPTable.Median";
   public static final String B17B_PP_TABLE_WEIBULL =
	   "B17b.PPTable.Weibull";
   public static final String B17B_PP_TABLE_OTHER =
	   "B17b.PPTable.Other";
   public static final String B17B_PP_TABLE_OUTLIER =
	   "B17b.PPTable.Outlier";
   /**
    * Note1 to Note3 are three separate entries. The numbers are part of the key strings, so there
    * is no lookup by index.
    */
   public static final String B17B_PP_TABLE_NOTE_1 =
	   "B17b.PPTable.Note1";
   public static final String B17B_PP_TABLE_NOTE_2 =
	   "B17b.PPTable.Note2";
   public static final String B17B_PP_TABLE_NOTE_3 =
	   "B17b.PPTable.Note3";
   /**
    * The B17b.StatTable. keys begin here.
    */
   public static final String B17B_STAT_TABLE_SYSTEMATIC_STATISTICS =
	   "B17b.StatTable.SystematicStatistics";
   public static final String B17B_STAT_TABLE_SYNTHETIC_STATISTICS =
	   "B17b.StatTable.SyntheticStatistics";
   public static final String B17B_STAT_TABLE_CONDITIONAL_STATISTICS =
	   "B17b.StatTable.ConditionalStatistics";
   public static final String B17B_STAT_TABLE_ADJUSTED_STATISTICS =
	   "B17b.StatTable.AdjustedStatistics";
   public static final String B17B_STAT_TABLE_LOG_TRANSFORM =
	   "B17b.StatTable.LogTransform";
   public static final String B17B_STAT_TABLE_MEAN =
	   "B17b.StatTable.Mean";
   public static final String B17B_STAT_TABLE_STD_DEV =
	   "B17b.StatTable.StandardDeviation";
   public static final String B17B_STAT_TABLE_STATION_SKEW =
	   "B17b.StatTable.StationSkew";
   public static final String B17B_STAT_TABLE_REGIONAL_SKEW =
	   "B17b.StatTable.RegionalSkew";
   public static final String B17B_STAT_TABLE_WEIGHTED_SKEW =
	   "B17b.StatTable.WeightedSkew";
   public static final String B17B_STAT_TABLE_ADOPTED_SKEW =
	   "B17b.StatTable.AdoptedSkew";
   /**
    * The event-count keys, from NumberEvents to SystematicEvents, are each resolved separately.
    */
   public static final String B17B_STAT_TABLE_NUMBER_EVENTS =
	   "B17b.StatTable.NumberEvents";
   public static final String B17B_STAT_TABLE_HISTORIC_EVENTS =
	   "B17b.StatTable.HistoricEvents";
   public static final String B17B_STAT_TABLE_HIGH_OUTLIERS =
	   "B17b.StatTable.HighOutliers";
   public static final String B17B_STAT_TABLE_LOW_OUTLIERS =
	   "B17b.StatTable.LowOutliers";
   public static final String B17B_STAT_TABLE_ZERO_EVENTS =
	   "B17b.StatTable.ZeroEvents";
   public static final String B17B_STAT_TABLE_MISSING_EVENTS =
	   "B17b.StatTable.MissingEvents";
   public static final String B17B_STAT_TABLE_SYSTEMATIC_EVENTS =
	   "B17b.StatTable.SystematicEvents";
   public static final String B17B_STAT_TABLE_HISTORIC_PERIOD =
	   "B17b.StatTable.HistoricPeriod";
   /**
    * The preliminary, end-preliminary and final results keys are three distinct entries.
    */
   public static final String B17B_REPORT_PRELIMINARY_RESULTS =
	   "B17b.Report.PreliminaryResults";
   public static final String B17B_REPORT_END_PRELIMINARY_RESULTS =
	   "B17b.Report.EndPreliminaryResults";
   public static final String B17B_REPORT_FINAL_RESULTS =
	   "B17b.Report.FinalResults";
   public static final String B17B_REPORT_CONDITIONAL_ORDINATES =
	   "B17b.Report.ConditionalOrdinates";
   /**
    * NoteA1 to NoteA3 and NoteB1 and NoteB2 are numbered entries, each looked up on its own.
    */
   public static final String B17B_REPORT_INFO_NOTE_A1 =
	   "B17b.Report.Info.NoteA1";
   public static final String B17B_REPORT_INFO_NOTE_A2 =
	   "B17b.Report.Info.NoteA2";
   public static final String B17B_REPORT_INFO_NOTE_A3 =
	   "B17b.Report.Info.NoteA3";
   public static final String B17B_REPORT_INFO_NOTE_B1 =
	   "B17b.Report.Info.NoteB1";
   /**
    * B2 resolves to its own entry, "B17b.Report.Info.NoteB2", so it prints the second line.
    */
   public static final String B17B_REPORT_INFO_NOTE_B2 =
	   "B17b.Report.Info.NoteB2";
   /**
    * The outlier-test keys list the high side first and the low side after.
    */
   public static final String B17B_REPORT_OUTLIER_TESTS =
	   "B17b.Report.OutlierTests";
   public static final String B17B_REPORT_HIGH_OUTLIER_TEST =
	   "B17b.Report.HighOutlierTest";
   public static final String B17B_REPORT_HIGH_OUTLIER_DEVIATE =
	   "B17b.Report.HighOutlierDeviate";
   public static final String B17B_REPORT_HIGH_OUTLIER_TEST_VALUE =
	   "B17b.Report.HighOutlierTestValue";
   public static final String B17B_REPORT_HIGH_OUTLIER_THRESHOLD =
	   "B17b.Report.HighOutlierThreshold";
   public static final String B17B_REPORT_HIGH_THRESHOLD_DEFAULT =
	   "B17b.Report.HighThresholdDefault";
   public static final String B17B_REPORT_HIGH_OUTLIERS =
	   "B17b.Report.HighOutliers";
   /**
    * L1 to L3 and Note1 and Note2 are five different keys, not two sets of the same entries.
    */
   public static final String B17B_REPORT_HIGH_OUTLIER_NOTE_L1 =
	   "B17b.Report.HighOutlierNoteL1";
   public static final String B17B_REPORT_HIGH_OUTLIER_NOTE_L2 =
	   "B17b.Report.HighOutlierNoteL2";
   public static final String B17B_REPORT_HIGH_OUTLIER_NOTE_L3 =
	   "B17b.Report.HighOutlierNoteL3";
   public static final String B17B_REPORT_HIGH_OUTLIER_NOTE1 =
	   "B17b.Report.HighOutlierNote1";
   public static final String B17B_REPORT_HIGH_OUTLIER_NOTE2 =
	   "B17b.Report.HighOutlierNote2";
   public static final String B17B_REPORT_LOW_OUTLIER_TEST =
	   "B17b.Report.LowOutlierTest";
   public static final String B17B_REPORT_LOW_OUTLIER_DEVIATE =
	   "B17b.Report.LowOutlierDeviate";
   public static final String B17B_REPORT_LOW_OUTLIER_TEST_VALUE =
	   "B17b.Report.LowOutlierTestValue";
   public static final String B17B_REPORT_LOW_OUTLIERS =
	   "B17b.Report.LowOutliers";
   /**
    * This key has a dot in Low.ZeroMissingNote, unlike the LowOutlier keys around it, so its
    * bundle entry sits under B17b.Report.Low.
    */
   public static final String B17B_REPORT_LOW_ZERO_MISSING_NOTE =
	   "B17b.Report.Low.ZeroMissingNote";
   public static final String B17B_REPORT_LOW_OUTLIER_NOTE =
	   "B17b.Report.LowOutlierNote";
   /**
    * The skew weighting keys close the list.
    */
   public static final String B17B_REPORT_SKEW_WEIGHTING =
	   "B17b.Report.SkewWeighting";
   public static final String B17B_REPORT_STATION_SKEW_MSE =
	   "B17b.Report.StationSkewMSE";
   public static final String B17B_REPORT_REGIONAL_SKEW_MSE =
	   "B17b.Report.RegionalSkewMSE";

   /**
    * Retrieves a message based upon its key.
    *
    * @param key Key used to retrieve the message.
    * @return Message associated with the key.
    */
   public static String getString( String key ) {
      // Only MissingResourceException, the case where no entry exists for the key, is caught. A
      // null key still throws NullPointerException, and a non-string entry throws
      // ClassCastException.
      try {
         // Reads from the bundle fetched at class initialization with the default locale of that
         // moment, so later locale changes do not affect the lookup. If that fetch failed, the
         // class could not initialize and this line is never reached.
         return RESOURCE_BUNDLE.getString( key );
      } catch( MissingResourceException e ) {
         // The char '!' plus a String yields a String, so a missing key B17b.Foo gives !B17b.Foo!.
         // The result is never null.
         return '!' + key + '!';
      }
   }
}
