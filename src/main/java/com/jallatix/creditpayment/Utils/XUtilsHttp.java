package com.jallatix.creditpayment.Utils;

import com.jallatix.utils.initXutils;

/**
 * The same HTTP calls under the name that the payment screens use.
 */
public class XUtilsHttp extends initXutils {
}
