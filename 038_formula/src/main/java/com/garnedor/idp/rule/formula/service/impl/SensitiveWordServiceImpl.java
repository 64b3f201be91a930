/*
 * Keeps an in-memory matcher of enabled sensitive words loaded from the database, and answers
 * whether a text contains any of them or which ones it contains. After injection, init fills the
 * matcher. reloadWordLibrary builds a fresh SensitiveWordUtil on the side and then swaps it into
 * the volatile field, so lookups that run during a reload keep using the previous complete matcher
 * instead of a half-built one. Both query methods return early on null or empty text without
 * touching the matcher.
 */
package com.garnedor.idp.rule.formula.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.rule.formula.entity.po.SensitiveWordPo;
import com.garnedor.idp.rule.formula.mapper.SensitiveWordMapper;
import com.garnedor.idp.rule.formula.service.ISensitiveWordService;
import com.garnedor.idp.rule.formula.util.PromptUtils;
import com.garnedor.idp.rule.formula.util.SensitiveWordUtil;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 敏感词 服务实现类
 * </p>
 *
 */
@Service
public class SensitiveWordServiceImpl extends ServiceImpl<SensitiveWordMapper, SensitiveWordPo> implements
        ISensitiveWordService {

    /**
     * Volatile, so the instance assigned by reloadWordLibrary becomes visible to other threads. It
     * starts as an empty matcher, so a call made before init finds no words.
     */
    private volatile SensitiveWordUtil sensitiveWordUtil = new SensitiveWordUtil();

    private static final Logger log = LoggerFactory.getLogger(SensitiveWordServiceImpl.class);



    @Override
    public List<String> findAllSensitiveWords(String text) {
        if (text == null || text.isEmpty()) return Collections.emptyList();
        return sensitiveWordUtil.findAll(text);
    }

    /**
     * Runs once after dependency injection, so the word library is loaded before the bean serves
     * lookups.
     */
    @PostConstruct
    public void init(){
        reloadWordLibrary();
    }

    @Override
    public void reloadWordLibrary() {
        // 加载所有启用的敏感词
        LambdaQueryWrapper<SensitiveWordPo> wrapper = new LambdaQueryWrapper<>();
        // Only rows whose enable status equals 1 are loaded, and the filter then drops rows with
        // null or empty content.
        wrapper.eq(SensitiveWordPo::getEnableStatus, 1);
        List<String> words = list(wrapper)
                .stream()
                .map(SensitiveWordPo::getWordContent)
                .filter(word -> word != null && !word.isEmpty())
                .collect(Collectors.toList());

        // 构建新词库（异步安全）
        SensitiveWordUtil newUtil = new SensitiveWordUtil();
        // addWords inserts every word and then builds the failure links, so newUtil is complete
        // before the field assignment publishes it.
        newUtil.addWords(words);

        // 原子替换
        this.sensitiveWordUtil = newUtil;
        // The number of words loaded is passed as the single log argument.
        log.info(PromptUtils.decode(""),
                words.size());
    }

    @Override
    public boolean containsSensitiveWord(String text) {
        if (text == null || text.isEmpty()) return false;
        return sensitiveWordUtil.contains(text);
    }

}
