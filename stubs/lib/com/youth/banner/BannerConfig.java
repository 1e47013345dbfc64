// Stand-in for banner 1.4.x (com.youth.banner): style and indicator-position constants.
package com.youth.banner;

public class BannerConfig {
    public static final int CIRCLE_INDICATOR = 1;
    public static final int CENTER = 6;
}
