/*
 * Turns a few negative raw key codes into Canvas game actions and returns 0 for any other code.
 * 0xFFFFFFFF is -1 as an int and 0xFFFFFFF6 is -10, so the cases match the codes -1, -2, -3, -4
 * and -10.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public final class KeyCodeMapper {
    public static int mapKeyCode(int keyCode) {
        int gameAction = 0;
        switch (keyCode) {
            case 0xFFFFFFF6:
                gameAction = Canvas.FIRE;
                break;
            case 0xFFFFFFFC:
                gameAction = Canvas.RIGHT;
                break;
            case 0xFFFFFFFD:
                gameAction = Canvas.LEFT;
                break;
            case 0xFFFFFFFE:
                gameAction = Canvas.DOWN;
                break;
            case 0xffffffff:
                gameAction = Canvas.UP;
                break;
        }
        return gameAction;
    }
}
