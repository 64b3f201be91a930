/*
 * Represents one sentence taken from a document for duplicate checking: its text, position string,
 * order index, file name, ignore flag, owning chapter and the id of the sentence it came from. It
 * is mapped to idp_icpac_duplicate_check_sentence. As a HighlightLocation it returns its id,
 * sentence and location through the interface methods. toEntity narrows subclass instances to this
 * class through the copy constructor. The hand-written getBelongChapter turns a null chapter into
 * an empty string, and the copy constructor and toString both read that value.
 */
package com.garnedor.idp.duplicatecheck.api.entity.po;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.icpac.core.view.HighlightLocation;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckChapterQuery;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import java.util.ArrayList;
import java.util.List;

/**
 * 查重句子内容
 */
@EqualsAndHashCode
@NoArgsConstructor
@Setter
@Getter
@TableName("idp_icpac_duplicate_check_sentence")
public class DuplicateCheckSentence implements HighlightLocation {

    /**
     * id
     */
    @TableId("id")
    private String id;

    /**
     * 文档id
     */
    @TableField("doc_id")
    private String docId;

    /**
     * 句子内容
     */
    @TableField("sentence")
    private String sentence;

    /**
     * 句子所在的位置
     */
    @TableField("location")
    private String location;

    /**
     * 句子排序索引
     */
    @TableField("sentence_index")
    private Integer sentenceIndex;

    /**
     * 文档名称
     */
    @TableField("file_name")
    private String fileName;

    /**
     * 是否忽略（查重）
     */
    @TableField("ignore_flag")
    private String ignoreFlag;

    /**
     * 归属章节。
     */
    @TableField("belong_chapter")
    private String belongChapter;

    /**
     * 句子原本的id
     */
    @TableField("document_sentence_id")
    private String documentSentenceId;

    /**
     * fileName comes before ignoreFlag here, and every parameter except sentenceIndex is a String,
     * so swapped arguments compile without error.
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
     * Copies in input order into a new list; an empty list gives an empty list, and a null list or
     * a null element throws NullPointerException.
     */
    public static <T extends DuplicateCheckSentence> List<DuplicateCheckSentence> toEntity(List<T> duplicateCheckSentences) {
        List<DuplicateCheckSentence> duplicateCheckSentenceList = new ArrayList<>();
        for (DuplicateCheckSentence duplicateCheckSentence : duplicateCheckSentences) {
            duplicateCheckSentenceList.add(new DuplicateCheckSentence(duplicateCheckSentence));
        }
        return duplicateCheckSentenceList;
    }

    /**
     * belongChapter is read through getBelongChapter, so a source whose chapter is null yields a
     * copy whose field is "", and the copy differs from the source in that field.
     */
    public <T extends DuplicateCheckSentence> DuplicateCheckSentence(T duplicateCheckSentence) {
        this.id = duplicateCheckSentence.getId();
        this.docId = duplicateCheckSentence.getDocId();
        this.sentence = duplicateCheckSentence.getSentence();
        this.location = duplicateCheckSentence.getLocation();
        this.sentenceIndex = duplicateCheckSentence.getSentenceIndex();
        this.ignoreFlag = duplicateCheckSentence.getIgnoreFlag();
        this.belongChapter = duplicateCheckSentence.getBelongChapter();
        this.fileName = duplicateCheckSentence.getFileName();
        this.documentSentenceId = duplicateCheckSentence.getDocumentSentenceId();
    }

    @Override
    public String toString() {
        // Field values alternate with strings from DuplicateCheckExcludeLib.abstract_ and
        // DuplicateCheckChapterQuery.return_; a null sentenceIndex prints as "null", but a null
        // belongChapter prints as nothing because the getter turns it into "".
        return DuplicateCheckExcludeLib.abstract_("") + getId()
                + DuplicateCheckChapterQuery.return_("") + getDocId()
                + DuplicateCheckExcludeLib.abstract_("") + getSentence()
                + DuplicateCheckChapterQuery.return_("") + getLocation()
                + DuplicateCheckExcludeLib.abstract_("") + getSentenceIndex()
                + DuplicateCheckChapterQuery.return_("") + getFileName()
                + DuplicateCheckExcludeLib.abstract_("") + getIgnoreFlag()
                + DuplicateCheckChapterQuery.return_("") + getBelongChapter()
                + DuplicateCheckExcludeLib.abstract_("") + getDocumentSentenceId()
                + DuplicateCheckChapterQuery.return_("");
    }

    /**
     * Returns the raw field, null when unset, unlike the defaulting done in getBelongChapter.
     */
    @Override
    public String id() {
        return this.id;
    }

    /**
     * Returns the stored text unchanged, null when unset.
     */
    @Override
    public String sentence() {
        return this.sentence;
    }

    /**
     * Returns the stored location string unchanged; this class does not parse it.
     */
    @Override
    public String location() {
        return this.location;
    }

    public String getBelongChapter(){
        return this.belongChapter == null ? "" : this.belongChapter;
    }

}
