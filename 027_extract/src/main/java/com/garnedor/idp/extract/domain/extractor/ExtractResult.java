package com.garnedor.idp.extract.domain.extractor;

import com.garnedor.idp.extract.domain.dto.ExtractOption;
import com.garnedor.idp.extract.domain.location.Location;
import com.garnedor.idp.extract.domain.restTemplate.request.OcrBaseRequest;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * 抽取结果包装类
 *
 * @param <Result> the type parameter
 */
@Data
@NoArgsConstructor
public class ExtractResult<Result> {
    private Result result;
    private Location location;
    private List<Location> locations;
    private String returnType;
    private String extractType;
    private String extractErrorMsg;

    /**
     * constructor : result, location, returnType, extractType
     *
     * @param result the result
     * @param location the location
     * @param returnType the return type
     * @param extractType the extract type
     */
    public ExtractResult(Result result, Location location, String returnType, String extractType){
        this.result = result;
        this.location = location;
        this.returnType = returnType;
        this.extractType = extractType;
    }

    /**
     * constructor : result, returnType
     *
     * @param result the result
     * @param returnType the return type
     */
    public ExtractResult(Result result, String returnType) {
        this.result = result;
        this.returnType = returnType;
    }

    /**
     * constructor : result
     *
     * @param result the result
     */
    public ExtractResult(Result result) {
        this.result = result;
    }

    /**
     * constructor : result, returnType, extractType
     *
     * @param result the result
     * @param returnType the return type
     * @param extractType the extract type
     */
    public ExtractResult(Result result, String returnType, String extractType) {
        this.result = result;
        this.extractType = extractType;
        this.returnType = returnType;
    }

    @Override
    public String toString() {
        return new StringBuilder().insert(0, ExtractOption.implements_(""))
                .append(getResult()).append(OcrBaseRequest.continue_(""))
                .append(getLocation()).append(ExtractOption.implements_("")).append(getLocations())
                .append(OcrBaseRequest.continue_("")).append(getReturnType())
                .append(ExtractOption.implements_("")).append(getExtractType())
                .append(OcrBaseRequest.continue_("")).append(getExtractErrorMsg())
                .append(ExtractOption.implements_("")).toString();
    }
}
