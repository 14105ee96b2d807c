package unnamed;

public interface Listener extends InputListener {

    public void set(Object value, String identifier);
}
