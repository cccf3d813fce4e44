package com.jallatix.creditpayment.Utils;

/**
 * The same request callback under the name that the payment screens use.
 */
public class XutilsCallBack<T> extends com.jallatix.utils.XutilsCallBack<T> {
}
