/*
 * Flags email addresses as a high-risk match in duplicate-check results. It extends the regex
 * detector base by supplying a compiled pattern and a result template whose type and description
 * come from decodeString on the controllers.
 */
package com.garnedor.idp.icpac.custom.highrisk;

import com.garnedor.idp.icpac.api.controller.DuplicateCheckGroupController;
import com.garnedor.idp.icpac.api.controller.DuplicateCheckReportController;
import com.garnedor.idp.icpac.core.handler.highrisk.AbstractRegHighRiskDetector;
import com.garnedor.idp.icpac.core.handler.highrisk.DuplicateCheckHighRiskDetector;
import com.garnedor.idp.icpac.core.handler.highrisk.DuplicateCheckHighRiskResult;

import java.util.regex.Pattern;

public class EmailHighRiskDetector extends AbstractRegHighRiskDetector {
    /**
     * Builds a new result object on each call, so risk contents added during one detection never
     * carry over into the next.
     */
    @Override
    protected DuplicateCheckHighRiskResult getHighRiskReturn() {
        DuplicateCheckHighRiskResult result = new DuplicateCheckHighRiskResult();
        result.setRiskType(DuplicateCheckReportController.decodeString(""));
        result.setRiskDescription(DuplicateCheckGroupController.decodeString(""));
        return result;
    }

    /**
     * Returns the same instance rather than a copy. This works because the only state is a static
     * final Pattern, and Pattern objects are immutable and thread-safe.
     */
    @Override
    public DuplicateCheckHighRiskDetector cloneObject() {
        return this;
    }

    @Override
    protected Pattern getPattern() {
        return EMAIL_PATTERN;
    }

    /**
     * Compiled once when the class loads. If the decoded text is not a valid regex,
     * PatternSyntaxException makes class initialization fail.
     */
    private static final Pattern EMAIL_PATTERN = Pattern.compile(DuplicateCheckReportController.decodeString(""));
}
