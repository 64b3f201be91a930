/*
 * Holds one HTTP data source definition as a MyBatis-Plus entity mapped to table
 * IDP_DATASOURCE_HTTP, adding fourteen string columns to the state inherited from Datasource. Each
 * field is bound to its column by an annotation and reached through plain accessors, so the mapper
 * and callers read and write it only through getters and setters. The equals and hashCode methods
 * both first defer to the superclass and then cover the same fourteen fields, which keeps them
 * consistent with each other. Because those fields are mutable, changing one after the object is
 * placed in a hash-based collection changes its hash and can make it unfindable there.
 */
package com.garnedor.idp.datacenter.datasource.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.datacenter.datasource.controller.DatasourceController;
import com.garnedor.idp.datacenter.datasource.entity.dto.DataSourceDto;

@TableName("IDP_DATASOURCE_HTTP")
public class DatasourceHttp extends Datasource {

    /**
     * Primary key bound to the ID column; this class keeps its own copy and overrides getId and
     * setId, so equality and hashing read this field.
     */
    @TableId(value = "ID")
    private String id;

    @TableField(value = "REQUEST_TYPE")
    private String requestType;

    @TableField(value = "COLLECTION_ID")
    private String collectionId;

    @TableField(value = "URL")
    private String url;

    @TableField(value = "API_TYPE")
    private String apiType;

    /**
     * Headers, query parameters and body are stored as single strings, exactly as held in their
     * columns; nothing in this class parses or checks their format.
     */
    @TableField(value = "HEADERS")
    private String headers;

    @TableField(value = "QUERY_PARAM")
    private String queryParam;

    @TableField(value = "BODY")
    private String body;

    @TableField(value = "ANALYSIS_DATA_KEY")
    private String analysisDataKey;

    @TableField(value = "BODY_TYPE")
    private String bodyType;

    /**
     * Paging settings are kept as raw strings alongside the two path fields, and this class
     * applies no rule linking them.
     */
    @TableField(value = "PAGE_FLAG")
    private String pageFlag;

    @TableField(value = "NUM_PATH")
    private String numPath;

    @TableField(value = "SIZE_PATH")
    private String sizePath;

    @TableField(value = "AUTHOR_API_TYPE")
    private String authorApiType;

    /**
     * Leaves every field of this class null, so the object can be created empty and filled column
     * by column through the setters.
     */
    public DatasourceHttp() {
    }


    @Override
    public String toString() {
        // Builds the text by alternating separator strings from two static helpers, each called
        // with an empty argument, around the fourteen field values; a null field appears as the
        // text "null".
        return DataSourceDto.interface_("") + getId() + DatasourceController.new_("") + getRequestType() + DataSourceDto.interface_("") + getCollectionId() + DatasourceController.new_("") + getUrl() + DataSourceDto.interface_("") + getApiType() + DatasourceController.new_("") + getHeaders() + DataSourceDto.interface_("") + getQueryParam() + DatasourceController.new_("") + getBody() + DataSourceDto.interface_("") + getAnalysisDataKey() + DatasourceController.new_("") + getBodyType() + DataSourceDto.interface_("") + getPageFlag() + DatasourceController.new_("") + getNumPath() + DataSourceDto.interface_("") + getSizePath() + DatasourceController.new_("") + getAuthorApiType() + DataSourceDto.interface_("");
    }

    public String getAuthorApiType() {
        return authorApiType;
    }

    public String getQueryParam() {
        return queryParam;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public void setHeaders(String headers) {
        this.headers = headers;
    }

    public String getSizePath() {
        return sizePath;
    }

    public String getRequestType() {
        return requestType;
    }

    public void setNumPath(String numPath) {
        this.numPath = numPath;
    }

    public void setBodyType(String bodyType) {
        this.bodyType = bodyType;
    }

    /**
     * Lets a further subclass refuse equality with a plain DatasourceHttp, which keeps equals
     * symmetric when equals calls it on the other object.
     */
    @Override
    protected boolean canEqual(final Object other) {
        return other instanceof DatasourceHttp;
    }

    @Override
    public int hashCode() {
        // Seeds the hash with the superclass hash so inherited state contributes just as it does
        // in equals.
        int result = super.hashCode();
        final int PRIME = 59;
        // Each step multiplies by 59 and adds the field hash, or 43 for null; for example, a
        // superclass hash of 1 followed by a null id gives 1 * 59 + 43 = 102.
        result = result * PRIME + (this.getId() == null ? 43 : this.getId().hashCode());
        result = result * PRIME + (this.getRequestType() == null ? 43 : this.getRequestType().hashCode());
        result = result * PRIME + (this.getCollectionId() == null ? 43 : this.getCollectionId().hashCode());
        result = result * PRIME + (this.getUrl() == null ? 43 : this.getUrl().hashCode());
        result = result * PRIME + (this.getApiType() == null ? 43 : this.getApiType().hashCode());
        result = result * PRIME + (this.getHeaders() == null ? 43 : this.getHeaders().hashCode());
        result = result * PRIME + (this.getQueryParam() == null ? 43 : this.getQueryParam().hashCode());
        result = result * PRIME + (this.getBody() == null ? 43 : this.getBody().hashCode());
        result = result * PRIME + (this.getAnalysisDataKey() == null ? 43 : this.getAnalysisDataKey().hashCode());
        result = result * PRIME + (this.getBodyType() == null ? 43 : this.getBodyType().hashCode());
        result = result * PRIME + (this.getPageFlag() == null ? 43 : this.getPageFlag().hashCode());
        result = result * PRIME + (this.getNumPath() == null ? 43 : this.getNumPath().hashCode());
        result = result * PRIME + (this.getSizePath() == null ? 43 : this.getSizePath().hashCode());
        result = result * PRIME + (this.getAuthorApiType() == null ? 43 : this.getAuthorApiType().hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        }
        // Rejects null and any non-DatasourceHttp object, because instanceof is false for null.
        if (!(other instanceof DatasourceHttp)) {
            return false;
        }
        final DatasourceHttp other1 = (DatasourceHttp) other;
        // Asks the other object, not this one, whether it accepts the comparison, so a subclass
        // that narrows canEqual cannot be judged equal from one side only.
        if (!other1.canEqual(this)) {
            return false;
        }
        // Inherited state must match before any of this class's fields are compared.
        if (!super.equals(other)) {
            return false;
        }
        final Object this$id = this.getId();
        final Object other$id = other1.getId();
        // A field matches when both values are null or when they are equal by value; one null and
        // one non-null value makes the objects unequal.
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) {
            return false;
        }
        final Object this$requestType = this.getRequestType();
        final Object other$requestType = other1.getRequestType();
        if (this$requestType == null ? other$requestType != null : !this$requestType.equals(other$requestType)) {
            return false;
        }
        final Object this$collectionId = this.getCollectionId();
        final Object other$collectionId = other1.getCollectionId();
        if (this$collectionId == null ? other$collectionId != null : !this$collectionId.equals(other$collectionId)) {
            return false;
        }
        final Object this$url = this.getUrl();
        final Object other$url = other1.getUrl();
        if (this$url == null ? other$url != null : !this$url.equals(other$url)) {
            return false;
        }
        final Object this$apiType = this.getApiType();
        final Object other$apiType = other1.getApiType();
        if (this$apiType == null ? other$apiType != null : !this$apiType.equals(other$apiType)) {
            return false;
        }
        final Object this$headers = this.getHeaders();
        final Object other$headers = other1.getHeaders();
        if (this$headers == null ? other$headers != null : !this$headers.equals(other$headers)) {
            return false;
        }
        final Object this$queryParam = this.getQueryParam();
        final Object other$queryParam = other1.getQueryParam();
        if (this$queryParam == null ? other$queryParam != null : !this$queryParam.equals(other$queryParam)) {
            return false;
        }
        final Object this$body = this.getBody();
        final Object other$body = other1.getBody();
        if (this$body == null ? other$body != null : !this$body.equals(other$body)) {
            return false;
        }
        final Object this$analysisDataKey = this.getAnalysisDataKey();
        final Object other$analysisDataKey = other1.getAnalysisDataKey();
        if (this$analysisDataKey == null ? other$analysisDataKey != null : !this$analysisDataKey.equals(other$analysisDataKey)) {
            return false;
        }
        final Object this$bodyType = this.getBodyType();
        final Object other$bodyType = other1.getBodyType();
        if (this$bodyType == null ? other$bodyType != null : !this$bodyType.equals(other$bodyType)) {
            return false;
        }
        final Object this$pageFlag = this.getPageFlag();
        final Object other$pageFlag = other1.getPageFlag();
        if (this$pageFlag == null ? other$pageFlag != null : !this$pageFlag.equals(other$pageFlag)) {
            return false;
        }
        final Object this$numPath = this.getNumPath();
        final Object other$numPath = other1.getNumPath();
        if (this$numPath == null ? other$numPath != null : !this$numPath.equals(other$numPath)) {
            return false;
        }
        final Object this$sizePath = this.getSizePath();
        final Object other$sizePath = other1.getSizePath();
        if (this$sizePath == null ? other$sizePath != null : !this$sizePath.equals(other$sizePath)) {
            return false;
        }
        final Object this$authorApiType = this.getAuthorApiType();
        final Object other$authorApiType = other1.getAuthorApiType();
        if (this$authorApiType == null ? other$authorApiType != null : !this$authorApiType.equals(other$authorApiType)) {
            return false;
        }
        return true;
    }

    public void setApiType(String apiType) {
        this.apiType = apiType;
    }

    /**
     * Overrides the superclass setter so the key is written to this class's own id field, which is
     * the one the ID column annotation binds.
     */
    @Override
    public void setId(String id) {
        this.id = id;
    }

    public String getApiType() {
        return apiType;
    }

    public void setQueryParam(String queryParam) {
        this.queryParam = queryParam;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getAnalysisDataKey() {
        return analysisDataKey;
    }

    /**
     * Sets only this class's fields; the superclass part is built by its no-argument constructor
     * and keeps whatever defaults that leaves.
     */
    public DatasourceHttp(String id, String requestType, String collectionId, String url, String apiType, String headers, String queryParam, String body, String analysisDataKey, String bodyType, String pageFlag, String numPath, String sizePath, String authorApiType) {
        this.id = id;
        this.requestType = requestType;
        this.collectionId = collectionId;
        this.url = url;
        this.apiType = apiType;
        this.headers = headers;
        this.queryParam = queryParam;
        this.body = body;
        this.analysisDataKey = analysisDataKey;
        this.bodyType = bodyType;
        this.pageFlag = pageFlag;
        this.numPath = numPath;
        this.sizePath = sizePath;
        this.authorApiType = authorApiType;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public void setPageFlag(String pageFlag) {
        this.pageFlag = pageFlag;
    }

    public void setSizePath(String sizePath) {
        this.sizePath = sizePath;
    }

    /**
     * Returns this class's id rather than the superclass value, which is what hashCode and equals
     * compare.
     */
    @Override
    public String getId() {
        return id;
    }

    public String getNumPath() {
        return numPath;
    }

    public String getBody() {
        return body;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public String getBodyType() {
        return bodyType;
    }

    public void setAnalysisDataKey(String analysisDataKey) {
        this.analysisDataKey = analysisDataKey;
    }

    public String getUrl() {
        return url;
    }

    public String getPageFlag() {
        return pageFlag;
    }

    public String getHeaders() {
        return headers;
    }

    public void setAuthorApiType(String authorApiType) {
        this.authorApiType = authorApiType;
    }
}
