package unnamed;

import java.io.IOException;
import java.io.Reader;

public class DictionaryIndex {

  private ResourceLocator root;

  private String baseUrl;

  private int cacheSize;

  private int recordSize;

  private int readAhead;

  private String boundaryKey;

  private String[] pageKeys;

  private int[] pageOffsets;

  private int pageCount;

  private int recordCount;

  private Reader pageReader;

  private int currentPage;

  private int currentRecord;

  private CircularList recordRing;

  private int cursorPos;

  private int position;

  private ListNode head;

  private ListNode cursor;

  private String sortOrder;

  private String foldFrom;

  private String foldTo;

  private StringMatcher recordFilter;

  private String encoding;

  public DictionaryIndex(ResourceLocator locator, int readAhead,
      StringMatcher recordFilter, String encoding) {
    // The cache defaults to twice the read-ahead, e.g. readAhead 5 gives 10 cached records, which
    // meets the rule in init that the cache is larger than the read-ahead.
    this(locator, readAhead, 2 * readAhead, recordFilter, encoding);
  }

  public DictionaryIndex(ResourceLocator locator, int readAhead, int cacheSize,
      StringMatcher recordFilter, String encoding) {
    this.root = locator;
    this.encoding = encoding;
    baseUrl = root.toString();
    // Files are opened by appending a name such as "INDEX", "i", "CHARS" or a page number, so the
    // base must end in a slash.
    if (!baseUrl.endsWith("/")) {
      baseUrl = baseUrl + "/";
    }
    try {
      init(readAhead, cacheSize, recordFilter);
    } catch (IOException e) {
      throw new AppException(e);
    }
  }

  // -------------------------------------------------------------------------
  // Initialization
  // -------------------------------------------------------------------------

  /**
   * Initializes a new instance of this class.
   * 
   * @param readAhead Minimum number of records that are available in forward
   *          traversal using the {@link #getCurrentKey()},
   *          {@link #getCurrentValue()} and {@link #move(int)} methods.
   * @param cacheSize Number of cached records in memory.
   * @param recordFilter Dictionary record filter.
   */
  private void init(int readAhead, int cacheSize, StringMatcher recordFilter)
      throws IOException {
    // At least one record must be read ahead, and the cache must exceed the read-ahead so some
    // records stay cached behind the cursor.
    if (readAhead < 1 || cacheSize <= readAhead) {
      throw new IllegalArgumentException();
    }

    this.recordFilter = recordFilter;

    // Read the INDEX file
    LookupTable props = new LookupTable();
    try {
      props.load(root.open(baseUrl + "INDEX"), encoding);
    } catch (Exception e) {
      Log.log("IndexLoader", 2, "Index not found: " + root.toString(), e);
      throw new AppException(e);
    }

    recordCount = Integer.parseInt(props.getProperty("record_count"));
    recordSize = Integer.parseInt(props.getProperty("max_record_size"));
    pageCount = Integer.parseInt(props.getProperty("page_number"));
    // Both sizes are capped at the record count, so a small dictionary never gets more buffers
    // than records.
    this.cacheSize = Math.min(cacheSize, recordCount);
    this.readAhead = Math.min(readAhead, recordCount);

    // Read the positional index data
    pageKeys = new String[pageCount];
    pageOffsets = new int[pageCount];
    // Each line holds a page's first key, a tab and the record number of its first record; one
    // more line follows with the boundary key. The binary searches need keys in compareKeys order
    // and ascending offsets.
    LineReader reader = new LineReader(root.open(baseUrl + "i"), encoding);
    for (int i = 0; i < pageCount; i++) {
      String line = reader.readLine();
      int tabPos = line.indexOf("\t");
      pageKeys[i] = new String(line.substring(0, tabPos));
      pageOffsets[i] = Integer.parseInt(line.substring(tabPos + 1));
    }

    boundaryKey = reader.readLine();

    try {
      reader.close();
    } catch (Exception e) {
      Log.log("IndexLoader", 2, null, e);
    }

    // Read the dictionary header
    reader = new LineReader(root.open(baseUrl + "CHARS"), encoding);
    sortOrder = reader.readLine();
    reader.readLine();
    foldFrom = reader.readLine();
    foldTo = reader.readLine();

    try {
      reader.close();
    } catch (Exception e) {
      Log.log("IndexLoader", 2, null, e);
    }

    // All buffers are allocated once at the largest record size and reused as the ring turns.
    recordRing = new CircularList();
    for (int i = 0; i < this.cacheSize; i++) {
      recordRing.add(new LineBuffer(recordSize));
    }

    // With reference 1 the window wraps: for 100 records, cache 10 and read-ahead 5, records 96 to
    // 100 are cached behind and 1 to 5 ahead.
    loadWindow(1);
  }

  // -------------------------------------------------------------------------
  // Navigation functions
  // -------------------------------------------------------------------------

  /**
   * Performs a binary search in an array to find the specified key.
   * 
   * @param values Array of keys to search in.
   * @param key The key to search for.
   */
  private int binarySearchKey(String[] values, String key) {
    int l = 0;
    int h = values.length - 1;

    while (l <= h) {
      int i = (l + h) >> 1;
      int cmp = compareKeys(key, values[i]);
      if (i >= 0 && i <= h) {
        if (cmp > 0) {
          l = i + 1;
        } else if (cmp < 0) {
          h = i - 1;
        } else {
          return i;
        }
      } else {
        break;
      }
    }

    return -(l + 1); // Not found
  }

  /**
   * Performs a binary search in an array to find the specified offset key.
   * 
   * @param values Array of offset keys to search in.
   * @param key Offset key to search for.
   */
  private int binarySearchOffset(int[] values, int key) {
    int l = 0;
    int h = values.length - 1;

    while (l <= h) {
      int i = (l + h) >> 1;
      int cmp = key - values[i];
      if (cmp > 0) {
        l = i + 1;
      } else if (cmp < 0) {
        h = i - 1;
      } else {
        return i;
      }
    }

    return -(l + 1); // Not found
  }

  /**
   * Advances the current record and fills the list of records in the record
   * ring.
   * 
   * <p>
   * This method doesn't check if the record ring is full or not and can throw an
   * {@link AppException}.
   * 
   * @param count Number of records to advance.
   * @return The last record read.
   */
  private LineBuffer advance(int count) {
    try {
      LineBuffer entry = null;
      while (count > 0) {
        count--;

        entry = recordRing.head.value;
        if (!entry.read(pageReader)) {
          // At the end of a page the next one is opened, and the last page wraps to page 0, so
          // forward reading is circular.
          openPage((currentPage + 1) % pageCount);
          entry.read(pageReader);
        }

        // Test filter: a matching record keeps its line number but no place in the ring
        if (recordFilter != null && recordFilter.matches(entry.getKey(),
            entry.getValue())) {
          // The buffer is reused for the next read, so a filtered record takes no slot but still
          // consumes a record number.
          count++;
          currentRecord++;
          continue;
        }

        entry.number = ++currentRecord;
        recordRing.advanceHead();
      }

      // Returns null when count is 0 or less.
      return entry;
    } catch (IOException e) {
      throw new AppException(e);
    }
  }

  public int getCurrentRecord() {
    return currentRecord;
  }

  /**
   * Opens the given page for reading and sets {@link #currentPage} and
   * {@link #currentRecord}.
   * 
   * @param page Page number to open.
   */
  private void openPage(int page) {
    try {
      if (pageReader != null) {
        pageReader.close();
      }
      pageReader = new LineReader(root.open(baseUrl + page), encoding);
      currentPage = page;
      // One less than the page's first record number, because advance increments before numbering,
      // so the first record read gets that number.
      currentRecord = pageOffsets[page] - 1;
    } catch (IOException e) {
      throw new AppException(e);
    }
  }

  /**
   * Moves current pointer to the word nearest to the given value.
   * 
   * @param key key to find
   */
  public void seek(String key) {
    if (key == null) {
      throw new IllegalArgumentException("null");
    } else if (compareKeys(key, boundaryKey) > 0) {
      return; // Not found
    }

    // Find page number
    int page = binarySearchKey(pageKeys, key);
    if (page < 0) {
      // -1 means the key sorts before the first page key, so page 0 is used.
      if (page == -1) { // Check if -(0) - 1 == -1
        page = 0;
      } else {
        // Otherwise the page before the insertion point is the one whose first key precedes the
        // key, e.g. -4 gives page 2.
        page = -page - 2;
      }
    }

    openPage(page);

    // Reads until the first record whose key is not less than the sought key; the loop body is
    // intentionally empty.
    while (compareKeys(advance(1).getKey(), key) < 0) {
    }

    // Reposition current pointer
    if (currentRecord - pageOffsets[currentPage] < (cacheSize - 1)) {
      loadWindow(currentRecord);
    } else {
      head = cursor = recordRing.head.next;
      // The matched record becomes the cursor and readAhead - 1 more are read after it.
      cursorPos = position = cacheSize - readAhead;
      advance(readAhead - 1);
    }
  }

  /**
   * Loads the buffer so that the reference point becomes positioned after the
   * given record.
   * 
   * @param reference the record number that reference point must be positioned
   *          after
   */
  private void loadWindow(int reference) {
    try {
      // Calculate offset key
      int offset = reference - (cacheSize - readAhead);
      if (offset < 1) {
        offset = offset + recordCount;
      }

      int page = binarySearchOffset(pageOffsets, offset);
      if (page < 0) {
        // With no exact match the page before the insertion point holds the offset.
        page = -page - 2;
      }

      openPage(page);
      LineBuffer.skipLines(pageReader, offset - pageOffsets[page]);

      // advance numbers the first record read as offset.
      currentRecord = offset - 1;
      advance(cacheSize - readAhead);

      cursor = recordRing.head;
      head = cursor;
      // Available starts at 0 since position equals cursorPos.
      cursorPos = cacheSize - readAhead;
      position = cursorPos;

      advance(readAhead);
    } catch (IOException e) {
      Log.log("IndexLoader", 2, null, e);
      throw new AppException(e);
    }
  }

  /**
   * Moves current pointer to the given position.
   * 
   * @param offset the offset from the current pointer
   */
  public void move(int offset) {
    if (offset < 0) {
      moveBackward(-offset);
    } else {
      moveForward(offset);
    }
  }

  private void moveForward(int step) {
    // Only moves within records already read ahead, keeping at least one in reserve; the rest of
    // the step shifts the window.
    int stepCached = Math.min(readAhead - getAvailable() - 1, step);
    position += stepCached;

    for (int i = 0; i < stepCached; i++) {
      cursor = cursor.prev;
    }

    if (step > stepCached) {
      shiftForward(step - stepCached);
    }
  }

  private void moveBackward(int step) {
    // The cursor can step back only as far as it is ahead of head without moving the window.
    int stepCached = Math.min(getAvailable(), step);
    position -= stepCached;

    for (int i = 0; i < stepCached; i++) {
      cursor = cursor.next;
    }

    if (step > stepCached) {
      shiftBackward(step - stepCached);
    }
  }

  private void shiftForward(int step) {
    // Records that must be read so the window still holds readAhead records past head; e.g. cache
    // 10, read-ahead 4, cursorPos 6 and step 2 read 2 records and leave cursorPos at 6.
    int stepAhead = (cursorPos + step) + readAhead - cacheSize;

    if (stepAhead > 0) {
      advance(stepAhead);

      int stepBehind = step - stepAhead;
      cursorPos += stepBehind;
      position += stepBehind;
    } else {
      cursorPos += step;
      position += step;
    }

    for (int i = 0; i < step; i++) {
      head = head.prev;
      cursor = cursor.prev;
    }
  }

  private void shiftBackward(int step) {
    // Head would pass the oldest cached record, so the window is reloaded from head's record
    // number minus step, wrapping below 1.
    if (cursorPos < step) {
      int avail = getAvailable();

      int old = head.value.number - step;
      if (old < 1) {
        old = old + recordCount;
      }
      loadWindow(old);

      // Move current pointer back to the position it was before loading
      position += avail;
      for (int i = 0; i < avail; i++) {
        cursor = cursor.prev;
      }
    } else {
      cursorPos -= step;
      position -= step;

      for (int i = 0; i < step; i++) {
        head = head.next;
        cursor = cursor.next;
      }
    }
  }

  // -------------------------------------------------------------------------
  // Getter functions
  // -------------------------------------------------------------------------

  /**
   * Returns the number of records in the file.
   */
  public int getRecordCount() {
    return recordCount;
  }

  /**
   * Fills the given buffer with records from the cache and returns the
   * number of available records.
   * 
   * @param buffer A buffer to fill with record values.
   * @return The number of records in the buffer.
   */
  public int fetchRecords(String[] buffer) {
    // Always writes readAhead keys from head forward, so buffer needs that many slots; the return
    // value is the cursor's distance from head.
    ListNode node = head;
    for (int i = 0; i < readAhead; i++) {
      buffer[i] = node.value.getKey();
      node = node.prev;
    }
    return getAvailable();
  }

  /**
   * Returns current record value.
   */
  public String getCurrentValue() {
    return cursor.value.getValue();
  }

  /**
   * Returns the number of available records in the buffer.
   */
  public int getAvailable() {
    return position - cursorPos;
  }

  /**
   * Returns current record key.
   */
  public String getCurrentKey() {
    return cursor.value.getKey();
  }

  /**
   * Returns the number of pre-fetched records.
   */
  public int getWindowSize() {
    return readAhead;
  }

  // ------------------------------------------------------------------------
  // Helper functions
  // ------------------------------------------------------------------------

  private int compareKeys(String key1, String key2) {
    // Characters outside the alphabet are folded, and those still unknown are skipped and dropped
    // from the length; e.g. "a-b" equals "ab" when the hyphen is in neither table.
    final char[] a1 = key1.toCharArray(), a2 = key2.toCharArray();
    int n1 = a1.length, n2 = a2.length, i1 = 0, i2 = 0;

    while (i1 < a1.length && i2 < a2.length) {
      int ch1 = sortOrder.indexOf(a1[i1]);
      if (ch1 < 0) {
        int pos = foldFrom.indexOf(a1[i1]);
        if (pos > -1) {
          ch1 = sortOrder.indexOf(foldTo.charAt(pos));
        }
      }
      if (ch1 < 0) {
        i1++;
        n1--;
      } else {
        int ch2 = sortOrder.indexOf(a2[i2]);
        if (ch2 < 0) {
          int pos = foldFrom.indexOf(a2[i2]);
          if (pos > -1) {
            ch2 = sortOrder.indexOf(foldTo.charAt(pos));
          }
        }
        if (ch2 < 0) {
          i2++;
          n2--;
        } else if (ch1 != ch2) {
          return ch1 - ch2;
        } else {
          i1++;
          i2++;
        }
      }
    }

    // Equal on the scanned part, the counted lengths decide, so a prefix sorts first.
    return n1 - n2;
  }
}
