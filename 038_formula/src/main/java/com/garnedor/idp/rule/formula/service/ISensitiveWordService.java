package com.garnedor.idp.rule.formula.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.rule.formula.entity.po.SensitiveWordPo;

import java.util.List;

/**
 * <p>
 * 敏感词表 服务类
 * </p>
 *
 */
public interface ISensitiveWordService extends IService<SensitiveWordPo> {

    /**
     * 校验敏感词
     */
    boolean containsSensitiveWord(String word);

    /**
     * 重新加载敏感词库
     */
    void reloadWordLibrary();

    /**
     * 查找文本中的全部敏感词
     */
    List<String> findAllSensitiveWords(String word);
}
