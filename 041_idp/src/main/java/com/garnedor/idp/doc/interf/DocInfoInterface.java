/*
 * Empty interface that declares no methods; implementers gain no required behavior.
 */
package com.garnedor.idp.doc.interf;

public interface DocInfoInterface {
}
