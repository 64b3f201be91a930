/*
 * Extracts a parsed PDF's whole element list as one result, with no filtering, and can turn it
 * into a string. extract wraps getElementList() in a single ExtractResult tagged with the
 * configured data type. convertResult later replaces that object with a converted string, but only
 * when the data type maps to String.
 */
package com.garnedor.idp.extract.core.actuator.extractor.pdf;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.docparse.model.result.pdf.PdfParserResult;
import com.garnedor.idp.extract.core.entity.dto.JsonInfo;
import com.garnedor.idp.extract.core.mcp.DocExtractMcpService;
import com.garnedor.idp.extract.domain.extractconfig.pdf.PdfInfoExtractConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.domain.extractor.ResultDataType;
import com.garnedor.idp.extract.enums.ReturnTypeEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * pdf信息抽取
 *
 */
@Service
@Qualifier("pdfExtractor")
public class PdfExtractor extends AbstractPdfExtractor<PdfInfoExtractConfig>{

  private static final Logger log = LoggerFactory.getLogger(PdfExtractor.class);

  @Override
  public List<ResultDataType> resultDataTypes() {
    // Both OBJECT and STRING are offered because convertResult can turn the element list into a
    // string on request.
    return Arrays.asList(new ResultDataType(ReturnTypeEnum.OBJECT),
        new ResultDataType(ReturnTypeEnum.STRING));
  }

  @Override
  protected void convertResult(ExtractResult extractResult, PdfInfoExtractConfig extractConfig) {
    //类型转换，Object->String
    Class returnTypeClass = returnTypeClass(extractConfig.getDataType());
    // Any other return type leaves the raw element list in place; only a String target triggers
    // conversion.
    if(returnTypeClass.equals(String.class)){
      extractResult.setResult(converterManager.convert(extractResult.getResult(), returnTypeClass,
          DocExtractMcpService.long_("")));
    }
  }

  @Override
  public ImplCodeDto implCodeDto() {
    return new ImplCodeDto(JsonInfo.assert_(""),
        DocExtractMcpService.long_(""),
        1);
  }

  @Override
  protected List<ExtractResult> extract(PdfParserResult documentParserResult,
      PdfInfoExtractConfig extractConfig) {
    log.info(JsonInfo.assert_(""));
    List<ExtractResult> extractResults = new ArrayList<>();
    // pdf正文抽取
    ExtractResult extractResult = new ExtractResult(documentParserResult.getElementList(), extractConfig.getDataType());
    // The list holds exactly one result, whatever the element list contains.
    extractResults.add(extractResult);
    return extractResults;
  }
}
