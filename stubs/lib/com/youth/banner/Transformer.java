// Stand-in for banner 1.4.x (com.youth.banner): page animations, as classes for setBannerAnimation.
package com.youth.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class Transformer {
    public static Class<? extends ViewPager.PageTransformer> DepthPage = DepthPageTransformer.class;

    /** The leaving page stays put while it shrinks and fades; the others slide as usual. */
    public static class DepthPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            if (position > 0 && position < 1) {
                float scale = 0.75f + 0.25f * (1 - position);
                page.setAlpha(1 - position);
                page.setTranslationX(page.getWidth() * -position);
                page.setScaleX(scale);
                page.setScaleY(scale);
            } else {
                page.setAlpha(1);
                page.setTranslationX(0);
                page.setScaleX(1);
                page.setScaleY(1);
            }
        }
    }
}
