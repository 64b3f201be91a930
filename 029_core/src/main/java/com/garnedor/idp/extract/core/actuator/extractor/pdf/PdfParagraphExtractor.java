/*
 * Extracts one contiguous slice of a parsed document's elements, bounded by optional start and end
 * regexes, as a single result with a short location preview. extract flattens all pages into one
 * element list and narrows it to a window. It then wraps the window in an ExtractResult tagged
 * with the configured data type and derives the location from the window's first element.
 * convertResult replaces the element slice with a converted string when the data type maps to
 * String. It reads the general DocumentParserResult through AbstractPdfExtractorOld.
 */
package com.garnedor.idp.extract.core.actuator.extractor.pdf;

import cn.hutool.core.collection.CollUtil;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.common.util.docparse.MatchTextUtil;
import com.garnedor.idp.docparse.model.configuration.pdf.PdfBoxParserConfiguration;
import com.garnedor.idp.docparse.model.element.AbstractDocumentElement;
import com.garnedor.idp.docparse.model.element.DocumentPage;
import com.garnedor.idp.docparse.model.element.DocumentParagraph;
import com.garnedor.idp.docparse.model.element.DocumentTable;
import com.garnedor.idp.docparse.model.element.DocumentTableCell;
import com.garnedor.idp.docparse.model.element.DocumentText;
import com.garnedor.idp.docparse.model.result.DocumentParserResult;
import com.garnedor.idp.extract.core.actuator.converter.ConverterManager;
import com.garnedor.idp.extract.core.mcp.DocExtractMcpService;
import com.garnedor.idp.extract.domain.extractconfig.pdf.PdfParagraphExtractorConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.domain.extractor.ResultDataType;
import com.garnedor.idp.extract.domain.location.TempLocation;
import com.garnedor.idp.extract.enums.ReturnTypeEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * pdf段落抽取
 * 
 */
@Service
@Qualifier("pdfExtractorOld")
public class PdfParagraphExtractor extends AbstractPdfExtractorOld<PdfParagraphExtractorConfig>{

	private static final Logger log = LoggerFactory.getLogger(PdfParagraphExtractor.class);

	@Override
	public ImplCodeDto implCodeDto() {
		return new ImplCodeDto(DocExtractMcpService.long_(""),
				ConverterManager.super_(""),
				2);
	}

	@Override
	public List<ResultDataType> resultDataTypes() {
		// Both OBJECT and STRING are offered because convertResult can turn the element slice into
		// a string.
		return Arrays.asList(new ResultDataType(ReturnTypeEnum.OBJECT),
				new ResultDataType(ReturnTypeEnum.STRING));
	}

	@Override
	protected void convertResult(ExtractResult extractResult, PdfParagraphExtractorConfig extractConfig) {
		//类型转换，Object->String
		Class returnTypeClass = returnTypeClass(extractConfig.getDataType());
		// Only a String target triggers conversion; any other type keeps the raw element slice.
		if(returnTypeClass.equals(String.class)){
			extractResult.setResult(converterManager.convert(extractResult.getResult(), returnTypeClass,
					DocExtractMcpService.long_("")));
		}
	}

	@Override
	protected List<ExtractResult> extract(DocumentParserResult documentParserResult,
			PdfParagraphExtractorConfig extractConfig) {
		log.info(DocExtractMcpService.long_(""));
		List<ExtractResult> extractResults = new ArrayList<>();
		PdfBoxParserConfiguration boxParserConfiguration = new PdfBoxParserConfiguration();
		boxParserConfiguration.setParserKey(ConverterManager.super_(""));
		List<DocumentPage> documentPageList = documentParserResult.getDocumentPageList();
		// A null or empty page list returns no results.
		if(CollUtil.isEmpty(documentPageList)){
			return extractResults;
		}
		//每行读取，通过起始正则+结束正则确定相关内容开始和结束处
		List<AbstractDocumentElement> textElements = new ArrayList<>();
		// Pages are flattened in order into one index space, and null element lists are skipped.
		for (DocumentPage documentPage : documentPageList) {
			List<AbstractDocumentElement> elements = documentPage.getElements();
			if (null != elements){
				textElements.addAll(elements);
			}
		}
		int startElementIndex = 0;
		// With neither regex set, the window spans every element.
		int endElementIndex = textElements.size();
		if(StringUtils.isNotEmpty(extractConfig.getStartRegex())
				|| StringUtils.isNotEmpty(extractConfig.getEndRegex())){
			//如果只是设置了结束匹配规则，从头至尾开始匹配
			//开始位置正则
			if(StringUtils.isNotEmpty(extractConfig.getStartRegex())){
				for (int i = 0; i < textElements.size(); i++) {
					AbstractDocumentElement element = textElements.get(i);
					if(element instanceof DocumentText){
						DocumentText pdfText = (DocumentText)element;
						// The first text matching the start regex sets the start, and non-text
						// elements are never tested.
						boolean isMatch = MatchTextUtil.isMatch(extractConfig.getStartRegex(), pdfText.getContent());
						if(isMatch){
							startElementIndex = i;
							break;
						}else {
							// A missing start match returns no results only when the last element
							// is itself text; otherwise the loop ends with the start left at 0.
							if(i == textElements.size() -1){
								return extractResults;
							}
						}
					}
				}
			}
			// 结束位置正则
			if(StringUtils.isNotEmpty(extractConfig.getEndRegex())){
				// The end search runs backward from the last element, so the last matching text at
				// or after the start wins.
				for (int i = textElements.size()-1; i >= startElementIndex; i--) {
					AbstractDocumentElement element = textElements.get(i);
					if(element instanceof DocumentText){
						DocumentText pdfText = (DocumentText)element;
						boolean isMatch = MatchTextUtil.isMatch(extractConfig.getEndRegex(), pdfText.getContent());
						if(isMatch){
							// The +1 makes the matched end text part of the window, whose end
							// bound is exclusive.
							endElementIndex = i + 1;
							break;
						}else {
							// If the text at the start index fails the end regex, the backward
							// scan has found no match, and no results are returned.
							if(i == startElementIndex){
								return extractResults;
							}
						}
					}
				}
			}
			// Offsets shift and clamp the bounds; for example size 8, start 2, end 5, startOffset
			// -1 and endOffset 2 give start 1 and end 7.
			startElementIndex = Math.max(startElementIndex+extractConfig.getStartOffset(), 0);
			endElementIndex = Math.min(endElementIndex+extractConfig.getEndOffset(), textElements.size());
			// An empty or inverted window after offsets returns no results.
			if(startElementIndex >= endElementIndex){
				return extractResults;
			}
		}
		// subList is a view backed by textElements, not a copy.
		List<AbstractDocumentElement> subList = textElements.subList(startElementIndex, endElementIndex);
		ExtractResult extractResult = new ExtractResult(subList, extractConfig.getDataType());
		//获取location， 文本的上下文信息上限100字符
		AbstractDocumentElement element = subList.get(0);
		// The location is built from the window's first element; element types other than
		// paragraphs and tables leave it unset.
		TempLocation location = new TempLocation();
		// A paragraph gives its full content as context and its first 100 characters as text, so a
		// 250-character paragraph yields characters 0 to 99.
		if(element instanceof DocumentParagraph){
			DocumentText pdfText = (DocumentText)element;
			location.setContext(pdfText.getContent());
			location.setText(pdfText.getContent().length()>100
					? pdfText.getContent().substring(0, 100) :pdfText.getContent() );
		}
		if(element instanceof DocumentTable){
			DocumentTable table = (DocumentTable) element;
			// A table uses its first row's cell contents joined with no separator, cut to 100
			// characters the same way; a table with no rows leaves the location unset.
			if (CollUtil.isNotEmpty(table.getRows())) {
				StringBuilder tableContent = new StringBuilder();
				for (DocumentTableCell cell : table.getRows().get(0).getCells()) {
					tableContent.append(cell.getContent());
				}
				location.setContext(tableContent.toString());
				location.setText(tableContent.toString().length()>100
						? tableContent.substring(0, 100) :tableContent.toString() );
			}
		}
		extractResult.setLocation(location);
		// The list holds a single result covering the whole window.
		extractResults.add(extractResult);
		return extractResults;
	}
}
