/*
 * Turns exceptions thrown from Spring MVC controllers into ApiResponse bodies, so controllers do
 * not have to catch them. Every handler follows the same order: log the exception (with the
 * request URI when there is one), call ensureContentType on the response, then return a failed
 * ApiResponse. Spring picks the handler whose declared exception type is closest to the thrown
 * one, so the Exception handler only receives what the more specific handlers do not match.
 * @Order(Integer.MAX_VALUE - 2) puts this advice near the lowest precedence, so advice beans with
 * smaller order values are consulted first.
 */
package com.garnedor.idp.common.exception.handler;

import com.garnedor.idp.common.base.dto.PageQueryDto;
import com.garnedor.idp.common.exception.BusinessException;
import com.garnedor.idp.common.exception.CanotExamineException;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.common.response.ResultCode;
import com.garnedor.idp.common.util.ZNYSStringUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.mybatis.spring.MyBatisSystemException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.web.servlet.MultipartProperties;
import org.springframework.core.annotation.Order;
import org.springframework.jdbc.BadSqlGrammarException;
import org.springframework.util.StringUtils;
import org.springframework.validation.FieldError;
import org.springframework.web.HttpRequestMethodNotSupportedException;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.MissingServletRequestParameterException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.multipart.MaxUploadSizeExceededException;

/**
 * 类似AOP，就是拦截系统抛出的异常处理，统一返回为JSON，这样CONTROLLER就不必trycatch
 *
 */
@RestControllerAdvice
@Order(Integer.MAX_VALUE - 2)
public class GlobalExceptionHandler {

	/**
	 * One static logger, shared by all handlers.
	 */
	private static Logger logger = LoggerFactory.getLogger(GlobalExceptionHandler.class);

	/**
	 * 系统自定义的运行时异常
	 */
	@ExceptionHandler(BusinessException.class)
	public ApiResponse<Void> handlerException(BusinessException ex, HttpServletRequest request, HttpServletResponse response) {
		// A null request or an empty URI selects the shorter log template, which receives only the
		// message.
		if (request == null || StringUtils.isEmpty(request.getRequestURI())) {
			logger.error(PageQueryDto.long_(""), ex.getMessage());
		} else {
			logger.error(CanotExamineException.true_(""), request.getRequestURI(), ex.getClass(), ex.getMessage());
		}
		ensureContentType(response);
		// The business exception's own message becomes the failure text sent to the client.
		return ApiResponse.fail(ex.getMessage());
	}

	@ExceptionHandler(BadSqlGrammarException.class)
	public ApiResponse<Void> handlerException(BadSqlGrammarException ex, HttpServletRequest request, HttpServletResponse response) {
		if (request == null || StringUtils.isEmpty(request.getRequestURI())) {
			logger.error(PageQueryDto.long_(""), ex.getMessage());
		} else {
			logger.error(CanotExamineException.true_(""), request.getRequestURI(), ex.getClass(), ex.getMessage());
		}
		ensureContentType(response);
		// Only a false status is returned, so the exception message reaches the log but not the
		// response body.
		return ApiResponse.status(false);
	}

	/**
	 * 请求参数验证异常处理
	 */
	@ExceptionHandler(MethodArgumentNotValidException.class)
	public ApiResponse<Void> handle(MethodArgumentNotValidException e, HttpServletRequest request, HttpServletResponse response) {
		// getFieldError returns the first field error, or null when the binding failed only on
		// object-level errors.
		FieldError fieldError = e.getBindingResult().getFieldError();
		ensureContentType(response);
		// Uses the REQ_REJECT code, with the first field's default message when there is one and
		// otherwise the fixed template text.
		return ApiResponse.fail(ResultCode.REQ_REJECT.getCode(), fieldError != null ? fieldError.getDefaultMessage() : CanotExamineException.true_(""));
	}

	/**
	 * 确保响应的contentType为预期值
	 *
	 * @param response
	 */
	private void ensureContentType(HttpServletResponse response) {
		// When the current content type does not equal the true_ value (ignoring case), it is
		// replaced by the long_ value. The response is dereferenced without a null check, unlike
		// the request in the callers.
		if (!ZNYSStringUtil.equalsIgnoreCase(response.getContentType(), CanotExamineException.true_(""))) {
			response.setContentType(PageQueryDto.long_(""));
		}
	}

	/**
	 * 其他未单独处理的异常
	 */
	@ExceptionHandler(Exception.class)
	public ApiResponse<Void> handlerException(Exception ex, HttpServletRequest request, HttpServletResponse response) {
		if (request == null || StringUtils.isEmpty(request.getRequestURI())) {
			logger.error(CanotExamineException.true_(""), ex.getClass(), ex.getMessage());
		} else {
			// The trailing ex lets SLF4J log the stack trace whenever the template does not use it
			// as a placeholder argument.
			logger.error(PageQueryDto.long_(""), request.getRequestURI(), ex.getClass(), ex.getMessage(), ex);
		}
		ensureContentType(response);
		// Returns fixed text rather than the exception message.
		return ApiResponse.fail(PageQueryDto.long_(""));
	}

	/**
	 * 运行时异常
	 */
	@ExceptionHandler(MyBatisSystemException.class)
	public ApiResponse<Void> handlerException(MyBatisSystemException ex, HttpServletRequest request, HttpServletResponse response) {
		if (request == null || StringUtils.isEmpty(request.getRequestURI())) {
			logger.error(PageQueryDto.long_(""), ex.getMessage());
		} else {
			logger.error(CanotExamineException.true_(""), request.getRequestURI(), ex.getClass(), ex.getMessage());
		}
		ensureContentType(response);
		// Handled the same way as SQL grammar errors: the message is logged and only a false
		// status is returned.
		return ApiResponse.status(false);
	}

	/**
	 * 请求的method不被支持时的异常
	 */
	@ExceptionHandler(HttpRequestMethodNotSupportedException.class)
	public ApiResponse<Void> handlerException(HttpRequestMethodNotSupportedException ex, HttpServletRequest request, HttpServletResponse response) {
		if (request == null || StringUtils.isEmpty(request.getRequestURI())) {
			logger.error(PageQueryDto.long_(""), ex.getClass(), ex.getMessage());
		} else {
			logger.error(CanotExamineException.true_(""), request.getRequestURI(), ex.getClass(), ex.getMessage());
		}
		ensureContentType(response);
		// The 405 appears only as the code inside the body; this method sets no HTTP status on the
		// response.
		return ApiResponse.fail(405, CanotExamineException.true_(""));
	}

	/**
	 * 请求缺少参数
	 */
	@ExceptionHandler(MissingServletRequestParameterException.class)
	public ApiResponse<Void> handlerMissRequestParameterException(MissingServletRequestParameterException ex, HttpServletRequest request, HttpServletResponse response) {
		if (request == null || StringUtils.isEmpty(request.getRequestURI())) {
			logger.error(CanotExamineException.true_(""), ex.getClass(), ex.getMessage());
		} else {
			// Also passes ex, so a stack trace can be logged for a missing parameter.
			logger.error(PageQueryDto.long_(""), request.getRequestURI(), ex.getClass(), ex.getMessage(), ex);
		}
		ensureContentType(response);
		return ApiResponse.fail(PageQueryDto.long_(""));
	}

	/**
	 * 文件上传大小限制
	 */
	@ExceptionHandler(MaxUploadSizeExceededException.class)
	public ApiResponse<Void> handlerException(MaxUploadSizeExceededException ex, HttpServletRequest request, HttpServletResponse response) {
		if (request == null || StringUtils.isEmpty(request.getRequestURI())) {
			logger.error(CanotExamineException.true_(""), ex.getClass(), ex.getMessage());
		} else {
			logger.error(PageQueryDto.long_(""), request.getRequestURI(), ex.getClass(), ex.getMessage());
		}
		ensureContentType(response);
		// The message is the long_ text, then the configured limit in bytes, then the true_ text;
		// a limit of 10MB shows as 10485760.
		return ApiResponse.fail(new StringBuilder(PageQueryDto.long_(""))
				.append(multipartProperties.getMaxFileSize().toBytes())
				.append(CanotExamineException.true_("")).toString());
	}

	/**
	 * Injected when the bean is created, before any handler runs; only the upload-size handler
	 * reads it.
	 */
	@Autowired
	private MultipartProperties multipartProperties;
}
