package unnamed;

public class ArabicDigitFilter implements CharFilter {
    private boolean allowArabic;

    public ArabicDigitFilter() {
    }

    public ArabicDigitFilter(boolean allowArabic) {
        this.allowArabic = allowArabic;
    }

    // rejects ASCII digits and, unless allowArabic is set, Arabic-Indic and Extended Arabic-Indic digits
    public boolean isBlocked(int c) {
        boolean latin = c >= 0x30 && c <= 0x39;
        boolean arabic = !allowArabic && c >= 0x660 && c <= 0x669;
        boolean extended = !allowArabic && c >= 0x6F0 && c <= 0x6F9;
        return !latin && !arabic && !extended;
    }
}
