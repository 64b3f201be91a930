/*
 * Maps one sentence row of the duplicate-check sentence table through MyBatis-Plus, with Lombok
 * supplying accessors and both constructors. toEntity runs the copy constructor on each element to
 * turn subclass instances into plain instances of this class. The HighlightLocation methods return
 * the stored location, sentence and id.
 */
package com.garnedor.idp.duplicatecheck.api.entity.po;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.icpac.core.view.HighlightLocation;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.ArrayList;
import java.util.List;

@TableName("idp_icpac_duplicate_check_sentence")
@Data
@AllArgsConstructor
@NoArgsConstructor
public class DuplicateCheckSentence implements HighlightLocation {

    @TableId("id")
    private String id;

    @TableField("doc_id")
    private String docId;

    @TableField("sentence")
    private String sentence;

    @TableField("location")
    private String location;

    @TableField("sentence_index")
    private Integer sentenceIndex;

    @TableField("file_name")
    private String fileName;

    @TableField("ignore_flag")
    private String ignoreFlag;

    @TableField("belong_chapter")
    private String belongChapter;

    /**
     * Copies all eight columns through the source's getters, so a subclass override of a getter
     * decides the copied value; a null source throws NullPointerException.
     */
    public<T extends DuplicateCheckSentence> DuplicateCheckSentence(T t){
        this.id = t.getId();
        this.docId = t.getDocId();
        this.sentence = t.getSentence();
        this.location = t.getLocation();
        this.sentenceIndex = t.getSentenceIndex();
        this.fileName = t.getFileName();
        this.ignoreFlag = t.getIgnoreFlag();
        this.belongChapter = t.getBelongChapter();
    }

    /**
     * Keeps input order in a new list; empty input gives an empty list, and a null list or null
     * element throws NullPointerException.
     */
    public static<T extends DuplicateCheckSentence> List<DuplicateCheckSentence> toEntity(List<T> t){
        List<DuplicateCheckSentence> sentenceList = new ArrayList<>();
        for(T t1:t){
            sentenceList.add(new DuplicateCheckSentence(t1));
        }
        return sentenceList;
    }
    @Override
    public String location() {
        return this.location;
    }

    @Override
    public String sentence() {
        return this.sentence;
    }

    @Override
    public String id() {
        return this.id;
    }
}
