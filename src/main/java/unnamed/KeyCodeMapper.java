package unnamed;

public final class KeyCodeMapper {
    public static int mapKeyCode(int keyCode) {
        int keyName = 0;
        switch (keyCode) {
            case 0xFFFFFFF6:
                keyName = 0x8;
                break;
            case 0xFFFFFFFC:
                keyName = 0x5;
                break;
            case 0xFFFFFFFD:
                keyName = 0x2;
                break;
            case 0xFFFFFFFE:
                keyName = 0x6;
                break;
            case 0xffffffff:
                keyName = 0x1;
                break;
        }
        return keyName;
    }
}
