/*
 * Declares how a comparison PDF stream for a view query is delivered: written straight into an
 * HTTP servlet response, or returned as bytes.
 */
package com.garnedor.idp.duplicatecheck.api.service;

import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckViewQuery;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.bind.annotation.RequestBody;

/**
 * 对比使用的pdf流接口，校验和相似度公用
 */
public interface IDuplicateCheckViewService {

    void getStreamToHttp(@RequestBody DuplicateCheckViewQuery query, HttpServletResponse response) throws Exception;

    /**
     * Returns the stream as a byte array instead of writing it to a response.
     */
    byte[] getStream(DuplicateCheckViewQuery query) throws Exception;
}
