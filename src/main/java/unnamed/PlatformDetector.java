/*
 * Reports facts about the device platform from system properties. getPlatform picks the first
 * matching device profile on first use: DeviceDetector, then IntentPlatform, else a plain
 * DeviceBase. It caches that profile in a static field.
 */
package unnamed;

public class PlatformDetector {
    private static DeviceBase platform = null;

    private static void initPlatform() {
        String platformName = getPlatformName();
        DeviceBase deviceDetector = new DeviceDetector();
        if (deviceDetector.supports(platformName)) {
            platform = deviceDetector;
            return;
        }
        DeviceBase intentPlatform = new IntentPlatform();
        if (intentPlatform.supports(platformName)) {
            platform = intentPlatform;
            return;
        }
        platform = new DeviceBase();
    }

    public static String getPlatformName() {
        return System.getProperty("microedition.platform");
    }

    public static DeviceBase getPlatform() {
        if (platform == null) {
            initPlatform();
        }
        return platform;
    }

    public static boolean hasLocation() {
        return hasProperty("microedition.location.version");
    }

    public static boolean hasBluetooth() {
        return hasProperty("bluetooth.api.version");
    }

    public static boolean hasSms() {
        return hasProperty("wireless.messaging.sms.smsc");
    }

    /**
     * A property counts only when it is non-null, non-empty and not the literal text "null" in any
     * letter case.
     */
    public static boolean hasProperty(String propName) {
        String value = System.getProperty(propName);
        return !(value == null || value.length() <= 0 || value.equalsIgnoreCase("null"));
    }
}
