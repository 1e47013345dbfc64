package com.lx.huoyunsiji.fenleifragment;

/** 首页 "全部" page: the shop list with categoryId "". */
public class ShopJiaDetailFragment1All extends ShopJiaDetailFragment1 {
}
