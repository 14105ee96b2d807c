/*
 * Shows the dictionary entry selected in an IndexedListView as an HTML page inside a swipe view,
 * with a PagerNavigator as the view's model. buildHtml reads the selected key and value and turns
 * the value's escapes into real characters. It fills a template named by the third page argument
 * when there is one, or else writes a plain built-in page. It then parses the result into a
 * widget. showSelectedEntry calls buildHtml first, because showPrevious needs the freshly built
 * htmlPage.
 */
package unnamed;

import ir.belvovik.toolkit.AppConfig;
import ir.belvovik.toolkit.Midlet;

class EntryPreviewForm extends SwipeView {
    private IndexedListView listView;
    private String title;
    private Widget htmlPage;
    private final PageOpenAction context;

    void showSelectedEntry() {
        buildHtml();
        showPrevious(htmlPage);
    }

    public EntryPreviewForm(PageOpenAction context, IndexedListView listView) {
        super(null, true, true, 3);
        this.context = context;
        htmlPage = null;
        this.listView = listView;
        setModel(new PagerNavigator(this, context, listView));
    }

    void buildHtml() {
        title = listView.getSelectedId();
        String body = listView.getSelectedValue();
        // A doubled backslash becomes one first; then backslash-n becomes a newline, so each
        // stored line of the value turns into a real line.
        body = StringUtil.replaceAll(body, "\\\\", "\\");
        body = StringUtil.replaceAll(body, "\\n", "\n");
        String html = null;
        // A template is used only when a third argument exists and is not empty; otherwise html
        // stays null and the built-in page is made.
        if (context.getArgs().length > 2 && context.getArgs()[2].toString().length() > 0) {
            try {
                ResourceLocator url = new ResourceLocator(Midlet.instance.processArg(context.getArgs()[2].toString()));
                html = StringUtil.bytesToString(url.readBytes());
                html = StringUtil.replaceAll(html, "{#word}", title);
                html = StringUtil.replaceAll(html, "{#translate}", body);

                // Each line of the value also fills a numbered placeholder: the second line
                // replaces "{#translate2}".
                String[] translations = StringUtil.splitByChar(body, '\n');
                for (int i = 0; i < translations.length; i++) {
                    html = StringUtil.replaceAll(html, "{#translate" + (i + 1) + "}", translations[i]);
                }
            } catch (Exception ex) {
                // If the template cannot be read, html is still null and the built-in page below
                // takes over.
                ex.printStackTrace();
            }
        }
        if (html == null) {
            StringBuffer sb = new StringBuffer();
            sb.append("<html><body><p class='title'>").append(title).append("</p>");
            sb.append("<p>").append(body).append("</p>");
            sb.append("<a class='back' href='c:back'>").append(AppConfig.getInstance().unescape("back")).append("</a>");
            sb.append("</body></html>");
            html = sb.toString();
        }

        // The built-in page links to "c:back", so it still offers a way back when no template is
        // set.
        htmlPage = new HtmlPageBuilder().parseReader(new LineReader(new StringCharReader(html)), new Object[]{"true"});
    }

    static Widget getHtmlPage(EntryPreviewForm form) {
        return form.htmlPage;
    }

    static String getTitle(EntryPreviewForm form) {
        return form.title;
    }
}
