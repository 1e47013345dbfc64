package com.lx.huoyunsiji.tu;

import java.util.List;

public class StringUtil {

    /**
     * Joins the list with the separator ("a|b|c"); an empty list gives "".
     */
    public static String listToString3(List<String> list, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(list.get(i));
        }
        return sb.toString();
    }
}
