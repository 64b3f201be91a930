/*
 * Bundles one document for a duplicate check: its id, an uploaded MultipartFile, a
 * DuplicateCheckParamConfiguration and an IgnoreSentenceParam. It is a mutable bean with value
 * equality over those four fields. It also carries two static string helpers: while_, which
 * rewrites each character with XOR, and abstract_, which hands back its argument. Its toString
 * builds its separators from static helpers in other classes.
 */
package com.garnedor.idp.duplicatecheck.api.base.param;

import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckSimilarityInfo;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckChapter;
import com.garnedor.idp.icpac.core.storage.DuplicateCheckParamConfiguration;
import com.garnedor.idp.icpac.core.storage.IgnoreSentenceParam;

import org.springframework.web.multipart.MultipartFile;

public class DuplicateCheckDocumentParam {
    private String documentId;

    private DuplicateCheckParamConfiguration paramConfiguration;

    private IgnoreSentenceParam ignoreSentenceParam;

    /**
     * Assigns all four values without checks; nulls are accepted and later match other nulls in
     * equals.
     */
    public DuplicateCheckDocumentParam(String documentId, MultipartFile file, DuplicateCheckParamConfiguration paramConfiguration,
                                       IgnoreSentenceParam ignoreSentenceParam) {
        this.documentId = documentId;
        this.file = file;
        this.paramConfiguration = paramConfiguration;
        this.ignoreSentenceParam = ignoreSentenceParam;
    }

    /**
     * Leaves every field null so the object can be filled through setters afterwards.
     */
    public DuplicateCheckDocumentParam() {
    }

    /**
     * Though declared after the constructors, this is an ordinary field that both of them see. It
     * takes part in equals and hashCode, so equality here depends on the equals of whatever
     * MultipartFile implementation is stored.
     */
    private MultipartFile file;

    public String getDocumentId() {
        return documentId;
    }

    public void setIgnoreSentenceParam(IgnoreSentenceParam ignoreSentenceParam) {
        this.ignoreSentenceParam = ignoreSentenceParam;
    }

    public IgnoreSentenceParam getIgnoreSentenceParam() {
        return ignoreSentenceParam;
    }

    public void setFile(MultipartFile file) {
        this.file = file;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof DuplicateCheckDocumentParam)) return false;
        final DuplicateCheckDocumentParam other = (DuplicateCheckDocumentParam) o;
        // Uses the same canEqual handshake as the other beans, so a subclass can refuse equality
        // with a plain instance.
        if (!other.canEqual(this)) return false;
        final Object this$documentId = this.getDocumentId();
        final Object other$documentId = other.getDocumentId();
        if (this$documentId == null ? other$documentId != null : !this$documentId.equals(other$documentId))
            return false;
        final Object this$file = this.getFile();
        final Object other$file = other.getFile();
        if (this$file == null ? other$file != null : !this$file.equals(other$file)) return false;
        final Object this$paramConfiguration = this.getParamConfiguration();
        final Object other$paramConfiguration = other.getParamConfiguration();
        if (this$paramConfiguration == null ? other$paramConfiguration != null : !this$paramConfiguration.equals(other$paramConfiguration))
            return false;
        final Object this$ignoreSentenceParam = this.getIgnoreSentenceParam();
        final Object other$ignoreSentenceParam = other.getIgnoreSentenceParam();
        if (this$ignoreSentenceParam == null ? other$ignoreSentenceParam != null : !this$ignoreSentenceParam.equals(other$ignoreSentenceParam))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof DuplicateCheckDocumentParam;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    /**
     * Decodes a string by XOR-ing its characters, from the last one backwards,
     * alternately with two fixed keys.
     */
    public static String while_(String encoded) {
        int unusedKey = (2 ^ 5) << 4 ^ (2 << 2 ^ 3);
        // A null argument throws NullPointerException at this call.
        int length = encoded.length();
        char[] decoded = new char[length];
        int secondKey = 5 << 4 ^ (3 ^ 5) << 1;
        int index;
        // Both counters start on the last character; each loop pass consumes up to two positions
        // moving towards index 0.
        int cursor = index = length - 1;
        int firstKey = 4 << 4;
        for (; cursor >= 0; cursor = index) {
            int current = index;
            char ch = encoded.charAt(current);
            index--;
            // The higher position of each pair uses firstKey and the one just below it uses
            // secondKey. For length 3, positions 2 and 0 use firstKey and position 1 uses
            // secondKey; for length 4, positions 3 and 1 use firstKey and positions 2 and 0 use
            // secondKey.
            decoded[current] = (char) (ch ^ firstKey);
            // For odd lengths the first step of the last pass consumes position 0, and this break
            // stops charAt(-1) from being reached.
            if (index < 0) {
                break;
            }
            int next = index;
            index--;
            decoded[next] = (char) (encoded.charAt(next) ^ secondKey);
        }
        // The output has the input's length, and because XOR with the same key undoes itself,
        // passing the result through while_ again restores the input.
        return new String(decoded);
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $documentId = this.getDocumentId();
        // Same scheme as the other beans here: start at 1, multiply by 59 per field, and use 43
        // for null.
        result = result * PRIME + ($documentId == null ? 43 : $documentId.hashCode());
        final Object $file = this.getFile();
        result = result * PRIME + ($file == null ? 43 : $file.hashCode());
        final Object $paramConfiguration = this.getParamConfiguration();
        result = result * PRIME + ($paramConfiguration == null ? 43 : $paramConfiguration.hashCode());
        final Object $ignoreSentenceParam = this.getIgnoreSentenceParam();
        result = result * PRIME + ($ignoreSentenceParam == null ? 43 : $ignoreSentenceParam.hashCode());
        return result;
    }

    public void setParamConfiguration(DuplicateCheckParamConfiguration paramConfiguration) {
        this.paramConfiguration = paramConfiguration;
    }

    @Override
    public String toString() {
        // Joins documentId, file, paramConfiguration and ignoreSentenceParam in that order, with
        // helper-call results between them.
        return DuplicateCheckSimilarityInfo.void_("") + this.getDocumentId() + DuplicateCheckChapter.this_("") + this.getFile() + DuplicateCheckSimilarityInfo.void_("") + this.getParamConfiguration() + DuplicateCheckChapter.this_("") + this.getIgnoreSentenceParam() + DuplicateCheckSimilarityInfo.void_("");
    }

    public DuplicateCheckParamConfiguration getParamConfiguration() {
        return paramConfiguration;
    }

    public MultipartFile getFile() {
        return file;
    }

    /**
     * Returns the very reference it receives, so null in gives null out.
     */
    public static String abstract_(String s) {
        return s;
    }
}
