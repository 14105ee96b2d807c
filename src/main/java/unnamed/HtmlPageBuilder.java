/*
 * Builds a screen from an HTML-like markup stream: it pulls events from the parser, turns each
 * recognised start tag into a widget on a TransferScreen and returns that screen. Links, toggles
 * and selects share one ActionDispatcher and carry their action string as user data. Radio buttons
 * naming the same group are tied through a ToggleGroup kept only for this parse. A select stays
 * open across its option tags and is added when its end tag arrives. Any exception during parsing
 * makes the method return null rather than a partial screen.
 */
package unnamed;

import ir.belvovik.toolkit.ActionDispatcher;
import ir.belvovik.toolkit.AppConfig;
import ir.belvovik.toolkit.LocalizedItem;
import ir.belvovik.toolkit.Midlet;
import ir.belvovik.toolkit.NamedValue;
import ir.belvovik.toolkit.NavigableScreen;
import ir.belvovik.toolkit.TransferScreen;

import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public class HtmlPageBuilder extends PageParser {
  public Widget parse(Context parser, Object[] args) {
    if (parser == null)
      throw new IllegalArgumentException("null input");
    // When args[0] is given, the transfer flow is off only if it resolves to "false"; without it,
    // the {p:transferflow} setting must resolve to exactly "true" to turn it on.
    boolean transferFlow;
    if (args.length > 0) {
      transferFlow = !"false".equals(Midlet.instance.processArg(args[0]));
    } else
      transferFlow = "true".equals(Midlet.instance.processArg("{p:transferflow}"));

    TransferScreen controller = new TransferScreen(transferFlow, false);
    ActionDispatcher dispatcher = new ActionDispatcher();
    Hashtable refGroups = new Hashtable();
    boolean endOfStream = false;
    int eventType;
    LocalizedItem selectItem = null;

    try {
      do {
        // Event codes handled here are 1 to stop the loop, 2 for a start tag and 3 for an end tag;
        // any other code is ignored.
        eventType = parser.nextEvent();
        switch (eventType) {
        case 1:
          endOfStream = true;
          break;
        case 2:
          Hashtable vars;
          // The attribute map is built once per start tag, though some branches below still ask
          // the parser directly or read the map again.
          vars = readAttributes(parser);
          if ("p".equals(parser.getTagName())) {
            String className = (String) readAttributes(parser).get("class");
            String text = parser.getText();
            if (text != null) {
              Widget paragraph = controller.addLinkItemWithArg(text, className);
              // A visible attribute is run as an action, and the paragraph stays focusable unless
              // its first result is "false".
              String visible = parser.getAttribute("", "visible");
              if (visible != null)
                paragraph.setFocusable(!"false".equals(Midlet.instance.processAction(visible)[0]));
            }
          } else if ("img".equals(parser.getTagName())) {
            Picture[] icons = null;
            // Frame interval defaults to 1000 and keeps that value when the interval attribute
            // doesn't parse as an integer.
            int interval = 1000;
            for (int i = 0; i < parser.getAttributeCount(); i++) {
              String name = parser.getAttributeName(i);
              if ("src".equals(name)) {
                // src may list several images separated by ';', each passed through processArg; an
                // image that fails is printed and leaves its slot null, and a null stream stops
                // loading the remaining images.
                String[] imgarr = Midlet.instance.split(parser.getAttributeValue(i), ';');
                if (imgarr != null) {
                  icons = new Picture[imgarr.length];
                  for (int j = 0; j < icons.length; j++) {
                    InputStream is = null;
                    try {
                      is = new ResourceLocator(Midlet.instance.processArg(imgarr[j])).openStream();
                      if (is == null)
                        break;

                      Image image = Image.createImage(is);
                      icons[j] = new ImageElement(image);
                    } catch (Exception e) {
                      System.out.println("Image not found: " + imgarr[j]);
                    } finally {
                      if (is != null)
                        try {
                                is.close();
                                } catch (Exception e) {
                                  e.printStackTrace();
                                }
                              }
                            }
                          }
                        }
              else if ("interval".equals(name))
                try {
                              interval = Integer.parseInt(parser.getAttributeValue(i));
                            } catch (Exception e) {
                              e.printStackTrace();
                            }
                          }
            if (icons != null) {
              // The animator receives the whole array, including any null slots left by images
              // that failed.
              IconAnimator anim = new IconAnimator(icons, interval);
              controller.getContent().addChild(anim);
            }
          } else if ("hr".equals(parser.getTagName())) {
            LineDivider divider = new LineDivider(2);
            controller.getContent().addChild(divider);

          } else if ("a".equals(parser.getTagName())) {
            String url = (String) vars.get("href");
            String className = (String) vars.get("class");
            ChoiceBox choice = controller.addTextItem(parser.getText(), className);
            choice.setListener(dispatcher);
            // The href is kept as the item's user data for the shared dispatcher.
            choice.setUserData(url);
            String visible = (String) vars.get("visible");
            if (visible != null)
              choice.setFocusable(!"false".equals(Midlet.instance.processAction(visible)[0]));

          } else if ("input".equals(parser.getTagName())) {
            String type = (String) vars.get("type");
            String onclick = (String) vars.get("onclick");
            String name = (String) vars.get("name");
            String value = (String) vars.get("value");
            String group = (String) vars.get("group");
            String check = (String) vars.get("checked");
            String layout = (String) vars.get("layout");
            LocalizedItem wrapper = null;

            // Password inputs call setSelectable(true). The filtermode attribute picks the
            // character filter and, for the numeric and Latin modes, direction 0; otherwise a
            // filter attribute gives a CharSetFilter, and the c:layout setting picks direction 1
            // for "fa" or "ar", 0 for "en", and leaves it unchanged for anything else.
            if ("text".equals(type) || "password".equals(type)) {
              String filter = (String) vars.get("filter");
              String mode = (String) vars.get("filtermode");
              TextInput input = new TextInput();
              input.setText(value == null ? "" : Midlet.instance.processArg(value));
              input.setSelectable("password".equals(type));
              CharFilter cFilter = null;

              if ("number".equals(mode) || "number-en".equals(mode)) {
                cFilter = new ArabicDigitFilter("number-en".equals(mode));
                input.setDirection(0);
              } else if ("alphabetic-en".equals(mode)) {
                cFilter = new AlphanumericFilter(this);
                input.setDirection(0);
              } else {
                if (filter != null && cFilter == null)
                  cFilter = new CharSetFilter(this, filter);
                String layoutCode = (String) Midlet.instance.processAction("c:layout")[0];
                if ("fa".equals(layoutCode))
                  input.setDirection(1);
                else if ("ar".equals(layoutCode))
                  input.setDirection(1);
                else
                if ("en".equals(layoutCode))
                  input.setDirection(0);
              }

              if (cFilter != null)
                input.setFilter(cFilter);

              wrapper = new LocalizedItem(input, name, controller, layout);
              // When enableKeyboard() returns true, bottom space is reserved and the screen
              // invalidated so the layout takes the keyboard into account.
              if (controller.enableKeyboard()) {
                controller.setReserveBottomSpace(true);
                controller.invalidate();
              }

            } else if ("checkbox".equals(type) || "radio".equals(type)) {
              // Toggles without a group go into "default"; a group is created on first use and
              // reused by later inputs naming it during this parse. Only radios are added to it,
              // and style 2 is used for radio, 1 for checkbox.
              if (group == null)
                group = "default";
              ToggleGroup grp = (ToggleGroup) refGroups.get(group);
              if (grp == null) {
                grp = new ToggleGroup();
                refGroups.put(group, grp);
              }
              ToggleButton radio = new ToggleButton(value, "radio".equals(type) ? 2 : 1);
              // A toggle starts checked only when its checked attribute evaluates to "true".
              radio.setCheckedIfToggle(check != null && "true".equals(Midlet.instance.processAction(check)[0]));

              radio.setListener(dispatcher);
              if (onclick != null)
                radio.setUserData(onclick);
              if ("radio".equals(type))
                grp.add(radio);
              wrapper = new LocalizedItem(radio, name, controller, layout);
            }

            if (wrapper != null) {
              controller.getContent().addChild(wrapper);
            }
          } else if ("select".equals(parser.getTagName())) {
            ComboBox select = new ComboBox();
            // The select is wrapped with no controller or layout and not added yet; following
            // option tags append to it until its end tag.
            selectItem = new LocalizedItem(select, (String) vars.get("name"), null, null);
            select.setListener(dispatcher);
            String onchange = (String) readAttributes(parser).get("onchange");
            if (onchange != null)
              select.setUserData(onchange);

          } else if ("option".equals(parser.getTagName())) {
            if (selectItem != null) {
              // Options outside a select are dropped. Each pairs its text with its value
              // attribute, and one whose selected attribute resolves to "true" is selected right
              // after it is appended.
              NamedValue option = new NamedValue(parser.getText(), (String) vars.get("value"));
              String selected = (String) vars.get("selected");
              boolean selectedBool = selected != null &&
                  "true".equals(Midlet.instance.processAction(selected)[0]);

              if (option != null) {
                ComboBox select = (ComboBox) selectItem.getInner();
                select.addItem(option);
                if (selectedBool)
                  select.selectIndex(select.getItemCount() - 1);
              }
            }
          } else if ("marque".equals(parser.getTagName())) {
            Label text = new Label(parser.getText());
            controller.getContent().addChild(text);

          } else if ("iframe".equals(parser.getTagName())) {
            for (int i = 0; i < parser.getAttributeCount(); i++) {
              String name = parser.getAttributeName(i);
              String value = parser.getAttributeValue(i);
              if ("src".equals(name))
                try {
                  // A NavigableScreen result is cast to TransferScreen and its children moved
                  // over; the loop reads child 0 once per original child, so each addChild must
                  // take that child out of the frame. Exceptions are printed and parsing
                  // continues.
                  Object framed = Midlet.instance.processAction(value, false)[0];
                  if (framed != null) {
                    if (framed instanceof NavigableScreen) {
                      TransferScreen frame = (TransferScreen) framed;
                      int count = frame.getContent().getChildCount();
                      for (int j = 0; j < count; j++)
                        controller
                          .getContent().addChild(frame.getContent().getChild(0));
                    } else if (framed instanceof Widget) {
                      controller.getContent().addChild((Widget) framed);
                    }
                      }
                    } catch (Exception e) {
                  e.printStackTrace();
                  }
                }

          } else if ("widget".equals(parser.getTagName())) {
            Widget widget;
            for (int i = 0; i < parser.getAttributeCount(); i++) {
              String name = parser.getAttributeName(i);
              String value = parser.getAttributeValue(i);
              if ("command".equals(name)) {
                      // The command's first result is cast to Widget; a TransferScreen has its
                      // content moved into this screen, any other widget is added whole, and null
                      // adds nothing.
                      widget = (Widget) Midlet.instance.processAction(value, false)[0];
                      if (widget != null) {
                if (widget instanceof TransferScreen) {
                  ScrollableContainer content = (ScrollableContainer)
                      ((TransferScreen) widget).getContent();
                        // addChild moves each item over, so the next one is again at j = 0
                        for (int j = 0; j < content.getChildCount();)
                          controller.getContent().addChild(content.getChild(j));
                      } else
                        controller.getContent().addChild(widget);
                }
              }
                }
              }
          break;
        case 3:
          // The finished select is attached at the point of its end tag, and the field is cleared
          // so later options are ignored.
          if ("select".equals(parser.getTagName()) && selectItem != null) {
            controller.getContent().addChild(selectItem);
            selectItem = null;
          }
          break;
        }
          } while (!endOfStream);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
    // args[1] resolving to "true" appends a back link, labelled by the unescaped "back" config
    // entry, that dispatches c:back.
    if (args.length > 1 && "true".equals(Midlet.instance.processArg(args[1]))) {
      ChoiceBox choice = controller.addTextItem(AppConfig.getInstance().unescape("back"), "back");
      choice.setListener(dispatcher);
      choice.setUserData("c:back");
    }
    return controller;
  }

  /**
   * Copies the current tag's attributes into a name-to-value table; a repeated name keeps its last
   * value.
   */
  private Hashtable readAttributes(Context parser) {
    Hashtable hash = new Hashtable();
    for (int i = 0; i < parser.getAttributeCount(); i++) {
      hash.put(parser.getAttributeName(i), parser.getAttributeValue(i));
    }
    return hash;
  }
}
