package com.garnedor.idp.style.hook;

import org.springframework.stereotype.Service;

/**
 *文件审查前置钩子，提供文件扩展
 */
@Service
public class StyleReviewHookService implements IStyleReviewHook {
}
