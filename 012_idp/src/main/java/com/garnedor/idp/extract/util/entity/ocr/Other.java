/*
 * Declares an empty class with no fields or methods.
 */
package com.garnedor.idp.extract.util.entity.ocr;

public class Other {}
