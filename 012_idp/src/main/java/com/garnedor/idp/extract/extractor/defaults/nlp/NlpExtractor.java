/*
 * Answers a question about each input document through the injected knowledge-base service and
 * returns one string per document. Each call creates a Knowledge under a fresh UUID and sets its
 * top_k and keyword from the NlpConfig. For each file it then creates the knowledge base, uploads
 * the document and calls chat. When the config has a regex, only its matches are kept, joined by
 * the string from OcrServer.try_. A failure at any step adds that same try_ string in place of the
 * answer, so the answer list stays aligned with the input files. outPut repeats this flow and also
 * builds a parallel Location list.
 */
package com.garnedor.idp.extract.extractor.defaults.nlp;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.entity.threepartapi.rag.Knowledge;
import com.garnedor.idp.common.externalserve.KnowledgeBaseServer;
import com.garnedor.idp.common.util.docparse.MatchTextUtil;
import com.garnedor.idp.common.util.uuid.IdUtils;
import com.garnedor.idp.extract.domain.config.nlp.NlpConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractorCarrier;
import com.garnedor.idp.extract.domain.location.Location;
import com.garnedor.idp.extract.domain.restTemplate.nlp.GPTPackagingParamDTO;
import com.garnedor.idp.extract.enums.ExtractorEnum;
import com.garnedor.idp.extract.extractor.defaults.AbstractDefaultExtractor;
import com.garnedor.idp.extract.extractor.enums.ExtractorGroupEnum;
import com.garnedor.idp.extract.params.annotation.Extractor;
import com.garnedor.idp.extract.params.common.ExtractorConfigUtils;
import com.garnedor.idp.extract.thirdpartapi.OcrServer;
import com.garnedor.idp.model.base.dto.CategoryDto;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;
import org.springframework.web.servlet.mvc.method.annotation.SseEmitter;

/**
 * <p>
 * NLP提取器
 * </p>
 *
 */
@Component
@Extractor(group = ExtractorGroupEnum.NLP, name = "", order = 26)
public class NlpExtractor extends
        AbstractDefaultExtractor<FileBytesInfo, String, NlpConfig> {

    private final static Logger log = LoggerFactory.getLogger(NlpExtractor.class);

	/**
	 * Spring injects the service that creates, fills, queries and deletes the knowledge base.
	 */
	@Autowired
	private KnowledgeBaseServer server;

    @Override
    protected Class<?> outputClass() {
        return String.class;
    }

    @Override
    protected List<String> extract(List<FileBytesInfo> fileBytesInfos,NlpConfig nlpConfig) {
        List<String> ansList=new ArrayList<>();

        new SseEmitter(300*1000L);

        // The UUID names the Knowledge and is also the key each document is uploaded under. The
        // same Knowledge object and key are reused for every file in the list.
        String key_id = IdUtils.fastSimpleUUID();
        Knowledge KB = new Knowledge(key_id);
        KB.setTop_k(nlpConfig.getTopK());
        KB.setKeyword(nlpConfig.getKeyword());

        for (FileBytesInfo fileBytesInfo : fileBytesInfos) {
            boolean isFail = false;
            // Any exception from creating the knowledge base or uploading is swallowed without
            // logging and only marks this file as failed.
            try {
                server.createKnowledgeBase(KB);
                server.uploadDoc(key_id, fileBytesInfo);
            } catch (Exception e) {
                isFail = true;
            }
            if (isFail) {
                // The try_ string holds this file's slot so later answers keep their positions,
                // and the chat step is skipped.
                ansList.add(OcrServer.try_(""));
                continue;
            }
            try {
                new GPTPackagingParamDTO().setAskTime(LocalDateTime.now().format(DateTimeFormatter.ofPattern(ExtractorConfigUtils.import_(""))));
                String answer = server.chat(KB);
                // StringUtils.isEmpty is true for both null and an empty string, and either one
                // keeps the raw chat answer.
                if (!StringUtils.isEmpty(nlpConfig.getRegex())) {
                    List<String> matchList = MatchTextUtil.match(nlpConfig.getRegex(), answer);
                    // Matches are joined with the try_ string between them but not after the last
                    // one. For example, matches a, b and c give a, sep, b, sep, c; one match gives
                    // it alone; no matches give an empty string.
                    StringBuilder newAnsStr = new StringBuilder();
                    for (int i = 0; i < matchList.size(); i++) {
                        newAnsStr.append(matchList.get(i));
                        if (i != matchList.size() - 1)
                            newAnsStr.append(OcrServer.try_(""));
                    }
                    ansList.add(newAnsStr.toString());
                } else {
                    ansList.add(answer);
                }
            } catch (Exception e) {
                // A failed chat or regex step is logged and then replaced by the try_ string, the
                // same as an upload failure.
                log.error(ExtractorConfigUtils.import_(""), e);
                ansList.add(OcrServer.try_(""));
            }
        }
        // The knowledge base is deleted once, after all files are done. A failure to delete is
        // only logged, so the collected answers are still returned.
        try {
            server.deleteKnowledgeBase(KB);
        }catch (Exception e){
                log.error(ExtractorConfigUtils.import_(""),e);
        }
        return ansList;
    }

    @Override
    public ExtractorEnum extractorEnum() {
        return ExtractorEnum.NlP;
    }

    @Override
    public ExtractorCarrier<String> outPut(List<FileBytesInfo> fileBytesInfos,
                                           NlpConfig nlpConfig) {
        List<String> ansList=new ArrayList<>();
        List<Location> locations = new ArrayList<>();

        String key_id = IdUtils.fastSimpleUUID();
        Knowledge KB = new Knowledge(key_id);
        KB.setTop_k(nlpConfig.getTopK());
        KB.setKeyword(nlpConfig.getKeyword());

        for (FileBytesInfo fileBytesInfo : fileBytesInfos) {
            boolean isFail = false;
            try {
                server.createKnowledgeBase(KB);
                server.uploadDoc(key_id, fileBytesInfo);
            } catch (Exception e) {
                isFail = true;
            }
            if (isFail) {
                ansList.add(OcrServer.try_(""));
                locations.add(new Location());
                continue;
            }
            try {
                new GPTPackagingParamDTO().setAskTime(LocalDateTime.now().format(DateTimeFormatter.ofPattern(ExtractorConfigUtils.import_(""))));
                String answer = server.chat(KB);
                if (!StringUtils.isEmpty(nlpConfig.getRegex())) {
                    List<String> matchList = MatchTextUtil.match(nlpConfig.getRegex(), answer);

                    StringBuilder newAnsStr = new StringBuilder();
                    for (int i = 0; i < matchList.size(); i++) {
                        newAnsStr.append(matchList.get(i));
                        if (i != matchList.size() - 1)
                            newAnsStr.append(OcrServer.try_(""));
                    }
                    ansList.add(newAnsStr.toString());
                } else {
                    ansList.add(answer);
                }
                // The Location is built from the full chat answer, not from the regex-filtered
                // text stored in ansList. Failed files get a blank Location instead.
                locations.add(new Location(answer));
            } catch (Exception e) {
                log.error(ExtractorConfigUtils.import_(""), e);
                ansList.add(OcrServer.try_(""));
                locations.add(new Location());
            }
        }
        return carrier(ansList,locations);
    }

    /**
     * Reports the string category from the base class helper, which matches the String output
     * type.
     */
    @Override
    protected CategoryDto categoryDto() {
        return stringCategoryDto();
    }
}
