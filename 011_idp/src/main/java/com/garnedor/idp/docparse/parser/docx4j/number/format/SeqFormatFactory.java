/*
 * Picks the formatter for a list format key. A shared, unmodifiable list of eight stateless
 * formatters is built once when the class loads, and getSeqFormat asks each one in turn whether it
 * supports the key.
 */
package com.garnedor.idp.docparse.parser.docx4j.number.format;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 编号格式化工厂
 */
public class SeqFormatFactory {
    private static final List<SeqFormat<?>> seqFormatList;
    static {
        List<SeqFormat<?>> seqFormats = new ArrayList<>();
        seqFormats.add(new DecimalFormat());
        seqFormats.add(new LowerFormat());
        seqFormats.add(new UpperFormat());
        seqFormats.add(new NoneFormat());
        seqFormats.add(new BulletFormat());
        seqFormats.add(new UpperRomanFormat());
        seqFormats.add(new LowerRomanFormat());
        seqFormats.add(new ChineseCountingFormat());
        seqFormatList = Collections.unmodifiableList(seqFormats);
    }

    /**
     * Returns the first formatter in list order whose support accepts the key, so the insertion
     * order above decides which formatter wins when several accept the same key. Returns null when
     * none matches. The caller must pass format the argument type that formatter expects: Integer
     * for most, String for BulletFormat, Object for NoneFormat.
     */
    public SeqFormat<?> getSeqFormat(String seqValue) {
        for (SeqFormat<?> seqFormat : seqFormatList) {
            if (seqFormat.support(seqValue)) {
                return seqFormat;
            }
        }
        return null;
    }

}
