/*
 * Spring-managed subclass of AbstractAppendixTableExtract that adds no logic of its own; it only
 * passes the string from ProgerssBarController.catch_("") to its parent constructor.
 */
package com.garnedor.idp.style.review.review.extract.appendix;

import com.garnedor.idp.style.progressbar.controller.ProgerssBarController;

import org.springframework.stereotype.Service;

/**
 * @description: 附录表格提取
 */
@Service
public class AppendixTableExtract extends AbstractAppendixTableExtract{
    public AppendixTableExtract() {
        super(ProgerssBarController.catch_(""));
    }
}
