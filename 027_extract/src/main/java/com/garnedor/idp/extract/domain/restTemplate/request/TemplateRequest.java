/*
 * Groups the uploaded files for a template recognition request: the template, the image to read
 * and the template's image. The two-file constructor leaves img null, so a caller using it must
 * set img before the request holds all three files.
 */
package com.garnedor.idp.extract.domain.restTemplate.request;

import com.garnedor.idp.extract.domain.dto.ExtractDelDto;

import lombok.Data;

import org.springframework.web.multipart.MultipartFile;

/**
 * 模版识别请求参数
 */

@Data
public class TemplateRequest {

    private MultipartFile template;
    private MultipartFile img;
    private MultipartFile templateImg;

    public TemplateRequest(MultipartFile template, MultipartFile img, MultipartFile templateImg) {
        this.template = template;
        this.img = img;
        this.templateImg = templateImg;
    }

    /**
     * Skips img, which stays null until setImg is called.
     */
    public TemplateRequest(MultipartFile template, MultipartFile templateImg) {
        this.template = template;
        this.templateImg = templateImg;
    }

    public TemplateRequest() {
    }


    @Override
    public String toString() {
        // Prints the three files through their own toString, so a null img appears as "null".
        return new StringBuilder().insert(0, PDFRequest.strictfp_(""))
                .append(getTemplate()).append(ExtractDelDto.float_("")).append(getImg())
                .append(PDFRequest.strictfp_("")).append(getTemplateImg())
                .append(ExtractDelDto.float_("")).toString();
    }
}
