/*
 * Serves history commands, where args[0] picks the action and args[1] names the history; each
 * history is a RecordStore named by a fixed prefix plus that name. addHistory writes each entry as
 * a one-byte count followed by strings, and loadHistory reads them back in record ID order, so the
 * listing actions walk backwards to show the newest first. Listings become HTML or widget pages
 * shown through Midlet actions; only list hands its text back, and every other path returns null.
 */
package ir.belvovik.toolkit.parser.history;

import ir.belvovik.toolkit.ActionDispatcher;
import ir.belvovik.toolkit.AppConfig;
import ir.belvovik.toolkit.CommandHandler;
import ir.belvovik.toolkit.Midlet;
import ir.belvovik.toolkit.TransferScreen;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

import unnamed.ChoiceBox;
import unnamed.LineDivider;
import unnamed.ResourceLocator;
import unnamed.ScrollableContainer;
import unnamed.StringUtil;
import unnamed.Widget;

public class HistoryCommand implements CommandHandler {

	public Object dispatchCommand(String name, String[] args) {
		// With fewer than two arguments, or any other command name, nothing is done and null is
		// returned.
		if ("history".equals(name) && args.length > 1) {
			String command = Midlet.instance.processArg(args[0]);
			String text = Midlet.instance.processArg(args[1]);
			if ("add".equals(command)) {
				// Entries are taken from args[2] onwards, so add needs at least three arguments.
				if (args.length > 2) {
					this.addHistory(text, args);
				}
			} else if ("clear".equals(command)) {
				this.clearHistory(text);
			} else if ("listhtml".equals(command) || "showhtml".equals(command)) {
				StringBuffer sb = new StringBuffer("<html><body>");
				Vector v = this.loadHistory(text);
				if (v != null && v.size() > 0) {
					sb.append("<a class='delete' href='c:history:clear:")
							.append(text).append(";c:back'>").append(
									AppConfig.getInstance().unescape(
											"history.clear")).append("</a>");
					sb.append("<hr/>");
					// Each link passes the raw history name, the entry's position i in the loaded
					// vector and args[2] to showdetails, which loads the store again and picks the
					// same position, so the two match while the store is unchanged. The link class
					// is the entry's second field, or text when it has only one field.
					for (int i = v.size() - 1; i >= 0; i--) {
						String[] record = (String[]) v.elementAt(i);
						sb.append("<a class='").append(
								record.length > 1 ? record[1] : "text").append(
								"' href='c:history:showdetails:").append(
								args[1]).append(":").append(i).append(":")
								.append(args[2]).append("'>");
						sb.append(record[0]).append("</a>");
					}
				}
				sb.append("<a class='back' href='c:back'>").append(
						AppConfig.getInstance().unescape("back")).append("</a>");
				sb.append("</body></html>");
				Midlet.instance.processAction("w:html:{content\\:"
						+ Midlet.instance.encodeString(sb.toString()) + "}");
			} else if ("listwidget".equals(command)) {
				Vector v = this.loadHistory(text);
				String listCommand = Midlet.instance.processArg(args[2]);
				TransferScreen ts = new TransferScreen();
				ScrollableContainer content = (ScrollableContainer) ts
						.getContent();
				if (v.size() > 0) {
					ChoiceBox clear = ts.addTextItem(AppConfig.getInstance()
							.unescape("history.clear"), "delete");
					clear.addChangeListener(new ActionDispatcher());
					clear.setUserData("c:history:clear:" + text + ";c:back");
					content.addChild(new LineDivider(2));
					for (int i = v.size() - 1; i >= 0; i--) {
						String[] record = (String[]) v.elementAt(i);
						String title = record[0];
						StringBuffer sb = new StringBuffer();
						// For a record {"Note","a","b"} and a listCommand of text, this builds
						// w:text:{content\:Note}:a:b, and the first object that processAction
						// returns becomes the row.
						sb.append("w:").append(listCommand).append(
								":{content\\:").append(title).append("}");
						for (int k = 1; k < record.length; k++) {
							sb.append(":").append(record[k]);
						}
						Object result = Midlet.instance.processAction(sb.toString(),
								false)[0];
						if (result instanceof TransferScreen) {
							// a row made as a page shows its items in place, as an iframe does
							Widget rows = ((TransferScreen) result).getContent();
							while (rows.getChildCount() > 0) {
								content.addChild(rows.getChild(0));
							}
						} else if (result != null && result instanceof Widget) {
							content.addChild((Widget) result);
						}
					}
				}
				ChoiceBox back = ts.addTextItem(AppConfig.getInstance().unescape(
						"back"), "back");
				back.addChangeListener(new ActionDispatcher());
				back.setUserData("c:back");
				Midlet.instance.getPaging().show(ts);
			} else if ("showdetails".equals(command)) {
				Vector v = this.loadHistory(text);
				// args[2] is the entry index and args[3] locates a template whose {#param1},
				// {#param2} and so on take the entry's fields in order, so the entry {"x","y"}
				// fills {#param1} with x and {#param2} with y.
				int number = Integer.parseInt(Midlet.instance
						.processArg(args[2]));
				String[] record = (String[]) v.elementAt(number);
				try {
					ResourceLocator loader = new ResourceLocator(args[3]);
					String content = StringUtil.bytesToString(loader
							.readBytes());
					for (int k = 0; k < record.length; k++) {
						content = StringUtil
								.replaceAll(content, "{#param" + (k + 1) + "}",
										record[k]);
					}
					String com = "w:html:{content\\:"
							+ Midlet.instance.encodeString(content) + "}";
					Midlet.instance.processAction(com);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if ("list".equals(command)) {
				Vector v = this.loadHistory(text);
				StringBuffer sb = new StringBuffer();
				// Produces one line per entry, newest first, with fields separated by tabs.
				for (int i = v.size() - 1; i >= 0; i--) {
					String[] record = (String[]) v.elementAt(i);
					for (int k = 0; k < record.length; k++) {
						sb.append(record[k]);
						if (k < record.length - 1) {
							sb.append("\t");
						}
					}
					sb.append("\n");
				}
				return sb.toString();
			}
		}
		return null;
	}

	private void clearHistory(String name) {
		try {
			// Deleting the whole store is tried first, and a store that does not exist counts as
			// already cleared.
			RecordStore.deleteRecordStore("minix_history_" + name);
		} catch (RecordStoreNotFoundException e) {
		} catch (RecordStoreException e) {
			// The store could not be deleted; remove its records instead.
			RecordStore record = null;
			try {
				record = RecordStore.openRecordStore("minix_history_" + name,
						false);
				// IDs are tried from 0 up to the next unused ID, skipping any that do not exist,
				// so every remaining record is removed whatever gaps earlier deletions left.
				int last = record.getNextRecordID();
				for (int i = 0; i < last; i++) {
					try {
						record.deleteRecord(i);
					} catch (InvalidRecordIDException e2) {
					} catch (RecordStoreException e2) {
					}
				}
			} catch (Exception ex) {
				e.printStackTrace();
			} finally {
				if (record != null) {
					try {
						record.closeRecordStore();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Vector loadHistory(String name) {
		Vector r = new Vector();
		RecordStore record = null;
		try {
			// Opened without creating it, so a missing history gives an empty vector.
			record = RecordStore
					.openRecordStore("minix_history_" + name, false);
			// Once the store holds more than 50 entries, all of them are deleted here and the read
			// below finds none, so the result is empty.
			if (record.getNumRecords() > 50) {
				int last = record.getNextRecordID();
				for (int i = 0; i < last; i++) {
					try {
						record.deleteRecord(i);
					} catch (InvalidRecordIDException e) {
					} catch (RecordStoreException e) {
					}
				}
			}
			byte[] tempBuffer = null;
			int last = record.getNextRecordID();

			for (int i = 0; i < last; i++) {
				try {
					int size = record.getRecordSize(i);
					// One buffer is reused and grown only for a larger record, and the stream is
					// bounded by this record's size, so bytes left from an earlier, longer record
					// are not read. A 40-byte record followed by a 30-byte one keeps the 40-byte
					// buffer and reads 30 bytes.
					if (tempBuffer == null || tempBuffer.length < size) {
						tempBuffer = new byte[size];
					}
					record.getRecord(i, tempBuffer, 0);
					ByteArrayInputStream bais = new ByteArrayInputStream(
							tempBuffer, 0, size);
					DataInputStream dis = new DataInputStream(bais);
					String[] strings = new String[dis.read()];
					for (int k = 0; k < strings.length; k++) {
						strings[k] = StringUtil.readString(dis);
					}
					bais.close();
					r.addElement(strings);
				} catch (InvalidRecordIDException e) {
				} catch (RecordStoreException e) {
					e.printStackTrace();
				}
			}
		} catch (RecordStoreNotFoundException e) {
		} catch (RecordStoreException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (record != null) {
				try {
					record.closeRecordStore();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		return r;
	}

	private boolean addHistory(String name, String[] args) {
		// Stays true unless writing throws an IOException; a record store failure leaves it true.
		boolean r = true;
		RecordStore record = null;
		try {
			// Creates the store on first use.
			record = RecordStore.openRecordStore("minix_history_" + name, true);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			// The count is written as one byte, which keeps only its low 8 bits; five arguments
			// give a count of 3 and store args[2] to args[4] after processArg.
			dos.write(args.length - 2);
			for (int i = 2; i < args.length; i++) {
				StringUtil.writeString(dos, Midlet.instance
						.processArg(args[i]));
			}
			byte[] buffer = baos.toByteArray();
			record.addRecord(buffer, 0, buffer.length);
			dos.close();
		} catch (IOException e) {
			e.printStackTrace();
			r = false;
		} catch (RecordStoreException e) {
		} finally {
			if (record != null) {
				try {
					record.closeRecordStore();
				} catch (Exception ex) {
				}
			}
		}
		return r;
	}
}
