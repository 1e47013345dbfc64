/*
 * Static checks and formatters for phone, bank card and ID numbers, plus list joining and bitmap
 * loading.
 */
package com.lx.huoyunsiji.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.List;

public class StringUtilCui {

    /** An 11-digit mainland mobile number. */
    public static boolean isMobileNOCui(String mobile) {
        // matches needs the whole text to fit: a 1, then 3 to 9, then nine digits. So
        // "13812345678" passes and "12812345678" fails.
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /** A bank card number: 15 to 19 digits. */
    public static boolean isBankNumber(String number) {
        return number != null && number.matches("\\d{15,19}");
    }

    /** An 18-character ID card number whose check character is right. */
    public static boolean IsIDcard(String id) {
        if (id == null || !id.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        // The weighted sum mod 11 indexes the check table. Example: a remainder of 2 needs an 'X'
        // or 'x' last.
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    /** 13812345678 -> 138****5678. */
    public static String replacePhoneCui(String phone) {
        // Texts shorter than 11 come back unchanged. Longer ones keep everything from the eighth
        // character on.
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public static String listToString3(List<String> list, String separator) {
        StringBuilder sb = new StringBuilder();
        // An empty list gives "". The separator goes only between items.
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(list.get(i));
        }
        return sb.toString();
    }

    public static Bitmap getLoacalBitmap(String path) {
        // BitmapFactory returns null when the file cannot be decoded.
        return BitmapFactory.decodeFile(path);
    }
}
