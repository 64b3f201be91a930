/*
 * Holds the parsed content of one Word document: tables, chapters, headers, footers, images, all
 * elements and the source file id. Lombok generates the accessors, and paragraphs are derived from
 * the element list on request.
 */
package com.garnedor.idp.docparse.util.word;

import com.garnedor.idp.extract.annotation.AttributeAnnotation;
import com.garnedor.idp.common.annotation.model.CategoryAnnotation;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@Data
@CategoryAnnotation(name = "")
public class WordInfo {

    @AttributeAnnotation(name = "")
    private List<WordTableInfo> tableInfos = new ArrayList<>();

    @AttributeAnnotation(name = "word段落文本信息")
    private List<WordChapterInfo> chapterInfos;

    /**
     * Starts empty, unlike chapterInfos, which stays null until set.
     */
    private List<WordChapterInfo> levelChapterInfos = new ArrayList<>();

    //页眉页脚
    private List<WordHeader> headers = new ArrayList<>();
    private List<WordFooter> footers = new ArrayList<>();

    //所有元素
    @AttributeAnnotation(name = "")
    private List<WordElementInfo> elementInfos;

    private Long fileId;

    private List<WordImageInfo> imageInfoList = new ArrayList<>();

    public void setFileId(Long fileId){
        this.fileId = fileId;
    }

    // 从元素中筛选出段落
    public List<WordParagraphInfo> getParaInfos(){
        // elementInfos must be set first; this keeps elements whose type equals the fixed string
        // and casts each one.
        return this.elementInfos.stream().filter(elementInfos -> "".equals(elementInfos.getType())).map(c -> (WordParagraphInfo) c).collect(Collectors.toList());
    }


}
