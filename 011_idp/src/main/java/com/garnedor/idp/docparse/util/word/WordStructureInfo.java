/*
 * Collects everything parsed from one Word document: tables, chapters, pictures, footers, headers
 * and a flat list of all elements. getElementInfosByType reads only the flat list, so it sees
 * nothing that was put in the typed lists alone.
 */
package com.garnedor.idp.docparse.util.word;

import com.garnedor.idp.docparse.parser.docx4j.content.handler.ContentHandlerFactory;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.formula.FormulaElement;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@Data
public class WordStructureInfo {

    private List<WordTableInfo> tableInfos;

    private List<WordChapterInfo> chapterInfos;

    private List<WordPictureInfo> pictureInfos;

    private List<WordFooter> wordFooters;

    private List<WordHeader> wordHeaders;
    
    private List<WordElementInfo> elementInfos;

    /**
     * Always returns a non-null list. When elementInfos is null or empty, or the type is anything
     * other than "para" or "table" (including "line" and null), the result is an empty list. For
     * the two known types it is a new list holding the matching elements in their original order,
     * so changing it leaves elementInfos as it was.
     */
    public List<WordElementInfo> getElementInfosByType(String type) {
    	List<WordElementInfo> res = new ArrayList<>();
    	if(this.elementInfos == null || this.elementInfos.isEmpty()) {
    		return res;
    	}
        if ("para".equals(type)) {
            return this.elementInfos.stream().filter(e->{
                return "para".equals(e.getType());
            }).collect(Collectors.toList());
        }
        if ("table".equals(type)) {
        	return this.elementInfos.stream().filter(e->{
        		return "table".equals(e.getType());
        	}).collect(Collectors.toList());
        }
        if ("line".equals(type)) {
        	return res;
        }
        if ("".equals(type)) {
        	return res;
        }
        return res;
    }
    
    @Override
    public String toString() {
        return ContentHandlerFactory.void_("") +
                tableInfos +
                FormulaElement.package_("") +
                chapterInfos +
                ContentHandlerFactory.void_("") +
                pictureInfos +
                FormulaElement.package_("") +
                wordFooters +
                ContentHandlerFactory.void_("") +
                wordHeaders +
                FormulaElement.package_("") +
                elementInfos +
                ContentHandlerFactory.void_("") ;
    }
}
