/*
 * Empty interface that declares no methods, so implementing it requires nothing.
 */
package com.garnedor.idp.doc.fs;

public interface FileSystemInterface {
}
