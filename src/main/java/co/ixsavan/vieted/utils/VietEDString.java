/*
 * String helpers for edit distance and for coin amounts shown to the user. The coin methods
 * resolve text from string resources through the application and format amounts with
 * formatDecimal.
 */
package co.ixsavan.vieted.utils;

import co.ixsavan.vieted.VietEDApp;

import com.evn.elearning.R;

public class VietEDString {


    /**
     * Fills a (lhs+1) by (rhs+1) table in which cell [i][j] holds the fewest single-character
     * insertions, deletions or substitutions that turn the first i chars of lhs into the first j
     * of rhs. For example, "kitten" and "sitting" give 3. Time and memory grow with the product of
     * the two lengths.
     */
    public static int computeLevenshteinDistance(CharSequence lhs, CharSequence rhs) {
        int[][] distance = new int[lhs.length() + 1][rhs.length() + 1];

        for (int i = 0; i <= lhs.length(); i++)
            distance[i][0] = i;

        for (int j = 1; j <= rhs.length(); j++)
            distance[0][j] = j;

        for (int i = 1; i <= lhs.length(); i++) {
            for (int j = 1; j <= rhs.length(); j++) {
                int changedCost = lhs.charAt(i - 1) == rhs.charAt(j - 1) ? 0 : 1;
                distance[i][j] = minimum(
                        distance[i - 1][j] + 1,
                        distance[i][j - 1] + 1,
                        distance[i - 1][j - 1] + changedCost);
            }
        }

        return distance[lhs.length()][rhs.length()];
    }

    public static int minimum(int a, int b, int c) {
        return Math.min(Math.min(a, b), c);
    }


    /**
     * Adds a comma every three digits from the right. For 1234567 the groups read backwards give
     * "765,432,1", which reversed is "1,234,567"; strings of three or fewer characters return
     * unchanged.
     */
    public static String formatDecimal(int num) {
        String result = "";
        String reversed = "";
        String str = String.valueOf(num);
        if (str.length() <= 3) return str;
        char[] data = str.toCharArray();
        int i = data.length - 1;
        while (true) {
            if (i >= 0)
                reversed += data[i];

            if (i - 1 >= 0)
                reversed += data[i - 1];

            if (i - 2 >= 0)
                reversed += data[i - 2];

            // Stops once the group just added reached the first digit, so no leading comma is
            // written; for 123456 the loop ends at i = 2 after "654,321".
            if (i - 2 <= 0)
                break;

            reversed += ",";
            i = i - 3;
        }

        for (int j = reversed.length() - 1; j >= 0; j--)
            result += reversed.charAt(j);
        return result;
    }

    /**
     * Zero shows the free label; any other value goes to getNumberCoinMenuLeft, which also gives
     * negatives the zero-coin text.
     */
    public static String getNumberCoin(int coin) {
        return coin == 0 ? VietEDApp.get().getString(R.string.str_free) : getNumberCoinMenuLeft(coin);
    }

    public static String getNumberCoinMenuLeft(int coin) {
        if (coin <= 0) return VietEDApp.get().getString(R.string.str_0_coin);
        return VietEDApp.get().getString(R.string.str_coin_number, formatDecimal(coin));
    }

}
