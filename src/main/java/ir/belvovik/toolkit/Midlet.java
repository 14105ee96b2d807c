/*
 * Starts the application once, registering page types and commands, then interprets action
 * strings. processAction splits them on ';', and runAction dispatches each one by prefix to
 * doCommand, AppConfig, a PageParser or the platform. processArg expands nested {..} groups by
 * calling back into processAction. Pages built by parsers are pushed on the PageStack that the
 * ResizableCanvas shows. The static instance, set in the constructor, is how the rest of the
 * package reaches these services; most of them need startApp to have run, since the canvas, page
 * stack and tables are filled there.
 */
package ir.belvovik.toolkit;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import ir.belvovik.toolkit.parser.bluetooth.BluetoothParser;
import ir.belvovik.toolkit.parser.file.FileCommand;
import ir.belvovik.toolkit.parser.history.HistoryCommand;
import ir.belvovik.toolkit.parser.tehran.TehranCommand;
import ir.belvovik.toolkit.parser.tehran.TehranIndexParser;
import ir.belvovik.toolkit.parser.tehran.TehranParser;
import unnamed.BackgroundRunner;
import unnamed.BitmapFont;
import unnamed.ConnectionManager;
import unnamed.FileListHandler;
import unnamed.HtmlLinkHandler;
import unnamed.HtmlPageBuilder;
import unnamed.LayoutLoader;
import unnamed.Log;
import unnamed.MainCanvas;
import unnamed.ObjectRegistry;
import unnamed.PageOpenAction;
import unnamed.PageParser;
import unnamed.PlatformDetector;
import unnamed.PopupWindow;
import unnamed.ResourceArchive;
import unnamed.ResourceLocator;
import unnamed.ResourceProvider;
import unnamed.ScrollableContainer;
import unnamed.StringDecoder;
import unnamed.TextFileLoader;
import unnamed.TextPageParser;
import unnamed.ThemeLoader;
import unnamed.ToggleButton;
import unnamed.Widget;

/**
 * The application: runs the action language (c: commands, w: pages, p: settings)
 * over a stack of pages shown on one canvas.
 */
public class Midlet extends MIDlet {

	/** the start action used when neither a setting nor an application property "start_action" is given */
	public static final String START_ACTION = "w:html:{c:language}-menu.htm";

	/**
	 * Set by the constructor; AppConfig.getValue checks it for null before asking for application
	 * properties.
	 */
	public static Midlet instance;

	private ResizableCanvas canvas;
	private PageStack paging;
	/**
	 * Page types for w: and for bare prefixes, keyed by type name; commands holds handlers keyed
	 * by command name, where one handler may serve several names.
	 */
	private final Hashtable parsers = new Hashtable();
	private final Hashtable commands = new Hashtable();
	private final Vector searchHandlers = new Vector();
	/**
	 * Starts empty, so getTitle finds nothing before startApp fills it.
	 */
	private ResourceProvider[] archives = new ResourceProvider[0];
	private ConnectionManager smsManager;
	private BackgroundRunner dataPacketManager;
	private StringDecoder[] layouts;
	/**
	 * The current input layout code, returned by c:layout; startApp sets it to the first language
	 * and setLayout changes it.
	 */
	private String layout;
	/**
	 * Cached so getLastForm can still return a form after another kind of page covers it.
	 */
	private ScrollableContainer lastForm;
	private boolean started;

	public Midlet() {
		instance = this;
	}

	protected void startApp() {
		// MIDP calls startApp again after a pause; this flag keeps the setup below from running
		// twice.
		if (started) {
			return;
		}
		started = true;
		// Settings load first, because the theme, language, font and start action below are read
		// from them.
		AppConfig config = AppConfig.getInstance();
		ResourceLocator.register(new ArchiveStreamProvider());
		archives = new ResourceProvider[] { new ResourceArchive(new ResourceLocator("/")) };
		new ThemeLoader().loadTheme(new ResourceLocator("/theme/" + config.getValue("theme_name") + "/theme.xml"),
				ObjectRegistry.getInstance());

		parsers.put("html", new HtmlPageBuilder());
		// transfersms and bluetooth are registered only when the platform supports them;
		// TransferLinkHandler checks for transfersms before offering its SMS link.
		if (PlatformDetector.hasSms()) {
			parsers.put("transfersms", new ComposeParser());
		}
		parsers.put("map", new TehranParser());
		parsers.put("search", new TehranIndexParser());
		// One ActivationForm serves both as page type activation and as command activated.
		ActivationForm activation = new ActivationForm();
		parsers.put("activation", activation);
		parsers.put("dictionary", new PageOpenAction());
		parsers.put("index", new FileListHandler());
		parsers.put("text", new TextPageParser());
		if (PlatformDetector.hasBluetooth()) {
			parsers.put("bluetooth", new BluetoothParser());
		}

		ExtraCommand extra = new ExtraCommand();
		// Seven names share one ExtraCommand, which receives the name in dispatchCommand.
		String[] extraNames = { "receivesms", "form", "sendsms", "sendpost", "sendget", "template", "templateloader" };
		for (int i = 0; i < extraNames.length; i++) {
			commands.put(extraNames[i], extra);
		}
		commands.put("history", new HistoryCommand());
		commands.put("tehran", new TehranCommand());
		commands.put("chooseroot", new FileCommand());
		commands.put("activated", activation);

		searchHandlers.addElement(new HtmlLinkHandler());
		searchHandlers.addElement(new TextFileLoader());
		// getLanguages splits the languages setting; its first entry becomes the initial layout.
		layout = getLanguages()[0];

		canvas = new ResizableCanvas(this);
		paging = new PageStack();
		String language = config.getValue("language");
		// Persian and Arabic get transition 1, and every other language gets 0.
		canvas.setTransition("fa".equals(language) || "ar".equals(language) ? 1 : 0);
		canvas.addView(paging);
		paging.setBoundsRect(0, 0, canvas.getWidth(), canvas.getHeight());
		paging.requestFocus();
		Integer background = ObjectRegistry.getInstance().getInteger("BACKGROUND");
		// The alpha byte is forced to 0xFF, so the background is opaque; with no BACKGROUND in the
		// theme it is white, 0xFFFFFFFF.
		paging.setBackground(0xFF000000 | (background == null ? 0xFFFFFF : background.intValue()));
		String font = config.getProperty("font");
		if (font != null && font.length() > 0) {
			// doCommand parameters are raw and the font command runs processArg on its path, so
			// the saved path is escaped first; this keeps braces or backslashes in it from being
			// read as groups or escapes.
			doCommand("font", new String[] { encodeString(font) });
		}
		Display.getDisplay(this).setCurrent(canvas);

		String start = config.getValue("start_action");
		// An empty or absent start_action falls back to START_ACTION. In START_ACTION, the colon
		// of {c:language} sits inside braces, so the split on ':' gives w, html and
		// {c:language}-menu.htm.
		processAction(start == null || start.length() == 0 ? START_ACTION : start);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		// Saves the settings to the record store; the SMS manager exists to be closed only if
		// getSmsManager was called.
		AppConfig.getInstance().hasProperties();
		if (smsManager != null) {
			smsManager.closeAll();
		}
	}

	// ---------------------------------------------------------------- the action language

	/** runs a ';'-separated list of actions and shows the pages they make */
	public Object[] processAction(String actions) {
		return processAction(actions, true);
	}

	/**
	 * Runs a ';'-separated list of actions, one result for each.
	 *
	 * @param show whether the pages (w:) are pushed on the page stack
	 */
	public Object[] processAction(String actions, boolean show) {
		if (actions == null) {
			// A one-element array, so callers that read [0] get null instead of an index error.
			return new Object[1];
		}
		String[] parts = split(actions, ';');
		Object[] results = new Object[parts.length];
		for (int i = 0; i < parts.length; i++) {
			try {
				// An exception in one action is logged and leaves that slot null; the following
				// actions still run.
				results[i] = runAction(stripGroup(parts[i]), show);
			} catch (Exception e) {
				Log.log("Midlet", 2, parts[i], e);
			}
		}
		return results;
	}

	private Object runAction(String action, boolean show) {
		// Prefixes are tried in order. c runs a command, p reads a setting, w opens a page of the
		// named type, and a registered page type opens that type directly, so html:a.htm acts like
		// w:html:a.htm. Anything else is expanded, then goes to the platform as a URL or phone
		// number, or is returned as text.
		String[] tokens = split(action, ':');
		String prefix = tokens[0];
		if (tokens.length > 1 && "c".equals(prefix)) {
			return doCommand(tokens[1], rest(tokens, 2));
		}
		if (tokens.length > 1 && "p".equals(prefix)) {
			// The key is expanded first, so it may itself be computed by a group.
			return AppConfig.getInstance().getValue(processArg(tokens[1]));
		}
		if (tokens.length > 1 && "w".equals(prefix)) {
			return openPage(tokens[1], tokens, 2, show);
		}
		if (tokens.length > 1 && parsers.containsKey(prefix)) {
			return openPage(prefix, tokens, 1, show);
		}
		String value = processArg(action);
		// A value such as sms:123 splits into sms and 123; with one of these schemes and no space,
		// it is started on a PlatformRequestThread and the result is null.
		if (tokens.length > 1 && value.indexOf(' ') == -1 && isUrlScheme(prefix)) {
			new PlatformRequestThread(this, value).start();
			return null;
		}
		// Text such as +98912 (five digits after the plus) is started as tel:+98912.
		if (isPhoneNumber(value)) {
			new PlatformRequestThread(this, "tel:" + value).start();
			return null;
		}
		return value;
	}

	/** digits (at least three), maybe after a '+' */
	private static boolean isPhoneNumber(String s) {
		int start = s.startsWith("+") ? 1 : 0;
		for (int i = start; i < s.length(); i++) {
			if (!Character.isDigit(s.charAt(i))) {
				return false;
			}
		}
		// A lone +, fewer than three digits, or an empty string fails here.
		return s.length() - start >= 3;
	}

	/** w:type:url:args... (from is the index of the url) */
	private Object openPage(String type, String[] tokens, int from, boolean show) {
		PageParser parser = (PageParser) parsers.get(type);
		if (parser == null) {
			Log.log("Midlet", 2, "no page type " + type, null);
			return null;
		}
		// A missing url becomes the empty string, and the tokens after it become the parser's
		// arguments: for w:html:a.htm:x, from is 2, so url is a.htm and args is {x}.
		String url = tokens.length > from ? tokens[from] : "";
		Widget page = parser.parseUrl(url, rest(tokens, from + 1));
		// The page is pushed only when show is true and it is not null, but it is returned either
		// way.
		if (show && page != null) {
			paging.push(page);
		}
		return page;
	}

	private static boolean isUrlScheme(String prefix) {
		return "http".equals(prefix) || "https".equals(prefix) || "tel".equals(prefix)
				|| "sms".equals(prefix) || "mailto".equals(prefix);
	}

	private static String[] rest(String[] tokens, int from) {
		// Math.max gives an empty array when from runs past the end. Math.min keeps arraycopy's
		// source index within the array, which arraycopy requires even for a zero-length copy.
		String[] params = new String[Math.max(0, tokens.length - from)];
		System.arraycopy(tokens, Math.min(from, tokens.length), params, 0, params.length);
		return params;
	}

	/** removes the braces of a group that spans the whole text */
	private static String stripGroup(String s) {
		// {c:a} loses its braces, but {a}{b} keeps them, because its first group closes before the
		// end.
		if (s.length() > 1 && s.charAt(0) == '{' && closingBrace(s, 0) == s.length() - 1) {
			return s.substring(1, s.length() - 1);
		}
		return s;
	}

	/** index of the brace closing the group opened at start, or -1 */
	private static int closingBrace(String s, int start) {
		int depth = 0;
		for (int i = start; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\') {
				// A backslash skips the next character, so an escaped brace does not change the
				// depth.
				i++;
			} else if (c == '{') {
				depth++;
			} else if (c == '}' && --depth == 0) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Splits on sep outside groups and escapes; the parts stay as they are.
	 */
	public String[] split(String s, char sep) {
		if (s == null) {
			return null;
		}
		Vector parts = new Vector();
		int depth = 0;
		int start = 0;
		// Braces raise and lower the depth, and backslashes skip the next character, so
		// c:x:{p:a:b} gives c, x and {p:a:b}. There is always at least one part, and a trailing
		// separator adds an empty one.
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\') {
				i++;
			} else if (c == '{') {
				depth++;
			} else if (c == '}') {
				depth--;
			} else if (c == sep && depth <= 0) {
				parts.addElement(s.substring(start, i));
				start = i + 1;
			}
		}
		parts.addElement(s.substring(start));
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}

	/**
	 * Replaces each {c:..}, {w:..} or {p:..} group by its value, leaves {#..}
	 * placeholders as they are and removes one level of escapes elsewhere.
	 */
	public String processArg(Object argument) {
		if (argument == null) {
			return null;
		}
		String arg = argument.toString();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < arg.length(); i++) {
			char c = arg.charAt(i);
			int end;
			if (c == '\\') {
				if (++i < arg.length()) {
					sb.append(arg.charAt(i));
				}
			} else if (c == '{' && (end = closingBrace(arg, i)) > 0) {
				String inner = arg.substring(i + 1, end);
				if (inner.startsWith("#")) {
					// Placeholders keep their braces and escapes untouched.
					sb.append(arg.substring(i, end + 1));
				} else if (inner.startsWith("c:") || inner.startsWith("w:") || inner.startsWith("p:")) {
					// Nested groups run through processAction with show true, so a {w:..} group
					// also pushes its page. The group is replaced by the first result, or by
					// nothing when that result is null.
					Object value = processAction(inner)[0];
					sb.append(value == null ? "" : value.toString());
				} else {
					// Any other group loses its braces and one level of escapes; for example,
					// {a\:b} gives a:b.
					sb.append(unescape(inner));
				}
				i = end;
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/** @param run whether the argument is run as an action */
	public String processArg(String arg, boolean run) {
		if (!run) {
			return processArg(arg);
		}
		// With run set, the whole argument is executed as actions, and only the first result is
		// kept, as text.
		Object value = processAction(arg)[0];
		return value == null ? null : value.toString();
	}

	private static String unescape(String s) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// A trailing lone backslash is kept as it is.
			if (c == '\\' && i + 1 < s.length()) {
				c = s.charAt(++i);
			}
			sb.append(c);
		}
		return sb.toString();
	}

	/** escapes a text into one argument; processArg undoes it */
	public String encodeString(String s) {
		if (s == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Escaping these five characters keeps the text one argument, because split ignores
			// escaped separators and processArg drops the backslashes; a:b becomes a\:b and then
			// a:b again.
			if ("\\:;{}".indexOf(c) > -1) {
				sb.append('\\');
			}
			sb.append(c);
		}
		return sb.toString();
	}

	// ---------------------------------------------------------------- commands

	public Object doCommand(String name) {
		return doCommand(name, null);
	}

	/** runs a command; the parameters are raw (braces and escapes intact) */
	public Object doCommand(String name, String[] params) {
		if (params == null) {
			// The commands below index params without checking, so a missing params[0] throws and
			// processAction logs it.
			params = new String[0];
		}
		AppConfig config = AppConfig.getInstance();
		if ("back".equals(name)) {
			// The first page is never popped.
			if (paging.getItemCount() > 1) {
				paging.goPrevious();
			}
		} else if ("exit".equals(name)) {
			destroyApp(true);
			notifyDestroyed();
		} else if ("bundle".equals(name)) {
			return config.unescape(processArg(params[0]));
		} else if ("language".equals(name)) {
			return config.getValue("language");
		} else if ("layout".equals(name)) {
			return layout;
		} else if ("message1".equals(name)) {
			// The duration is in seconds, 3 by default, so "5" gives a 5000 ms popup; a non-number
			// throws NumberFormatException.
			int seconds = params.length > 1 ? Integer.parseInt(processArg(params[1]).trim()) : 3;
			new PopupWindow(processArg(params[0]), seconds * 1000).show(paging);
		} else if ("message2".equals(name)) {
			String label1 = params.length > 1 ? processArg(params[1]) : null;
			String label2 = params.length > 2 ? processArg(params[2]) : null;
			PopupWindow popup = new PopupWindow(processArg(params[0]), label1, label2);
			popup.addChangeListener(new ChoiceActionListener(this, label1, params.length > 3 ? params[3] : null,
					label2, params.length > 4 ? params[4] : null));
			popup.show(paging);
		} else if ("thread".equals(name)) {
			// The raw action string runs on a new thread.
			new Thread(new ProcessActionTask(this, params[0])).start();
		} else if ("font".equals(name)) {
			String path = processArg(params[0]);
			try {
				InputStream in = new ResourceLocator(path).openStream();
				if (in != null) {
					BitmapFont font = new BitmapFont();
					font.load(in);
					in.close();
					canvas.setHandler(font);
					// The path is remembered in the font setting so startApp loads the same font
					// next time; if the resource cannot be opened, nothing changes.
					config.setProperty("font", path);
					paging.invalidateTree(true);
				}
			} catch (IOException e) {
				Log.log("Midlet", 2, "font " + path, e);
			}
		} else if ("size".equals(name)) {
			int side = Math.min(canvas.getWidth(), canvas.getHeight());
			// Classed by the shorter canvas side: 240 or more is large and under 176 is small, so
			// a 176 by 208 screen is medium.
			return side >= 240 ? "large" : side < 176 ? "small" : "medium";
		} else {
			CommandHandler handler = (CommandHandler) commands.get(name);
			if (handler == null) {
				Log.log("Midlet", 2, "unknown command " + name, null);
				return null;
			}
			// Names not handled above go to their registered handler, and unknown names are logged
			// and give null.
			return handler.dispatchCommand(name, params);
		}
		return null;
	}

	// ---------------------------------------------------------------- services

	public PageStack getPaging() {
		return paging;
	}

	/**
	 * Static accessor for classes that hold a Midlet but need the page stack as a Widget.
	 */
	static Widget getPageView(Midlet midlet) {
		return midlet.paging;
	}

	public MainCanvas getCanvas() {
		return canvas;
	}

	/**
	 * Created on first use; synchronized, so concurrent callers share one manager.
	 */
	public synchronized ConnectionManager getSmsManager() {
		if (smsManager == null) {
			smsManager = new ConnectionManager();
		}
		return smsManager;
	}

	public synchronized BackgroundRunner getDataPacketManager() {
		if (dataPacketManager == null) {
			dataPacketManager = new BackgroundRunner();
		}
		return dataPacketManager;
	}

	/** the input languages */
	public String[] getLanguages() {
		return split(AppConfig.getInstance().getValue("languages"), ',');
	}

	public synchronized StringDecoder[] getLayouts() {
		if (layouts == null) {
			// Loaded once from the languages setting, so later changes to that setting do not
			// reach it.
			layouts = LayoutLoader.loadLayouts(getLanguages());
		}
		return layouts;
	}

	/** sets the input layout (c:layout) and shows it on the screen's language selector */
	public void setLayout(String code, NavigableScreen screen) {
		layout = code;
		Widget menu = screen.getMenu();
		// The menu may be null, in which case only the layout code changes.
		for (int i = 0; menu != null && i < menu.getChildCount(); i++) {
			if (menu.getChild(i) instanceof ToggleButton && code.equals(((ToggleButton) menu.getChild(i)).getText())) {
				((ToggleButton) menu.getChild(i)).setCheckedIfToggle(true); // its flag; the flag's listener shows the keyboard
			}
		}
	}

	/** page types (w:) by name */
	public Hashtable getParsers() {
		return parsers;
	}

	/** the ItemSinks that open search results, the first that accepts wins */
	public Vector getSearchHandler() {
		return searchHandlers;
	}

	public ResourceProvider[] getArchives() {
		return archives;
	}

	/** the form (content of a TransferScreen) on top, or the last one seen */
	public ScrollableContainer getLastForm() {
		// Only a NavigableScreen on top whose content is a ScrollableContainer replaces the cache;
		// otherwise the previous form, possibly null, is returned.
		if (paging.getItemCount() > 0) {
			Widget top = paging.getPageAt(paging.getItemCount() - 1);
			if (top instanceof NavigableScreen
					&& ((NavigableScreen) top).getContent() instanceof ScrollableContainer) {
				lastForm = (ScrollableContainer) ((NavigableScreen) top).getContent();
			}
		}
		return lastForm;
	}

	/** the title an archive gives a file, or null */
	public String getTitle(String fileName) {
		for (int i = 0; i < archives.length; i++) {
			// Null archives are skipped, and the first non-null title wins.
			String title = archives[i] == null ? null : archives[i].lookup(fileName);
			if (title != null) {
				return title;
			}
		}
		return null;
	}

	/** the device's code: made once, then kept in the settings */
	public int getHashCode() {
		AppConfig config = AppConfig.getInstance();
		String id = config.getProperty("device_id");
		if (id == null) {
			// nextInt(900000) gives 0 to 899999, so the code has six digits, 100000 to 999999. It
			// is saved at once, so later calls return the same number.
			id = Integer.toString(100000 + new Random().nextInt(900000));
			config.setProperty("device_id", id);
			config.hasProperties();
		}
		return Integer.parseInt(id);
	}

	/** w:transfersms:number:body opens the SMS compose screen */
	private static class ComposeParser extends PageParser {
		/**
		 * The url is the number and the first argument is the body, both expanded; a missing body
		 * becomes empty.
		 */
		public Widget parseUrl(String url, Object[] args) {
			return new ComposeScreen(Midlet.instance.processArg(url),
					args.length > 0 ? Midlet.instance.processArg((String) args[0]) : "");
		}

		/**
		 * Builds nothing from a context; this page type is opened through parseUrl.
		 */
		public Widget parse(unnamed.Context context, Object[] args) {
			return null;
		}
	}
}
