/*
 * Device profile that matches when the platform name contains "intent" in any letter case; null
 * never matches.
 */
package unnamed;

class IntentPlatform extends DeviceBase {
    IntentPlatform() {
    }

    @Override // unnamed.DeviceBase
    public boolean supports(String platform) {
        return platform != null && platform.toLowerCase().indexOf("intent") > -1;
    }
}
