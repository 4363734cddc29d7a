/*
 * Holds the app's shared constants: preference keys, history and favorites limits and separators,
 * file names, result and mode codes, and an ordered list of base server addresses.
 */
package mss.micromega.pmignard.medicalcul;

final class Const
{
	public static final String AUTOUPDATE_INTENTACTION = "mss.micromega.pmignard.medicalcul.ACTION_AUTOUPDATE";
	public static final String AUTOUPDATE_USEOTHERNET = "AutoUpdateUseOtherNetwork";
	public static final String AUTOUPDATE_RUN = "AutoUpdateRun";
	public static final String AUTOUPDATE_ISMAINRUNNING = "AutoUpdateIsMainRunning";
	public static final String AUTOUPDATE_DONE = "AutoUpdateDone";
	/**
	 * Milliseconds: 1000*60*60 is one hour, times 74 (24*3+2), giving 266,400,000 ms, two hours
	 * more than CHECK_RETRIEVE_ELAPSETIME's 72 hours (259,200,000 ms); the 1000L literal makes the
	 * whole product long arithmetic.
	 */
	public static final long AUTOUPDATE_ALARMDELAY = 1000L*60*60*(24*3+2);
	public static final long CHECK_RETRIEVE_ELAPSETIME = 1000L*60*60*24*3;
	
	// Shared preferences :
	public static final String VERSION_CODE = "VersionCode";
	public static final String LAST_RETRIEVE_CHECK = "LastRetrieveCheck";
	public static final String LAST_RETRIEVE_NUMBER = "LastRetrieveNumber";
	public static final String ZOOM_MODIF = "ZoomModif";
	public static final String SHOW_ACTIONBAR = "ShowActionBar";
	// Historique
	public static final String HIST_NBR = "HistoryNumber";
	public static final String HIST_ICON = "HistoryIcon";
	public static final String HIST_TITLE = "HistoryTitle";
	public static final String HIST_RESNAME = "HistoryResName";
	public static final String HIST_URL = "HistoryURL";
	public static final String HIST_RESVALUE = "HistoryResValue";
	public static final int MAX_HISTORY = 70;
	public static final String HISTRES_SEPARATOR = " ";
	/**
	 * Unlike HISTRES_SEPARATOR, this starts a new line and then prefixes it with " >> ".
	 */
	public static final String HISTRES_NEWLINE = "\n >> ";
	public static final String HISTVALUE_SPLIT = "~";
	// Favoris
	public static final String FAV_NBR = "FavoritesNumber";
	public static final String FAV_ICON = "FavoriteIcon";
	public static final String FAV_TITLE = "FavoriteTitle";
	/**
	 * The cut marker is "~" with a space on each side, so it differs from the bare
	 * HISTVALUE_SPLIT.
	 */
	public static final String FAV_ICON_STRING_CUT = " ~ ";
	public static final String FAV_URL = "FavoriteURL";
	public static final int MAX_FAVORITES = 150;


	// Fichiers :
	public static final String LOCAL_INDEX = "index.html";
	public static final String DEFAULT_WEBPAGE_CODING = "utf-8";
	public static final String UPDATE_FILE_TAG = "#medicalcul#v3#";
	public static final String CHECKUPDATE_URL = "_update.cvf";
	public static final String INDEX_SPE = "_indexspe.html";
	public static final String INDEX_ALPHA = "_indexalpha.html";
	public static final String IMGSPE_HEADER = "/zzimgspe_";
	public static final String IMGSPE_FOOTER = ".png";

	/**
	 * Result codes must stay distinct so a receiver can tell the two outcomes apart.
	 */
	public static final int RESULT_GOPAGE = 1;
	public static final int RESULT_INSERTRES = 2;

	public static final String JAVASCRIPT_PRIVATE_CALL = "MSSAndroidFunction";

	// Spécifications :
	public static final int MODULE_FILE_TAG_MIN = 4;
	/**
	 * Regular expression matching one or more CR or LF characters, so when it is used with
	 * String.split, consecutive line breaks or blank lines give no empty pieces.
	 */
	public static final String MODULE_FILE_TAG_SEPARATOR = "[\r\n]+";

	/**
	 * Each entry ends with "/" so a relative page name can be appended directly, the way
	 * FindServer joins base and page.
	 */
	public static final String[] BASESITE_URL = {
		"http://site-a.example/",
		"http://site-b.example/",
		"http://site-c.example/app/",
		"http://site-c.example:81/mirrors/app/"
	};
	/**
	 * Mode values: one only checks, the other also fetches pages.
	 */
	public static final int EXEC_CHECK_ONLY = 0;
	public static final int EXEC_GET_PAGES = 1;
}
