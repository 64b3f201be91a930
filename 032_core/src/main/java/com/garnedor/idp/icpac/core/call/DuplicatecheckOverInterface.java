/*
 * Single-method callback that accepts an arbitrary object through call.
 */
package com.garnedor.idp.icpac.core.call;

public interface DuplicatecheckOverInterface {
  void call(Object obj);
}
