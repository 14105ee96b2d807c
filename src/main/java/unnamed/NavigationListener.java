/*
 * Reacts only to events from a BlinkingIcon: it unfocuses the layer's previous selection if that
 * one is blinking, makes the source the selected and focused marker, then has the layer dispatch
 * that marker's source.
 */
package unnamed;

class NavigationListener implements SelectListener {

    private final MarkerLayer navigator;

    NavigationListener(MarkerLayer navigator) {
        this.navigator = navigator;
    }

    public void onEvent(Event pEvent) {
        if (pEvent.getSource() instanceof BlinkingIcon) {
            if (navigator.getSelectedMarker() != null
                    && navigator.getSelectedMarker().isBlinking()) {
                navigator.getSelectedMarker().setFocused(false);
            }
            navigator.setSelectedMarker((BlinkingIcon) pEvent.getSource());
            navigator.getSelectedMarker().setFocused(true);
            navigator.dispatchEvent(navigator.getSelectedMarker().getSource());
        }
    }
}
