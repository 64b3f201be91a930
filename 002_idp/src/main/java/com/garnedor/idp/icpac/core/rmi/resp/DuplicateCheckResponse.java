/*
 * Carries two lists, similarity results and sentence results, as a response value with getters,
 * setters and equality over both lists. The setters keep the caller's list reference, so later
 * changes to that list show through this object and its hash. equals and hashCode delegate to the
 * lists' own equals and hashCode, which compare elements in order. toString places both lists
 * between strings returned by helper calls.
 */
package com.garnedor.idp.icpac.core.rmi.resp;

import com.garnedor.idp.icpac.core.entity.DuplicateCheckInfo;
import com.garnedor.idp.icpac.utils.DuplicateCheckProgress;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@AllArgsConstructor
@NoArgsConstructor
public class DuplicateCheckResponse {
    private static final Logger log = LoggerFactory.getLogger(DuplicateCheckResponse.class);
    private List<DuplicateCheckSimilarityResult> similarity;
    private List<DuplicateCheckSentenceResult> result;

    /**
     * The list is stored as given, with no copy or null check.
     */
    public void setResult(List<DuplicateCheckSentenceResult> result) {
        this.result = result;
    }

    public void setSimilarity(List<DuplicateCheckSimilarityResult> similarity) {
        this.similarity = similarity;
    }

    public String toString() {
        return DuplicateCheckProgress.volatile_("") + getSimilarity() + DuplicateCheckInfo.package_("") + getResult() + DuplicateCheckProgress.volatile_("");
    }

    protected boolean canEqual(Object other) {
        return other instanceof DuplicateCheckResponse;
    }

    public List<DuplicateCheckSimilarityResult> getSimilarity() {
        return this.similarity;
    }

    public List<DuplicateCheckSentenceResult> getResult() {
        return this.result;
    }

    public int hashCode() {
        // The hash is (59 + h(similarity)) * 59 + h(result), where a null list counts as 43; two
        // null lists give 6061. A non-null list's hash follows its elements, so changing them
        // after the object is placed in a hash-based collection changes its hash.
        int result = 1 * 59;
        List<DuplicateCheckSimilarityResult> similarity = getSimilarity();
        int result2 = result + (similarity == null ? 43 : similarity.hashCode());
        List<DuplicateCheckSentenceResult> result3 = getResult();
        return (result2 * 59) + (result3 == null ? 43 : result3.hashCode());
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof DuplicateCheckResponse)) {
            return false;
        }
        DuplicateCheckResponse other = (DuplicateCheckResponse) o;
        // Checking canEqual from the other side keeps equality symmetric if a subclass overrides
        // it.
        if (!other.canEqual(this)) {
            return false;
        }
        List<DuplicateCheckSimilarityResult> this$similarity = getSimilarity();
        List<DuplicateCheckSimilarityResult> other$similarity = other.getSimilarity();
        // A null list equals only a null list, so an empty list and a null list make two responses
        // unequal.
        if (this$similarity == null) {
            if (other$similarity != null) {
                return false;
            }
        } else if (!this$similarity.equals(other$similarity)) {
            return false;
        }
        List<DuplicateCheckSentenceResult> this$result = getResult();
        List<DuplicateCheckSentenceResult> other$result = other.getResult();
        if (this$result == null) {
            if (other$result != null) {
                return false;
            }
            return true;
        } else if (!this$result.equals(other$result)) {
            return false;
        } else {
            return true;
        }
    }
}
