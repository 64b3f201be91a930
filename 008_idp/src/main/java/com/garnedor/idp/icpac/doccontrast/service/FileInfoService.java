/*
 * Contract for removing a stored file by its numeric id.
 */
package com.garnedor.idp.icpac.doccontrast.service;

public interface FileInfoService {
    boolean remove(Long fileId);
}
