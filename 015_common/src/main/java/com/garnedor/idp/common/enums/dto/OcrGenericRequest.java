/*
 * Carries the options of a generic OCR call as strings, together with the uploaded MultipartFile.
 * Lombok supplies the accessors, equals, hashCode and a no-argument constructor. Two convenience
 * constructors fill subsets of the options. toString lists every field, separated by text from two
 * alternating helper calls.
 */
package com.garnedor.idp.common.enums.dto;

import com.garnedor.idp.common.threepartapi.ocr.response.OcrTableCell;
import com.garnedor.idp.common.util.MapUtil;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.web.multipart.MultipartFile;

@Data
@NoArgsConstructor
public class OcrGenericRequest {
    private String text;
    private String table ;
    private String objdet;
    private String rec_type;
    private String seal_rec;
    private String seal_elim;
    private String file_type;
    private MultipartFile file;

    /**
     * Leaves rec_type, seal_elim, file_type and file null.
     */
    public OcrGenericRequest(String text, String table, String objdet, String seal_rec) {
        this.text = text;
        this.table = table;
        this.objdet = objdet;
        this.seal_rec = seal_rec;
    }

    /**
     * The parameter order puts rec_type after seal_rec and before seal_elim, which differs from
     * the field order, so callers must follow this signature. file_type and file stay null.
     */
    public OcrGenericRequest(String text, String table, String objdet, String seal_rec, String rec_type, String seal_elim) {
        this.text = text;
        this.table = table;
        this.objdet = objdet;
        this.seal_rec = seal_rec;
        this.seal_elim = seal_elim;
        this.rec_type = rec_type;
    }

    @Override
    public String toString() {
        // The file is printed through the MultipartFile's own toString, and null fields appear as
        // "null".
        return new StringBuilder()
                .insert(0,
                OcrTableCell.byte_(""))
                .append(getText()).append(MapUtil.final_("")).append(getTable())
                .append(OcrTableCell.byte_("")).append(getObjdet())
                .append(MapUtil.final_("")).append(getSeal_rec())
                .append(OcrTableCell.byte_("")).append(getRec_type())
                .append(MapUtil.final_("")).append(getSeal_elim())
                .append(OcrTableCell.byte_("")).append(getFile_type())
                .append(MapUtil.final_("")).append(getFile()).append(OcrTableCell.byte_(""))
                .toString();
    }

}
