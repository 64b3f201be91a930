/*
 * Collects the images of a parsed PDF, optionally only those inside a text-bounded window, and
 * labels each with the text just before it. extract flattens every page's elements into one list
 * and, when a start or end regex is set, narrows it to a window of indexes. It then emits one
 * OBJECT result per image in that window. Each result's location carries the nearest preceding
 * text, found by precedingText, which falls back through lastRowText to the last row of a
 * preceding table.
 */
package com.garnedor.idp.extract.core.actuator.extractor.pdf;

import cn.hutool.core.collection.CollUtil;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.common.util.docparse.MatchTextUtil;
import com.garnedor.idp.docparse.model.element.AbstractDocumentElement;
import com.garnedor.idp.docparse.model.element.DocumentImage;
import com.garnedor.idp.docparse.model.element.DocumentPage;
import com.garnedor.idp.docparse.model.element.DocumentTable;
import com.garnedor.idp.docparse.model.element.DocumentTableCell;
import com.garnedor.idp.docparse.model.element.DocumentTableRow;
import com.garnedor.idp.docparse.model.element.DocumentText;
import com.garnedor.idp.docparse.model.result.pdf.PdfParserResult;
import com.garnedor.idp.extract.core.actuator.converter.ConverterManager;
import com.garnedor.idp.extract.core.mcp.DocExtractMcpService;
import com.garnedor.idp.extract.domain.extractconfig.pdf.PdfImgExtractConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.domain.extractor.ResultDataType;
import com.garnedor.idp.extract.domain.location.TempLocation;
import com.garnedor.idp.extract.enums.ReturnTypeEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * pdf图片抽取
 * 
 */
@Service
@Qualifier("pdfExtractor")
public class PdfImgExtractor extends AbstractPdfExtractor<PdfImgExtractConfig>{

	private static final Logger log = LoggerFactory.getLogger(PdfImgExtractor.class);

	@Override
	protected List<ExtractResult> extract(PdfParserResult documentParserResult,
			PdfImgExtractConfig extractConfig) {
		log.info(DocExtractMcpService.long_(""));
		List<ExtractResult> extractResults = new ArrayList<>();
		List<DocumentPage> documentPageList = documentParserResult.getDocumentPageList();
		// A null or empty page list yields an empty result list before any matching starts.
		if(CollUtil.isEmpty(documentPageList)){
			return extractResults;
		}
		//每行读取，通过起始正则+结束正则确定相关内容开始和结束处，如果开始结束处找不到，则该部分内容直接抽取为结束。
		List<AbstractDocumentElement> textElements = new ArrayList<>();
		// Page elements are concatenated in page order, so indexes run across page breaks; pages
		// with null element lists are skipped.
		for (DocumentPage documentPage : documentPageList) {
			List<AbstractDocumentElement> elements = documentPage.getElements();
			if (null != elements){
				textElements.addAll(elements);
			}
		}
		int startElementIndex = 0;
		// Without regexes the window is the whole list: start inclusive at 0, end exclusive at the
		// size.
		int endElementIndex = textElements.size();
		if(StringUtils.isNotEmpty(extractConfig.getStartRegex())
				|| StringUtils.isNotEmpty(extractConfig.getEndRegex())){
			//如果只是设置了结束匹配规则，从头至尾开始匹配
			//开始位置正则
			for (int i = 0; i < textElements.size(); i++) {
				AbstractDocumentElement element = textElements.get(i);
				if(element instanceof DocumentText){
					DocumentText pdfText = (DocumentText)element;
					if(MatchTextUtil.isMatch(extractConfig.getStartRegex(), pdfText.getContent())){
						// The first matching text sets the start; if none matches, the start stays
						// 0.
						startElementIndex = i;
						break;
					}
				}
			}
			// 结束位置正则
			for (int i = startElementIndex; i < textElements.size(); i++) {
				AbstractDocumentElement element = textElements.get(i);
				if(element instanceof DocumentText){
					DocumentText pdfText = (DocumentText)element;

					if(MatchTextUtil.isMatch(extractConfig.getEndRegex(), pdfText.getContent())){
						// The end search begins at the start match, so one text can match both
						// regexes; the +1 keeps the matched text inside the exclusive end bound,
						// and with no match the end stays at the list size.
						endElementIndex = i + 1;
						break;
					}
				}
			}
			// Offsets shift both bounds, which are then clamped to the list; for example size 10,
			// start 3, end 6, startOffset -5 and endOffset 10 give start 0 and end 10.
			startElementIndex = Math.max(startElementIndex+extractConfig.getStartOffset(), 0);
			endElementIndex = Math.min(endElementIndex+extractConfig.getEndOffset(), textElements.size());
			// An empty or inverted window, such as one from a negative end offset that passes the
			// start, returns no results.
			if(startElementIndex >= endElementIndex){
				return extractResults;
			}
		}
		List<DocumentImage> documentImageList = new ArrayList<>();
		// Only DocumentImage elements inside the window become results.
		for (int i = startElementIndex; i < endElementIndex; i++) {
			AbstractDocumentElement element = textElements.get(i);
			if(element instanceof DocumentImage){
				documentImageList.add((DocumentImage) element);
			}
		}
		if(CollUtil.isNotEmpty(documentImageList)){
			for (DocumentImage documentImage : documentImageList) {
				// indexOf searches the full list, not the window, so the preceding text can lie
				// before the window start; it returns the first element equal to the image.
				String preContent = precedingText(textElements, textElements.indexOf(documentImage));
				// The same preceding text fills both TempLocation arguments.
				TempLocation tmpLocation = new TempLocation(preContent, preContent);
				ExtractResult imgExtractResult = new ExtractResult(documentImage, tmpLocation,
						ReturnTypeEnum.OBJECT.getKey(), implCodeDto().getImplCode());
				extractResults.add(imgExtractResult);
			}
			// The log placeholder receives the number of images found.
			log.info(ConverterManager.super_(""), documentImageList.size());
		}else {
			log.info(DocExtractMcpService.long_(""));
		}
		return extractResults;
	}

	/**
	 * Returns the trimmed content of the nearest DocumentText before imageIndex, or the last-row
	 * text of a DocumentTable if one is nearer; an index of 0 or below, or no such element, gives
	 * an empty string.
	 */
	private String precedingText(List<AbstractDocumentElement> textElements, int imageIndex) {
		if (imageIndex <= 0 || CollUtil.isEmpty(textElements)) {
			return "";
		}

		// Elements that are neither text nor tables, such as earlier images, are skipped while
		// walking backward.
		for (int checkIndex = imageIndex - 1; checkIndex >= 0; checkIndex--) {
			AbstractDocumentElement currentElement = textElements.get(checkIndex);
			if (currentElement instanceof DocumentText) {
				String content = ((DocumentText) currentElement).getContent();
				return content == null ? "" : content.trim();
			}
			if (currentElement instanceof DocumentTable) {
				// 若图片前一个元素是表格，提取该表格的最后一行里的内容
				return lastRowText((DocumentTable) currentElement);
			}
		}

		return "";
	}

	@Override
	public List<ResultDataType> resultDataTypes() {
		// Only OBJECT is offered because each result holds a DocumentImage and this class defines
		// no string conversion.
		return Collections.singletonList(new ResultDataType(ReturnTypeEnum.OBJECT));
	}

	/**
	 * Last-row cell contents are trimmed and joined with no separator, so cells "A " and " B" give
	 * "AB"; null cells and null contents are skipped.
	 */
	private String lastRowText(DocumentTable documentTable) {
		if (documentTable == null || CollUtil.isEmpty(documentTable.getRows())) {
			return "";
		}
		List<DocumentTableRow> rows = documentTable.getRows();
		DocumentTableRow lastRow = rows.get(rows.size() - 1);
		if (CollUtil.isEmpty(lastRow.getCells())) {
			return "";
		}
		StringBuilder rowText = new StringBuilder();
		for (DocumentTableCell cell : lastRow.getCells()) {
			if (cell != null && cell.getContent() != null) {
				rowText.append(cell.getContent().trim());
			}
		}
		return rowText.toString();
	}

	@Override
	public ImplCodeDto implCodeDto() {
		return new ImplCodeDto(DocExtractMcpService.long_(""),
				ConverterManager.super_(""),
				5);
	}

}
