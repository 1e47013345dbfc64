package com.lx.huoyunsiji.base;

import androidx.fragment.app.Fragment;

/** Base of the five tabs of MainActivity. */
public class BaseFragment extends Fragment {
}
