/*
 * Holds the settings of one outgoing HTTP call (address, request type, body with its type, query
 * parameters and headers) as a Lombok data object. It is filled either through the all-arguments
 * constructor or through the nested fluent builder, whose build call passes its six collected
 * values straight to that constructor. Both toString overrides interleave the field values with
 * strings that static helpers return for an empty string. The static string method reverses a
 * character-wise XOR on its argument and stands apart from the rest of the class.
 */
package com.garnedor.idp.common.util.http;

import com.garnedor.idp.common.entity.util.docparse.pdf.Cell;
import com.garnedor.idp.common.entity.util.docparse.word.TableIndex;
import com.garnedor.idp.common.threepartapi.ocr.response.OcrTableCell;
import com.garnedor.idp.common.util.file.NodeUtil;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class HttpRequestParam {

    /**
     * 请求地址
     */
    private String url;

    /**
     * 请求类型
     */
    private String requestType;

    /**
     * 请求参数
     */
    private String body;

    /**
     * body类型
     */
    private String bodyType;

    /**
     * queryParam参数
     */
    private Map<String, Object> queryParam;

    /**
     * header参数
     */
    private Map<String, Object> headers;

    /**
     * Each call returns a new, empty builder, so values set on one builder never reach another.
     */
    public static HttpRequestParamBuilder builder() {
        return new HttpRequestParamBuilder();
    }

    @Override
    public String toString() {
        // Values are read through getters and passed to StringBuilder.append, so a null field
        // shows as the text "null" instead of failing.
        return new StringBuilder()
                .append(TableIndex.super_("")).append(getUrl())
                .append(Cell.void_("")).append(getRequestType())
                .append(TableIndex.super_("")).append(getBody())
                .append(Cell.void_("")).append(getBodyType())
                .append(TableIndex.super_("")).append(getQueryParam())
                .append(Cell.void_("")).append(getHeaders())
                .append(TableIndex.super_("")).toString();
    }

    /**
     * Decodes a string whose characters were XOR-ed alternately with two masks, starting from the end.
     */
    public static String synchronized_(String encryptedString) {
        int mask1 = ((3 ^ 5) << 4 ^ 5 << 1);
        int mask2 = (3 ^ 5) << 3;
        int mask3 = ((2 ^ 5) << 4 ^ 1 << 1);
        encryptedString = (String) encryptedString;

        int length = encryptedString.length();
        char[] chars = new char[length];
        // Walks from the last index down and handles two characters per pass, because the
        // decrement inside the body adds to the loop's own decrement; for length 3, index 2 takes
        // mask3, index 1 takes mask2 and index 0 takes mask3, while for length 4 index 0 takes
        // mask2.
        for (int i = length - 1; i >= 0; i--) {
            chars[i] = (char) (encryptedString.charAt(i) ^ mask3);
            // Stops odd-length input after its first character, so charAt is never called with -1;
            // an empty input skips the loop and yields an empty string.
            if (--i < 0) break;
            chars[i] = (char) (encryptedString.charAt(i) ^ mask2);
        }
        return new String(chars);
    }

    public static class HttpRequestParamBuilder {
        private String url;
        private String requestType;
        private String body;
        private String bodyType;
        private Map<String, Object> queryParam;
        private Map<String, Object> headers;

        /**
         * Package-private, so code outside this package gets a builder through
         * HttpRequestParam.builder().
         */
        HttpRequestParamBuilder() {}

        public HttpRequestParamBuilder url(String url) {
            this.url = url;
            return this;
        }

        public HttpRequestParamBuilder requestType(String requestType) {
            this.requestType = requestType;
            return this;
        }

        public HttpRequestParamBuilder body(String body) {
            this.body = body;
            return this;
        }

        public HttpRequestParamBuilder bodyType(String bodyType) {
            this.bodyType = bodyType;
            return this;
        }

        public HttpRequestParamBuilder queryParam(Map<String, Object> queryParam) {
            this.queryParam = queryParam;
            return this;
        }

        public HttpRequestParamBuilder headers(Map<String, Object> headers) {
            this.headers = headers;
            return this;
        }

        /**
         * Each call builds a new object from the current values, and the maps are passed as the
         * same references, so later changes to a map given to the builder show in every object
         * built from it.
         */
        public HttpRequestParam build() {
            return new HttpRequestParam(url, requestType, body, bodyType, queryParam, headers);
        }

        @Override
        public String toString() {
            // Uses a different pair of helper calls than the built object's toString, so the two
            // texts need not match.
            return new StringBuilder()
                    .append(OcrTableCell.byte_("")).append(url)
                    .append(NodeUtil.strictfp_("")).append(requestType)
                    .append(OcrTableCell.byte_("")).append(body)
                    .append(NodeUtil.strictfp_("")).append(bodyType)
                    .append(OcrTableCell.byte_("")).append(queryParam)
                    .append(NodeUtil.strictfp_("")).append(headers)
                    .append(OcrTableCell.byte_("")).toString();
        }
    }
}
