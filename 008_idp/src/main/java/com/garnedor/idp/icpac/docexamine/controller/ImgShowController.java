/*
 * Serves the /img endpoint for any HTTP method, handing both required parameters unchanged to
 * ImgShowService, which fills the response.
 */
package com.garnedor.idp.icpac.docexamine.controller;

import com.garnedor.idp.icpac.docexamine.service.ImgShowService;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import lombok.extern.slf4j.Slf4j;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Slf4j
public class ImgShowController {

    @Resource
    private ImgShowService service;

    /**
     * 前端展示word中的图片
     * @param response
     * @param dir
     * @param fileName
     */
    @RequestMapping(value = "/img")
    public void showImg(HttpServletResponse response, @RequestParam(value = "dir") String dir,
                        @RequestParam(value = "fileName") String fileName) {
        // The parameter names match the dir and fileName keys in the references the image managers
        // return. If either is missing, Spring rejects the request before this runs.
        service.getShowImg(response, dir, fileName);
    }
}
