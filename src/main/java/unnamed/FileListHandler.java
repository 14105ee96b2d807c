/*
 * Handles a list event whose data is a tab-separated list of file names. It builds a
 * TransferScreen with one text item per file and then shows it. Each item carries an EntryRecord
 * tied to the list's selected id and shares one LinkSearchListener.
 */
package unnamed;

import ir.belvovik.toolkit.Midlet;
import ir.belvovik.toolkit.TransferScreen;

public class FileListHandler extends ResourcePage {

  public void onEvent(Event event) {
    IndexedListView list = ((IndexedListView) event.getSource());
    TransferScreen form = new TransferScreen();
    LinkSearchListener listener = new LinkSearchListener(this, null);

    String[] tokens = StringUtil.splitByChar(event.getData().toString(), '\t');

    String selectedId = list.getSelectedId();

    for (int i = 0; i < tokens.length; i++) {
      String fileName = tokens[i];
      String title = Midlet.instance.getTitle(fileName);

      if (title == null) {
        String lowerCase = fileName.toLowerCase();

        // When the file has no stored title, a .xml or .txt ending is stripped without regard to
        // case, e.g. "Notes.TXT" becomes "Notes"; other names stay whole.
        title = lowerCase.endsWith(".xml") || lowerCase.endsWith(".txt")
          ? fileName.substring(0, lowerCase.length() - 4) : fileName;
      }

      ChoiceBox item = form.addTextItem(title, "text");
      item.setUserData(new EntryRecord(selectedId, fileName, title, -1));
      item.setListener(listener);
    }

    Midlet.instance.getPaging().show(form);
  }

}
