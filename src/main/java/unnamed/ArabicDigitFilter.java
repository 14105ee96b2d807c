package unnamed;

public class ArabicDigitFilter implements CharFilter {
    private boolean allowArabic;

    /**
     * The no-argument form leaves allowArabic false, so ASCII, Arabic-Indic and Extended
     * Arabic-Indic digits all pass.
     */
    public ArabicDigitFilter() {
    }

    public ArabicDigitFilter(boolean allowArabic) {
        this.allowArabic = allowArabic;
    }

    // lets only digits through: ASCII digits, and Arabic-Indic and Extended Arabic-Indic digits unless allowArabic is set
    // (the page's "number-en" mode sets it, for latin digits only)
    public boolean isBlocked(int c) {
        boolean latin = c >= 0x30 && c <= 0x39;
        boolean arabic = !allowArabic && c >= 0x660 && c <= 0x669;
        boolean extended = !allowArabic && c >= 0x6F0 && c <= 0x6F9;
        return !latin && !arabic && !extended;
    }
}
