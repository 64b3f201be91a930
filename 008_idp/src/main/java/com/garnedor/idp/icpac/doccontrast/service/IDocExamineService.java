/*
 * Single extraction operation taking a string address and raw image bytes.
 */
package com.garnedor.idp.icpac.doccontrast.service;

public interface IDocExamineService {
    void extract(String ip, byte[] image);
}
