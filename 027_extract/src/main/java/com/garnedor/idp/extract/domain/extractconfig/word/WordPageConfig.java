/*
 * Page extraction settings for Word documents that hold only a page number. The number is kept as
 * a String and never parsed, so "1" and "01" are different values to equals and hashCode.
 */
package com.garnedor.idp.extract.domain.extractconfig.word;

import com.garnedor.idp.extract.domain.extractconfig.ExtractConfig;
import com.garnedor.idp.extract.domain.restTemplate.request.OcrBaseRequest;
import com.garnedor.idp.extract.domain.vo.AIExtractConversationVO;

/**
 * 页提取配置
 *
 */
public class WordPageConfig extends ExtractConfig {
    /**
     * No format check is done; any string, or null, is stored as given.
     */
    private String pageNum;

    @Override
    protected boolean canEqual(Object other) {
        return other instanceof WordPageConfig;
    }

    @Override
    public int hashCode() {
        // With a null pageNum the result is 1*59+43=102. Otherwise it is 59 plus String.hashCode
        // of the page text.
        final int prime = 59;
        int result = 1;
        final Object $pageNum = this.getPageNum();
        result = result * 59 + (($pageNum == null) ? 43 : $pageNum.hashCode());
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        // Wraps the page number between the output of AIExtractConversationVO.throw_ and
        // OcrBaseRequest.continue_.
        sb.append(AIExtractConversationVO.throw_("")).append(this.getPageNum()).append(OcrBaseRequest.continue_(""));
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof WordPageConfig)) {
            return false;
        }
        final WordPageConfig other = (WordPageConfig) o;
        if (!other.canEqual(this)) {
            return false;
        }
        // Null matches only null; otherwise String.equals decides.
        final Object this$pageNum = this.getPageNum();
        final Object other$pageNum = other.getPageNum();
        if (this$pageNum == null) {
            if (other$pageNum != null) {
                return false;
            }
        } else if (!this$pageNum.equals(other$pageNum)) {
            return false;
        }
        return true;
    }

    public String getPageNum() {
        return this.pageNum;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }
}
