package com.lx.huoyunsiji.tu;

import com.lx.huoyunsiji.utils.StringUtilCui;

import java.util.List;

public class StringUtil {

    /**
     * Joins the list with the separator ("a|b|c"); an empty list gives "". Same job as
     * StringUtilCui.listToString3, which does it.
     */
    public static String listToString3(List<String> list, String separator) {
        return StringUtilCui.listToString3(list, separator);
    }
}
