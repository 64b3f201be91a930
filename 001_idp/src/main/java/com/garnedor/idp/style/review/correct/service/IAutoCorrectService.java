package com.garnedor.idp.style.review.correct.service;

import com.garnedor.idp.style.entity.vo.DocCorrect;

/**
 * 自动纠错服务接口类
 */
public interface IAutoCorrectService {


	/**
	 * Word文件自动纠错
	 * @param docCorrect
	 * @return
	 */
	public String wordCorrect(DocCorrect docCorrect);


}
