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
      String fileName = tv.getTitle();
      Cursor indext =
          (new TextMatcher())
          .match(fileName,
             entry.name,this.getKeptChars(),this.getFoldFrom(),this.getFoldTo());
      if (indext != null)
      {
        tv.findPage(indext.getPage());
        tv.scrollToOffset(indext.getPage(), indext.getOffset());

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
