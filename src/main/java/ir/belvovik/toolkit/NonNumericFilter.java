/*
 * Blocks every character except the plus sign and the digits 0 to 9, so a field using it accepts
 * only phone-number characters.
 */
package ir.belvovik.toolkit;

import unnamed.CharFilter;

class NonNumericFilter implements CharFilter {

    private final ComposeScreen owner;

    NonNumericFilter(ComposeScreen aThis) {
        this.owner = aThis;
    }

    public boolean isBlocked(int ch) {
        return "+0123456789".indexOf(ch) == -1;
    }
}
