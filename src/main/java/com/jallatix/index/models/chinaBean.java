/*
 * Declares chinaBean, an empty model class with no fields or methods.
 */
package com.jallatix.index.models;

public class chinaBean {
}
