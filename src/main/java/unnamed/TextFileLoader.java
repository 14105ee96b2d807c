/*
 * Item that accepts entries whose path ends in ".txt" in any case. On attach it parses that file
 * into a text page and pushes it onto the paging stack. It then searches the view's title text for
 * the entry's name, using the item's kept-character and fold settings, and scrolls to the matching
 * page and offset. A message is printed when the file or the match is not found.
 */
package unnamed;

import ir.belvovik.toolkit.Midlet;
import ir.belvovik.toolkit.TextPageScreen;

public class TextFileLoader extends LabelledItem
{

  public TextFileLoader()
  {
  }

  public void attach(EntryRecord entry)
  {
    System.out.println(
        Midlet.instance.encodeString(entry.path));
    TextPageScreen page =
        (TextPageScreen)
        new TextPageParser()
         .parseUrl(Midlet.instance.encodeString(entry.path), new Object[] {"true"});
    if (page != null)
    {
      Midlet.instance.getPaging().push(page);
      PagedTextView tv = (PagedTextView) page.getContent();
      String text = tv.getTitle();
      Cursor found =
          (new TextMatcher())
          .match(text,
             entry.name,this.getKeptChars(),this.getFoldFrom(),this.getFoldTo());
      if (found != null)
      {
        tv.findPage(found.getPage());
        tv.scrollToOffset(found.getPage(), found.getOffset());

      } else {
        System.out.println("character not found!");

      }

    } else {
      System.out.println("File not found!: " + entry.path);
    }
  }

  public boolean accept(EntryRecord rec)
  {
    return rec.path.toLowerCase().endsWith(".txt");
  }
}
