/*
 * Spells an integer in English words. It splits the number into Indian groups (crore, lakh,
 * thousand) or Western groups (billion, million, thousand) and names each group's value below a
 * thousand.
 */
package emicalculator.aa.gst.helper;

public class NumberToWords {

    private static final String[] ONES = {"", "One", "Two", "Three", "Four", "Five", "Six",
            "Seven", "Eight", "Nine", "Ten", "Eleven", "Twelve", "Thirteen", "Fourteen",
            "Fifteen", "Sixteen", "Seventeen", "Eighteen", "Nineteen"};
    private static final String[] TENS = {"", "", "Twenty", "Thirty", "Forty", "Fifty",
            "Sixty", "Seventy", "Eighty", "Ninety"};

    /**
     * Units run from largest to smallest, so each step takes its group's quotient and passes on
     * the remainder.
     */
    private static final long[] INDIAN_UNITS = {10000000L, 100000L, 1000L, 1L};
    private static final String[] INDIAN_NAMES = {"Crore", "Lakh", "Thousand", ""};
    private static final long[] WESTERN_UNITS = {1000000000L, 1000000L, 1000L, 1L};
    private static final String[] WESTERN_NAMES = {"Billion", "Million", "Thousand", ""};

    // Indian system: 106620 -> "One Lakh Six Thousand Six Hundred Twenty".
    public static String convert(int number) {
        return words(number, INDIAN_UNITS, INDIAN_NAMES);
    }

    // Western system, used by FormatUtils.toWords: 106620 -> "One Hundred Six Thousand Six
    // Hundred Twenty".
    static String western(int number) {
        return words(number, WESTERN_UNITS, WESTERN_NAMES);
    }

    /**
     * Trace for 106620 with Indian units: the crore part is 0, the lakh part is 1, giving "One
     * Lakh"; 6620 gives "Six Thousand"; 620 gives "Six Hundred Twenty". Zero groups add nothing.
     */
    private static String words(long n, long[] units, String[] names) {
        if (n == 0) {
            return "Zero";
        }
        StringBuilder sb = new StringBuilder();
        if (n < 0) {
            sb.append("Minus");
            // The int was widened to long, so negating Integer.MIN_VALUE cannot overflow.
            n = -n;
        }
        for (int i = 0; i < units.length; i++) {
            // For int input a part stays under 1000; the top unit leaves at most 214 crore or 2
            // billion, so belowThousand's tables cover it.
            int part = (int) (n / units[i]);
            n = n % units[i];
            if (part > 0) {
                append(sb, belowThousand(part));
                append(sb, names[i]);
            }
        }
        return sb.toString();
    }

    private static String belowThousand(int n) {
        StringBuilder sb = new StringBuilder();
        if (n >= 100) {
            append(sb, ONES[n / 100] + " Hundred");
            n = n % 100;
        }
        // Values 10 to 19 skip this step and come straight from ONES, e.g. 13 gives "Thirteen".
        if (n >= 20) {
            append(sb, TENS[n / 10]);
            n = n % 10;
        }
        append(sb, ONES[n]);
        return sb.toString();
    }

    private static void append(StringBuilder sb, String word) {
        // Empty words such as ONES[0] or the last unit name are skipped, so 20 gives "Twenty" with
        // no trailing space.
        if (word.length() > 0) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(word);
        }
    }
}
