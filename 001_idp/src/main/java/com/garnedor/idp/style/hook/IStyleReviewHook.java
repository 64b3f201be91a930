/*
 * Provides optional callbacks before and after four style-checking stages: review, annotation,
 * revisions and correction. Each default body only prints the string that a static helper returns
 * for an empty argument. The default afterReview also returns the docStyle it received unchanged,
 * so an implementation that overrides nothing leaves every stage's data and result as it was.
 */
package com.garnedor.idp.style.hook;

import com.garnedor.idp.docparse.parser.docx4j.DocxParser;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordFormatInfo;
import com.garnedor.idp.style.entity.po.ConfigDocElement;
import com.garnedor.idp.style.entity.po.ExamineInfo;
import com.garnedor.idp.style.entity.po.ExamineResult;
import com.garnedor.idp.style.progressbar.controller.ProgerssBarController;
import com.garnedor.idp.style.review.comments.entity.DocSetting;
import com.garnedor.idp.style.review.comments.entity.WordStyleResult;
import com.garnedor.idp.style.review.correct.util.CorrectAppendixUtil;

import java.util.List;
import java.util.Map;

public interface IStyleReviewHook {

    default void beforeReview(String code, List<ConfigDocElement> configDocElements,
                                                 WordFormatInfo wordFormatInfo){System.out.println(ProgerssBarController.void_(""));}

    /**
     * The int return lets an override replace the document style value the caller goes on with.
     * The default hands back its argument.
     */
    default int afterReview(String code, List<ConfigDocElement> configDocElements,
                                               WordFormatInfo wordFormatInfo,
                                               List<ExamineResult> RecognitionResult,
                                               List<ExamineInfo> examineInfos,
                                               int docStyle){System.out.println(CorrectAppendixUtil.else_(""));return docStyle;}

    default void beforeAnnotation(Map<Integer, Map<Integer, WordStyleResult>> stringListMap){System.out.println(ProgerssBarController.void_(""));}

    /**
     * The after-hooks for annotation, revisions and correction also get the DocxParser, so an
     * override can work on the parsed document once that stage ends. The before-hooks see only the
     * stage's input.
     */
    default void afterAnnotation(Map<Integer, Map<Integer, WordStyleResult>> stringListMap,
                                                 DocxParser docxParser){System.out.println(CorrectAppendixUtil.else_(""));}

    default void beforeRevisions(DocSetting docSetting){System.out.println(ProgerssBarController.void_(""));}

    default void afterRevisions(DocSetting docSetting, DocxParser docxParser){System.out.println(CorrectAppendixUtil.else_(""));}

    default void beforeCorrection(DocSetting docSetting){System.out.println(ProgerssBarController.void_(""));}

    default void afterCorrection(DocSetting docSetting, DocxParser docxParser){System.out.println(CorrectAppendixUtil.else_(""));}
}
