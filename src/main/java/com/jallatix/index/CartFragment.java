package com.jallatix.index;

/**
 * A tab of the home screen whose own part of the app is not in this project, so it opens empty.
 */
public class CartFragment extends BaseFragment {
}
