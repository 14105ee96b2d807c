package ir.belvovik.toolkit;

import unnamed.LookupTable;

/**
 * The settings (kept in RMS, with defaults from /settings.properties and the
 * application properties) and the texts of the user's language
 * (/bundle_&lt;language&gt;.properties).
 */
public class AppConfig extends LookupTable {

	public static final String STORE_NAME = "settings";
	private static AppConfig instance;
	private final LookupTable bundle = new LookupTable();

	private AppConfig() {
		// The defaults are loaded first, so the settings stored in the record store, loaded next,
		// take their place.
		loadResource("/settings.properties");
		loadFromRecordStore(STORE_NAME);
		try {
			// The language is read only after both loads, so a stored choice picks the bundle. If
			// no bundle loads, unescape returns the keys themselves.
			bundle.loadResource("/bundle_" + getValue("language") + ".properties");
		} catch (IllegalArgumentException e) {
			unnamed.Log.log("AppConfig", 2, "no texts", e);
		}
	}

	/**
	 * Synchronized so that two early callers cannot each build and load their own instance.
	 */
	public static synchronized AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig();
		}
		return instance;
	}

	/** a setting, or the application property of that name */
	public String getValue(String key) {
		String value = getProperty(key);
		if (value == null && Midlet.instance != null) {
			value = Midlet.instance.getAppProperty(key);
		}
		return value;
	}

	/** the text of the given key in the user's language, or the key itself */
	public String unescape(String key) {
		String text = bundle.getProperty(key);
		return text == null ? key : text;
	}

	/** saves the settings */
	public boolean hasProperties() {
		return saveToRecordStore(STORE_NAME);
	}
}
