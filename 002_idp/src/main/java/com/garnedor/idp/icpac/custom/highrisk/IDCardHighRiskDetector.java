/*
 * Flags identity-card numbers as a high-risk match. It supplies a compiled pattern and a fresh
 * result template to the regex detector base, and takes the pattern text and risk labels from
 * decodeString helpers on the controllers.
 */
package com.garnedor.idp.icpac.custom.highrisk;

import com.garnedor.idp.icpac.api.controller.DuplicateCheckBidDocumentManagerController;
import com.garnedor.idp.icpac.api.controller.IDuplicateCheckDataController;
import com.garnedor.idp.icpac.core.handler.highrisk.AbstractRegHighRiskDetector;
import com.garnedor.idp.icpac.core.handler.highrisk.DuplicateCheckHighRiskDetector;
import com.garnedor.idp.icpac.core.handler.highrisk.DuplicateCheckHighRiskResult;

import java.util.regex.Pattern;

public class IDCardHighRiskDetector extends AbstractRegHighRiskDetector {
    /**
     * Returns the shared instance itself, which holds because the only state is the static final
     * Pattern below, and that pattern is immutable.
     */
    @Override
    public DuplicateCheckHighRiskDetector cloneObject() {
        return this;
    }

    /**
     * A new result is built for each detection, so contents added to one result stay with that
     * detection only.
     */
    @Override
    protected DuplicateCheckHighRiskResult getHighRiskReturn() {
        DuplicateCheckHighRiskResult detectorResult = new DuplicateCheckHighRiskResult();
        detectorResult.setRiskType(IDuplicateCheckDataController.decodeString(""));
        detectorResult.setRiskDescription(DuplicateCheckBidDocumentManagerController.decodeString(""));
        return detectorResult;
    }

    /**
     * The pattern is built once at class load. An invalid decoded regex would stop the class from
     * initializing.
     */
    private static final Pattern ID_CARD_DETECTOR = Pattern.compile(IDuplicateCheckDataController.decodeString(""));
    @Override
    protected Pattern getPattern() {
        return ID_CARD_DETECTOR;
    }
}
