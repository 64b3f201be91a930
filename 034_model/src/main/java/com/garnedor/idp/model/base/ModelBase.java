/*
 * Empty public class with no fields or methods.
 */
package com.garnedor.idp.model.base;

public class ModelBase {

}
