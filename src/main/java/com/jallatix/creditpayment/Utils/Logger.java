/*
 * Only passes the tag to com.jallatix.utils.Logger; it adds no behaviour of its own.
 */
package com.jallatix.creditpayment.Utils;

/**
 * The same logger under the name that the payment screens use.
 */
public class Logger extends com.jallatix.utils.Logger {
    protected Logger(String tag) {
        super(tag);
    }
}
