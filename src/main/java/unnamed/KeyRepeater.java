/*
 * Keyboard button that turns toggle changes into press (1) and release (2) notifications for its
 * key codes, with multi-tap cycling and timed repeat. If a button with several codes is pressed
 * again within 800 ms, emitKey sends a -8 press and release and then the next code in the list;
 * otherwise the first code is pressed. Each press schedules a FlashTask on one Timer shared by all
 * instances. Un-toggling cancels that task and sends the release. The constructor picks the button
 * styles from the label and the control flag.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

class KeyRepeater extends ToggleButton implements Listener {
    
    private static int MULTI_PRESS_WINDOW_MS = 800;
    private static int REPEAT_PERIOD_MS = 100;
    
    /**
     * Shared by every instance, so all repeat tasks run on the one Timer thread.
     */
    private static Timer TIMER = new Timer();
    
    private TimerTask repeatTask;
    private int[] keyCodes;

    /**
     * Starting at 0 means the first press never falls within the multi-tap window.
     */
    private long lastPressTime = 0;
    private long initialDelay;
    private long repeatInterval;
    // multi-tap state kept between key presses
    private int cycleIndex = 0;
    private int currentKey = 0;
    
    private boolean controlKey;

    public KeyRepeater(String label, int[] keyCodes, boolean controlKey)
    {
        // Uses the 800 ms window as the repeat's initial delay and 100 ms as its period.
        this(label, keyCodes, MULTI_PRESS_WINDOW_MS, REPEAT_PERIOD_MS, controlKey);
    }

    public KeyRepeater(String label, int[] keyCodes, long initialDelay, long repeatInterval, boolean controlKey)
    {
        super(label);
        this.keyCodes = keyCodes;
        this.initialDelay = initialDelay;
        this.repeatInterval = repeatInterval;
        this.controlKey = controlKey;
        
        super.addChangeListener(this);
        
        // choose the button styles before applying them
        buttonSelectStyle = null;
        if (controlKey) {
            if ("Del".equals(label)) {
                buttonStyle = "KEYBOARD-CONTROL2";
                buttonDownStyle = "KEYBOARD-CONTROL2-DOWN";
            } else {
                buttonStyle = "KEYBOARD-CONTROL";
                buttonDownStyle = "KEYBOARD-CONTROL-DOWN";
            }
        } else {
            buttonStyle = "KEYBOARD";
            buttonDownStyle = "KEYBOARD-DOWN";
        }
        
        // Called after the style fields are set, so it sees the values chosen above.
        applyDefaultStyle();
    }
    
    public int[] getKeyCodes() {
        return this.keyCodes;
    }

    public void setKeyCodes(int[] keyCodes) {
        this.keyCodes = keyCodes;
    }

    public void onStateChanged (Object source, String ref)
    {
        // Only changes tagged "State" are handled, and a button with no key codes sends nothing.
        if (ref.equals ("State") && keyCodes != null) {
            if (isToggled()) {
                long nowTime = System.currentTimeMillis();
                
                // several key codes and pressed again within the window: cycle to the next code
                if ((nowTime - lastPressTime <= MULTI_PRESS_WINDOW_MS) && keyCodes.length != 1) {
                    cycleIndex++;

                    // Wraps around. With codes {a, b, c}, presses at 0, 300 and 600 ms send a, b
                    // and c, and a press at 900 ms sends a again.
                    if (cycleIndex > keyCodes.length - 1) {
                        cycleIndex = 0;
                    }
                    
                    currentKey = keyCodes[cycleIndex];

                    emitKey(currentKey);

                } else {
                    cycleIndex = 0;
                    currentKey = keyCodes[cycleIndex];
                    // press
                    notifyPointerListeners(1, currentKey);
                }
                lastPressTime = nowTime;
                
                // The repeat starts after initialDelay and fires every repeatInterval until the
                // release branch cancels it.
                repeatTask = new FlashTask(this);
                TIMER.schedule(repeatTask, initialDelay, repeatInterval);
                
            } else {
                if (repeatTask != null) {
                    repeatTask.cancel();
                }
                // release
                notifyPointerListeners(2, currentKey);
            }
        }
    }
    
    /**
     * Leaves the new code pressed. Its release comes from onStateChanged when the button is
     * un-toggled.
     */
    private void emitKey(int currentKey) {
        // press and release -8 to replace the previous character, then press the new one
        notifyPointerListeners(1, -8);
        notifyPointerListeners(2, -8);
        
        notifyPointerListeners(1, currentKey);
        
        if (repeatTask != null) {
            repeatTask.cancel();
        }
    }

    public String getLabel() {
        return getText();
    }

    public void setLabel(String label) {
        setText(label);
    }

    void sendKey(int type, int code) {
        notifyPointerListeners(type, code);
    }

    static int[] keyCodesOf(KeyRepeater repeater) {
        return repeater.keyCodes;
    }

    static void emitKeyOf(KeyRepeater repeater, int code) {
        repeater.emitKey(code);
    }
}
