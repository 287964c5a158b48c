/*
 * Holds run-wide configuration in static fields, so every class reads and writes one shared copy
 * through these accessors. Nothing is validated, and each setter call overwrites the earlier
 * value.
 */
package dalbeVik.var;

import dalbeVik.datasetLoader.Loader;
import dalbeVik.fusion.ordering.FusionOrdering;
import dalbeVik.fusion.quality.FusionQuality;
import dalbeVik.nonOverlappingCoClustering.NOCoClustering;
import dalbeVik.objects.AdjMatrix;

import java.io.File;

public class Settings {
	/**
	 * Reference fields without an initializer stay null until their setter runs.
	 */
	private static String inputPath;
	/**
	 * threshold reads as 0.0f until setThreshold is called.
	 */
	private static float threshold;
	/**
	 * The criteria and criteriaWeights arrays are stored and returned by reference. Changing an
	 * array after setting it, or one returned by a getter, changes the shared setting.
	 */
	private static int[] criteria;
	private static float[] criteriaWeights;
	private static String softwareName;
	private static Loader loader;
	private static FusionOrdering fusionOrdering;
	private static FusionQuality fusionQuality;

	/**
	 * An unset directory reads as the empty string, but an unset outputPath or referenceFile reads
	 * as null.
	 */
	private static String tempDirectory = "";
	private static String outputDirectory = "";
	private static String outputPath = null;
	private static AdjMatrix adjMatrix;
	private static String referenceFile = null;
	private static NOCoClustering nOCoClustering;
	
	public static String getInputPath() {
		return inputPath;
	}
	public static void setInputPath(String inputPath) {
		Settings.inputPath = inputPath;
	}
	
	/**
	 * Returns only the last path segment. setInputPath must run first, because new File with a
	 * null path throws NullPointerException.
	 */
	public static String getInputFileName(){
		return new File(inputPath).getName();
	}
	
	public static float getThreshold() {
		return threshold;
	}
	public static void setThreshold(float threshold) {
		Settings.threshold = threshold;
	}
	public static int[] getCriteria() {
		return criteria;
	}
	public static void setCriteria(int[] criteria) {
		Settings.criteria = criteria;
	}
	public static float[] getCriteriaWeights() {
		return criteriaWeights;
	}
	public static void setCriteriaWeights(float[] criteriaWeights) {
		Settings.criteriaWeights = criteriaWeights;
	}
	public static String getSoftwareName() {
		return softwareName;
	}
	public static void setSoftwareName(String softwareName) {
		Settings.softwareName = softwareName;
	}
	/**
	 * getTempdirectory and getOutputdirectory return the same fields as getTempDirectory and
	 * getOutputDirectory below.
	 */
	public static String getTempdirectory() {
		return tempDirectory;
	}
	public static String getOutputdirectory() {
		return outputDirectory;
	}
	public static FusionOrdering getFusionOrdering() {
		return fusionOrdering;
	}
	public static void setFusionOrdering(FusionOrdering fusionOrdering) {
		Settings.fusionOrdering = fusionOrdering;
	}
	public static FusionQuality getFusionQuality() {
		return fusionQuality;
	}
	public static void setFusionQuality(FusionQuality fusionQuality) {
		Settings.fusionQuality = fusionQuality;
	}
	public static String getTempDirectory() {
		return tempDirectory;
	}
	public static void setTempDirectory(String tempDirectory) {
		Settings.tempDirectory = tempDirectory;
	}
	public static String getOutputDirectory() {
		return outputDirectory;
	}
	public static void setOutputDirectory(String outputDirectory) {
		Settings.outputDirectory = outputDirectory;
	}
	public static Loader getLoader() {
		return loader;
	}
	public static void setLoader(Loader loader) {
		Settings.loader = loader;
	}
	public static String getReferenceFile() {
		return referenceFile;
	}
	public static void setReferenceFile(String referenceFile) {
		Settings.referenceFile = referenceFile;
	}
	public static String getOutputPath() {
		return outputPath;
	}
	public static void setOutputPath(String outputPath) {
		Settings.outputPath = outputPath;
	}
	public static NOCoClustering getNOCoClustering() {
		return nOCoClustering;
	}
	public static void setNOCoClustering(NOCoClustering nOCoClustering) {
		Settings.nOCoClustering = nOCoClustering;
	}
	public static AdjMatrix getAdjMatrix() {
		return adjMatrix;
	}
	public static void setAdjMatrix(AdjMatrix adjMatrix) {
		Settings.adjMatrix = adjMatrix;
	}
}
