package com.jallatix.index.model;

import com.jallatix.index.models.zhidemai;

/**
 * The "值得买" list page reads the same answer as the home tab.
 */
public class ZhiDeMaiBean extends zhidemai {
}
