package unnamed;

/*
 * Keeps event details including event source, related data, index
 * and column of the source that an event is triggered.
 * 
 */
public class Event {
  private Object source;

  private Object data;

  private int rowIndex;

  private int colIndex;

  public Event() {
    // Both indices are -1 when none is given.
    this(null, null, -1, -1);
  }

  public Event(Object source, Object data) {
    this(source, data, -1, -1);
  }

  public Event(Object source, Object data, int rowIndex, int colIndex) {
    this.source = source;
    this.data = data;
    this.rowIndex = rowIndex;
    this.colIndex = colIndex;
  }

  /*
   * Returns event data.
   */
  public Object getData() {
    return data;
  }

  public Object getSource() {
    return source;
  }

  public void setSource(Object source) {
    this.source = source;
  }
}
