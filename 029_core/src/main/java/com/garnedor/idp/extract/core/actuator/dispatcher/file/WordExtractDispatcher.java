/*
 * Handles DOC and DOCX files. support accepts either format string. beforeHandle parses the file
 * through a Docx4jParserConfiguration with image extraction turned on and casts the result to
 * WordParserResult. That result goes through the parent dispatcher to the extractors under the
 * wordExtractor qualifier.
 */
package com.garnedor.idp.extract.core.actuator.dispatcher.file;

import com.garnedor.idp.common.base.dto.BaseFileInfo;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.enums.doc.DocFormat;
import com.garnedor.idp.docparse.model.configuration.word.Docx4jParserConfiguration;
import com.garnedor.idp.docparse.model.result.word.WordParserResult;
import com.garnedor.idp.docparse.service.IDocumentParserService;
import com.garnedor.idp.extract.core.actuator.Extractor;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel2Enum;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * 抽取Word文件调度器
 * <p>
 *
 */
@Service
public class WordExtractDispatcher extends AbstractFileExtractDispatcher<WordParserResult> {

	/**
	 * 调用该调度器下的全部抽取器
	 */
	@Autowired
	@Qualifier("wordExtractor")
	protected List<Extractor<WordParserResult>> extractors;

	@Autowired
	private IDocumentParserService documentParserService;

	/**
	 * 获取该调度器对应的全部抽取器
	 *
	 * @return
	 */
	@Override
	public List<Extractor<WordParserResult>> getExtractors() {
		// The injection is required, so startup fails if no wordExtractor bean exists.
		return extractors;
	}

	/**
	 * 前置操作，进入业务服务前的相关操作
	 *
	 * @param baseFileInfo
	 * @param extractItemDtos
	 * @return
	 */
	@Override
	protected WordParserResult beforeHandle(BaseFileInfo baseFileInfo, List<ExtractItemDto> extractItemDtos) {
		// A new configuration is built on each call, so turning on image extraction affects only
		// this parse.
		Docx4jParserConfiguration deployment = new Docx4jParserConfiguration();
		// 启用图片提取
		deployment.setEnableImgExtract(true);

		// Throws ClassCastException if the parser returns a result other than WordParserResult,
		// and extractItemDtos is not used.
		return (WordParserResult) this.documentParserService.parse(baseFileInfo, deployment);
	}

	@Override
	public boolean support(BaseFileInfo baseFileInfo) {
		// DOCX is checked first and either match returns true; a null format matches neither and
		// gives false.
		if (DocFormat.DOCX.getType().equals(baseFileInfo.getFileFormat())
				|| DocFormat.DOC.getType().equals(baseFileInfo.getFileFormat())) {
			return true;
		}

		return false;
	}

	/**
	 * 获取当前调度器的实现标识与名称
	 *
	 * @return 实现标识与名称
	 */
	@Override
	public ImplCodeDto implCodeDto() {
		// Passes 1, the same third argument as PdfExtractDispatcher.
		return new ImplCodeDto(GroupLevel2Enum.WORD.getCode(), GroupLevel2Enum.WORD.getName(), 1);
	}
}
