/*
 * Holds the app-wide static tables and settings that other classes read: the emoji pages, the font
 * prefixes and font-list entries, the purchase product ids, paging sizes and the shared-preference
 * file and key names. fontCodes and fontEntries describe the same pages in the same order, so an
 * edit to one must be made to the other. Every field is a public, mutable static, so any
 * assignment changes it for every reader.
 */
package zenrano.mobilechamps.com.SnapABCLite.drawables;

import java.util.Arrays;
import java.util.List;

public class AppConstants {

	/**
	 * The billing key handed to the billing helper. No key is made here: it stays empty.
	 */
	public static String publicKey = "";

	/**
	 * Product id of the "no logo" purchase, and the ids asked about after billing set-up.
	 */
	public static String noLogoTag = "no_logo";
	/**
	 * Arrays.asList gives a fixed-size list holding noLogoTag's value when the class loads.
	 * Assigning noLogoTag later does not change this list, and calling add or remove on it throws
	 * UnsupportedOperationException.
	 */
	public static List<String> allowedTags = Arrays.asList(noLogoTag);

	public enum KeyboardType {
		NORMALKEYBOARD,
		GIFBACK,
		EMOJIKEYBOARD,
		SUGGESTIONEMOJI,
		SHAREKEYBOARD,
		BACKGROUND,
		CARDEMOJI,
		BUBBLEKEYBOARD,
	}

	/**
	 * Indexed from zero, so category number c in specialCodes names emojiCategories[c - 1].
	 */
	public static String[] emojiCategories = {"faces", "nature", "objects"};

	/**
	 * One entry per emoji page, "category,count": the category runs from 1 to
	 * emojiCategories.length and count is the number of its images b<category>e<1..count>.png.
	 */
	public static String[] specialCodes = {"1,12", "2,12", "3,12"};

	/**
	 * Font prefixes in page order; the first is the watermark's font.
	 */
	public static String[] fontCodes = {"f136", "f126", "f107", "f103", "f124", "f100", "f131", "f139",
			"f127", "f108", "f138", "f112", "f133", "f135", "f137"};

	/**
	 * "url,downloaded,favorite,name,premium" for each font page, in the order of
	 * AppUtils.getCapsStickerPages(); the font list shows url.
	 */
	public static String[] fontEntries = {
			"f136,1,0,font01,0", "f126,1,0,font02,0", "f107,1,0,font03,0", "f103,1,0,font04,0",
			"f124,1,0,font05,0", "f100,1,0,font06,0", "f131,1,0,font07,0", "f139,1,0,font08,0",
			"f127,1,0,font09,0", "f108,1,0,font10,0", "f138,1,0,font11,1", "f112,1,0,font12,1",
			"f133,1,0,font13,1", "f135,1,0,font14,1", "f137,1,0,font15,1"};

	public static int batchSize = 15;
	public static int pageCount = 15;

	public static String preferencesName = "snapabc_prefs";
	public static String appDialogKey = "dontshowagain";
	public static String appCountKey = "launch_count";
	public static String removeLogoKey = "remove_logo";
}
