/*
 * Maps one row of the IDP_ICPAC_DUPLICATE_CHECK_SENTENCE table through MyBatis-Plus annotations,
 * and Lombok generates the accessors and the no-argument constructor. The same object serves as a
 * HighlightLocation by exposing its id, sentence and location. The copy constructor and toEntity
 * turn instances of any subclass back into plain instances of this class.
 */
package com.garnedor.idp.duplicatecheck.api.base.entity.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.icpac.core.view.HighlightLocation;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

import java.util.ArrayList;
import java.util.List;

@TableName("IDP_ICPAC_DUPLICATE_CHECK_SENTENCE")
@NoArgsConstructor
@Data
@Accessors(
        chain = false,
        fluent = false
)
@ApiModel("")
public class DuplicateCheckSentence implements HighlightLocation {
    /**
     * Fills every column field. A null id is left for MyBatis-Plus to assign on insert.
     */
    public DuplicateCheckSentence(String id, String docId, String sentence, String location, Integer sentenceIndex, String fileName, String ignoreFlag, String belongChapter, String documentSentenceId) {
        this.id = id;
        this.docId = docId;
        this.sentence = sentence;
        this.location = location;
        this.sentenceIndex = sentenceIndex;
        this.fileName = fileName;
        this.ignoreFlag = ignoreFlag;
        this.belongChapter = belongChapter;
        this.documentSentenceId = documentSentenceId;
    }

    /**
     * With ASSIGN_ID, MyBatis-Plus generates the key when it inserts an entity whose id is null.
     */
    @ApiModelProperty("")
    @TableId(
            value = "ID",
            type = IdType.ASSIGN_ID
    )
    private String id;
    @TableField("DOC_ID")
    @ApiModelProperty("")
    private String docId;
    @TableField("SENTENCE")
    @ApiModelProperty("")
    private String sentence;
    @ApiModelProperty("")
    @TableField("LOCATION")
    private String location;
    @TableField("SENTENCE_INDEX")
    @ApiModelProperty("")
    private Integer sentenceIndex;
    @ApiModelProperty("")
    @TableField("FILE_NAME")
    private String fileName;
    @ApiModelProperty("")
    @TableField("IGNORE_FLAG")
    private String ignoreFlag;

    @ApiModelProperty("")
    @TableField("BELONG_CHAPTER")
    private String belongChapter;

    @TableField("DOCUMENT_SENTENCE_ID")
    @ApiModelProperty("")
    private String documentSentenceId;

    /**
     * Copies only the nine fields declared in this class, so any extra state on a subclass T is
     * dropped. A null argument throws a NullPointerException.
     */
    public <T extends DuplicateCheckSentence> DuplicateCheckSentence(T sentence) {
        this.id = sentence.getId();
        this.docId = sentence.getDocId();
        this.sentence = sentence.getSentence();
        this.location = sentence.getLocation();
        this.sentenceIndex = sentence.getSentenceIndex();
        this.ignoreFlag = sentence.getIgnoreFlag();
        this.belongChapter = sentence.getBelongChapter();
        this.fileName = sentence.getFileName();
        this.documentSentenceId = sentence.getDocumentSentenceId();
    }

    /**
     * Keeps the input order, so three subclass instances become three base instances in the same
     * order. An empty list gives an empty list, and a null list throws.
     */
    public static <T extends DuplicateCheckSentence> List<DuplicateCheckSentence> toEntity(List<T> sentences) {
        List<DuplicateCheckSentence> checkSentences = new ArrayList<>();
        for (DuplicateCheckSentence checkSentence : sentences) {
            checkSentences.add(new DuplicateCheckSentence(checkSentence));
        }
        return checkSentences;
    }

    /**
     * Returns an empty string in place of null, so callers and toString never get a null chapter.
     */
    public String getBelongChapter() {
        if (this.belongChapter == null) {
            return "";
        }
        return this.belongChapter;
    }

    /**
     * The HighlightLocation methods return the raw fields, with no null substitution.
     */
    @Override
    public String id() {
        return this.id;
    }

    @Override
    public String sentence() {
        return this.sentence;
    }

    @Override
    public String location() {
        return this.location;
    }

    @Override
    public String toString() {
        // Appends every field in declaration order, with the results of the two helper calls
        // placed alternately between them. belongChapter is read through its getter, so a null
        // chapter prints as empty text.
        return  new StringBuilder().append(DuplicateCheckChapter.abstract_("")).append(this.getId()).append(DuplicateCheckGroupResult.public_(""))
                .append(this.getDocId()).append(DuplicateCheckChapter.abstract_("")).append(this.getSentence()).append(DuplicateCheckGroupResult.public_(""))
                .append(this.getLocation()).append(DuplicateCheckChapter.abstract_("")).append(this.getSentenceIndex()).append(DuplicateCheckGroupResult.public_(""))
                .append(this.getFileName()).append(DuplicateCheckChapter.abstract_("")).append(this.getIgnoreFlag()).append(DuplicateCheckGroupResult.public_(""))
                .append(this.getBelongChapter()).append(DuplicateCheckChapter.abstract_("")).append(this.getDocumentSentenceId()).append(DuplicateCheckGroupResult.public_("")) .toString();
    }
}
