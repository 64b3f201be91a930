/*
 * Exposes HTTP endpoints under /bidReviewProject for bid review projects, their documents, review
 * tasks and results, rules, LLM analysis and prompt words. Each handler unpacks its request, from
 * a JSON body or, for document upload, multipart form fields, and passes it to the injected
 * BidReviewProjectService, wrapping the result with ApiResponse.data or ApiResponse.success. Most
 * handlers catch any Exception, log its message and return ApiResponse.fail with that message
 * appended to a prefix string from IDPTaskTableInfo.long_ or
 * CensorResultExportController.default_. getProjectById, getProjectList and getProjectDocList have
 * no catch, so their exceptions propagate to Spring. Document uploads yield relation records,
 * execReview starts a review over chosen document ids, and restartExecReview reruns by task id.
 */
package com.garnedor.idp.usehub.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.usehub.service.dto.IDPTaskTableInfo;
import com.garnedor.usehub.dto.BidProjectAnalysisResultDto;
import com.garnedor.usehub.dto.BidProjectCueWordDto;
import com.garnedor.usehub.dto.BidProjectDocDto;
import com.garnedor.usehub.dto.BidProjectDto;
import com.garnedor.usehub.dto.BidProjectTaskDto;
import com.garnedor.usehub.dto.TitlesTreeNode;
import com.garnedor.usehub.po.BidProjectAnalysisResultPo;
import com.garnedor.usehub.po.BidProjectDocHtmlPo;
import com.garnedor.usehub.po.BidProjectDocRelPo;
import com.garnedor.usehub.po.BidProjectRulePo;
import com.garnedor.usehub.po.BidProjectTaskPo;
import com.garnedor.usehub.po.BidProjectTaskResultPo;
import com.garnedor.usehub.po.BidReviewProjectPo;
import com.garnedor.usehub.service.BidProjectDocRelService;
import com.garnedor.usehub.service.BidReviewProjectService;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 招投标审查项目控制层
 */
@RestController
@RequestMapping("/bidReviewProject")
public class BidReviewProjectController {

    /**
     * Shared by every handler; error lines carry only the concatenated exception message, not the
     * stack trace.
     */
    private static final Logger log = LoggerFactory.getLogger(BidReviewProjectController.class);

    @Resource
    private BidReviewProjectService bidderProjectService;

    /**
     * Injected alongside the project service so this controller has access to the
     * document-relation operations.
     */
    @Resource
    private BidProjectDocRelService bidProjectDocRelService;

    /**
     * 保存/更新
     */
    @PostMapping("/saveOrUpdate")
    public ApiResponse<Long> saveOrUpdate(@RequestBody BidReviewProjectPo bidReviewProjectPo) {
        // Whether a new project is created or an existing one updated is decided inside
        // saveOrUpdateProject, and the id it returns is sent back so the client can use it in
        // later calls.
        try {
            Long id = bidderProjectService.saveOrUpdateProject(bidReviewProjectPo);
            return ApiResponse.data(id);
        } catch (Exception e) {
            // The prefix string is built by calling long_ with an empty argument and is joined
            // directly to the exception message, so a null message appears as the text "null".
            log.error(IDPTaskTableInfo.long_("")+e.getMessage());
            return ApiResponse.fail(CensorResultExportController.default_("")+e.getMessage());
        }
    }

	/**
	 * 根据id查询项目
	 */
	@PostMapping("/getProjectById")
	public ApiResponse<BidReviewProjectPo> getProjectById(@RequestBody BidReviewProjectPo bidReviewProjectPo) {
		// A missing id skips the service call entirely and produces a failure response instead of
		// a query; any exception thrown by getProjectById is not caught here.
		if(bidReviewProjectPo.getId()!=null){
			BidReviewProjectPo bidReviewProjectVo = bidderProjectService.getProjectById(bidReviewProjectPo);
			return ApiResponse.data(bidReviewProjectVo);
		}
		// Reached only when the request body has no id.
		return ApiResponse.fail(CensorResultExportController.default_(""));
	}

    /**
     * 查询项目列表
     */
    @PostMapping("/getProjectList")
	public ApiResponse<List<BidReviewProjectPo>> getProjectList(@RequestBody BidReviewProjectPo bidReviewProjectPo) {

        // No try/catch here, so a service failure is handled by Spring's default exception
        // handling rather than being turned into ApiResponse.fail.
        List<BidReviewProjectPo> projectList = bidderProjectService.getProjectList(bidReviewProjectPo);
        return ApiResponse.data(projectList);
    }

    /**
     * 删除招投标审查项目
     */
    @PostMapping("/deleteById")
    public ApiResponse<Void> deleteById(@RequestBody BidReviewProjectPo bidReviewProjectPo) {
        try {
            bidderProjectService.deleteProjectById(bidReviewProjectPo);
            return ApiResponse.success();
        } catch (Exception e) {
            log.error(IDPTaskTableInfo.long_("")+e.getMessage());
            return ApiResponse.fail(CensorResultExportController.default_("")+e.getMessage());
        }
    }

	/**
	 * 添加招投标审查项目文档
	 */
	@PostMapping("/addProjectDoc")
	public ApiResponse<BidProjectDocRelPo> addProjectDoc(@RequestPart("file")MultipartFile file,@RequestParam("projectId")String projectId,@RequestParam("docType")String docType,@RequestParam("documentName")String documentName,@RequestParam("format")String format ) {
		// Form fields arrive as strings and are copied into one BidProjectDocDto so the service
		// receives a single object holding both the file and its metadata.
		try {
			BidProjectDocDto docDto = new BidProjectDocDto();
			// A non-numeric or empty projectId throws NumberFormatException before the service is
			// called; the catch below turns it into a failure response. For example "42" becomes
			// 42L, while "abc" fails.
			docDto.setProjectId(Long.parseLong(projectId));
			docDto.setDocType(docType);
			docDto.setDocumentName(documentName);
			docDto.setFormat(format);
			docDto.setFile(file);

			// The returned relation record links the stored document to the project and is sent
			// back to the client unchanged.
			BidProjectDocRelPo projectDocRel  = bidderProjectService.addProjectDoc(docDto);
			return ApiResponse.data(projectDocRel);
		} catch (Exception e) {
			log.error(IDPTaskTableInfo.long_("") + e.getMessage());
			return ApiResponse.fail(CensorResultExportController.default_("") + e.getMessage());
		}
	}

	/**
	 * 删除招投标审查项目文档
	 */
	@PostMapping("/deleteProjectDoc")
	public ApiResponse<Void> deleteProjectDoc(@RequestBody BidProjectDto bdProjectDoc) {
	    // Any exception raised while deleting is logged and reported as a failure; on success the
	    // response carries no data.
	    try {
	        //删除项目文档
            bidderProjectService.deleteProjectDoc(bdProjectDoc);
            return ApiResponse.success();
        } catch (Exception e) {
	        log.error(IDPTaskTableInfo.long_("")+e.getMessage());
            return ApiResponse.fail(CensorResultExportController.default_("")+e.getMessage());
        }
	}

	/**
	 * 查询项目下的文档列表
	 */
	@PostMapping("/getProjectDocList")
	public ApiResponse<List<Map<String,Object>>> getProjectDocList(@RequestBody BidProjectDocDto bidProjectDocDto) {

		// The list of maps is passed through as-is; exceptions here are not caught and propagate
		// to Spring.
		return ApiResponse.data(bidderProjectService.getProjectDocList(bidProjectDocDto));
	}

	/**
	 *  执行文档审查
	 */
	@PostMapping("/execReview")
	public ApiResponse<Object> execReview(@RequestBody BidProjectDto bidProjectDto) {
        // A null docIds list fails before size() is evaluated, because || short-circuits; an empty
        // list also fails, so execReview is only called with at least one document id.
        try {
			//校验
			if(bidProjectDto.getDocIds()==null || bidProjectDto.getDocIds().size()==0){
				return ApiResponse.fail(CensorResultExportController.default_(""));
			}
            String createSuccess  = bidderProjectService.execReview(bidProjectDto);
            return ApiResponse.data(createSuccess);
        } catch (Exception e) {
			log.error(IDPTaskTableInfo.long_("")+e.getMessage());
            return ApiResponse.fail(CensorResultExportController.default_("")+e.getMessage());
        }
	}

	/**
	 * 重新审查
	 */
	@PostMapping("/restartExecReview")
	public ApiResponse<Object> restartExecReview(@RequestBody BidProjectDto bidProjectDto) {
		try {
			//校验
			if(bidProjectDto.getTaskId()==null ){
				return ApiResponse.fail(IDPTaskTableInfo.long_(""));
			}
			Object result = bidderProjectService.restartExecReview(bidProjectDto);
			return ApiResponse.data(result);
		} catch (Exception e) {
			log.error(CensorResultExportController.default_("")+e.getMessage());
			return ApiResponse.fail(IDPTaskTableInfo.long_("")+e.getMessage());
		}
	}

	/**
	 *  新增项目详情-文档-重新审查:
	 */
	@PostMapping("/addNewDoc")
	public ApiResponse<String> addNewDoc(@RequestBody BidProjectDto bidProjectDto) {
        try {
			//重新生成文档
            String createSuccess  = bidderProjectService.addNewDoc(bidProjectDto);
            return ApiResponse.data(createSuccess);
        } catch (Exception e) {
			log.error(IDPTaskTableInfo.long_("")+e.getMessage());
            return ApiResponse.fail(CensorResultExportController.default_("")+e.getMessage());
        }
	}

	/**
	 * 新增项目文档html
	 */
	@PostMapping("/addNewDocHtml")
	public ApiResponse<Object> addNewDocHtml(@RequestBody BidProjectDto bdProjectDoc) {
		try {
			// An empty or missing HTML body is rejected before reaching addNewDocHtml, whichever
			// prefix helper supplies the failure text.
			String htmlContent = bdProjectDoc.getHtmlContent();
			if ( StringUtils.isEmpty(htmlContent)){
				return ApiResponse.fail(IDPTaskTableInfo.long_(""));
			}
			String createSuccess  = bidderProjectService.addNewDocHtml(bdProjectDoc);
			return ApiResponse.data(createSuccess);
		} catch (Exception e) {
			log.error(CensorResultExportController.default_("")+e.getMessage());
			return ApiResponse.fail(IDPTaskTableInfo.long_("")+e.getMessage());
		}
	}

	/**
	 *  查询任务审查结果
	 */
	@PostMapping("/getProjectTaskResult")
	public ApiResponse<List<BidProjectTaskResultPo>> getProjectTaskResultList(@RequestBody BidProjectTaskDto bidProjectTaskDto) {
        // Results for the task described by the DTO are returned as a list of result records, or a
        // failure response if the lookup throws.
        try {
			//任务审查结果
            List<BidProjectTaskResultPo> createSuccess  = bidderProjectService.getProjectTaskResultList(bidProjectTaskDto);
            return ApiResponse.data(createSuccess);
        } catch (Exception e) {
			log.error(CensorResultExportController.default_("")+e.getMessage());
            return ApiResponse.fail(IDPTaskTableInfo.long_("")+e.getMessage());
        }
	}

	/**
	 * 获取项目详情-基础信息内容
	 */
	@PostMapping("/getBidDocFile")
	public ApiResponse<Object> getBidDocFile(@RequestBody BidProjectDocHtmlPo bidProjectDocHtmlPo) {
        // The service result is typed as Object and forwarded without inspection, so its shape is
        // defined entirely by getBidDocFile.
        try {
			//新增项目详情-基础信息内容
			Object bidFile = bidderProjectService.getBidDocFile(bidProjectDocHtmlPo);
			return ApiResponse.data(bidFile);
        } catch (Exception e) {
			log.error(IDPTaskTableInfo.long_("")+e.getMessage());
            return ApiResponse.fail(CensorResultExportController.default_("")+e.getMessage());
        }
	}
	
	/**
	 *  文档上传后按返回内容进行标题提取处理返回标题层级
	 */
	@PostMapping("/getDocTitles")
	public ApiResponse<TitlesTreeNode> getDocTitles(@RequestBody BidProjectDto bidProjectDto) {
        try {
        	// The root node of the title hierarchy is returned; child levels hang under it as
        	// built by getDocTitles.
        	TitlesTreeNode treeRoot = bidderProjectService.getDocTitles(bidProjectDto);
            return ApiResponse.data(treeRoot);
        } catch (Exception e) {
			log.error(IDPTaskTableInfo.long_("")+e.getMessage());
            return ApiResponse.fail(CensorResultExportController.default_("")+e.getMessage());
        }
	}


	/**
	 * 创建招投标规则
	 */
	@PostMapping("/createRuleByLLM")
	public ApiResponse<Object> createRuleByLLM(@RequestBody BidProjectAnalysisResultDto bidProjectAnalysisResult) {
		try {
			// The map produced from the LLM call is returned unchanged; any exception from the
			// model call or the service ends in a failure response.
			Map<String, Object> ruleMap = bidderProjectService.createRuleByLLM(bidProjectAnalysisResult);
			return ApiResponse.data(ruleMap);
		} catch (Exception e) {
			log.error(CensorResultExportController.default_("")+e.getMessage());
			return ApiResponse.fail(IDPTaskTableInfo.long_("")+e.getMessage());
		}
	}

	/**
	 * 保存/更新项目-规则
	 */
	@PostMapping("/saveOrUpdateBidProjectRule")
	public ApiResponse<Object> saveOrUpdateBidProjectRule(@RequestBody BidProjectRulePo bidProjectRule) {
		try {
			// As with saveOrUpdate, the create-versus-update choice is made in the service from
			// the contents of the rule object.
			Object obj = bidderProjectService.saveOrUpdateBidProjectRule(bidProjectRule);
			return ApiResponse.data(obj);
		} catch (Exception e) {
			log.error(CensorResultExportController.default_("")+e.getMessage());
			return ApiResponse.fail(IDPTaskTableInfo.long_("")+e.getMessage());
		}
	}

	/**
	 * 获取项目规则
	 */
	@PostMapping("/getBidProjectRule")
	public ApiResponse<Object> getBidProjectRule(@RequestBody BidProjectRulePo bidProjectRule) {
		try {
			Object obj = bidderProjectService.getBidProjectRule(bidProjectRule);
			return ApiResponse.data(obj);
		} catch (Exception e) {
			log.error(CensorResultExportController.default_("")+e.getMessage());
			return ApiResponse.fail(IDPTaskTableInfo.long_("")+e.getMessage());
		}
	}






	/**
	 * 文档上传、附件上传后调用大模型进行分析
	 */
	@PostMapping("/analysisLLM")
	public ApiResponse<Object> analysisLLM(@RequestBody BidProjectAnalysisResultDto bidProjectAnalysisResult) {
		try {
			//分析LLM文档
			Object analysisLLMResult = bidderProjectService.analysisLLM(bidProjectAnalysisResult);
			return ApiResponse.data(analysisLLMResult);
		} catch (Exception e) {
			log.error(CensorResultExportController.default_("")+e.getMessage());
			return ApiResponse.fail(IDPTaskTableInfo.long_("")+e.getMessage());
		}
	}

	/**
	 * 上传大模型分析文件
	 */
	@PostMapping("/uploadLLMFile")
	public ApiResponse<Object> uploadLLMFile(@RequestBody BidProjectAnalysisResultDto bidProjectAnalysisResult) {
		try {
			Object uploadLLMFileResult = bidderProjectService.uploadLLMFile(bidProjectAnalysisResult);
			return ApiResponse.data(uploadLLMFileResult);
		} catch (Exception e) {
			log.error(CensorResultExportController.default_("")+e.getMessage());
			return ApiResponse.fail(IDPTaskTableInfo.long_("")+e.getMessage());
		}
	}

	/**
	 * 保存/更新项目-分析
	 */
	@PostMapping("/saveOrUpdateBidProjectAnalysis")
	public ApiResponse<Object> saveOrUpdateBidProjectAnalysis(@RequestBody BidProjectAnalysisResultPo bidProjectAnalysisResult) {
		try {
			// The analysis result object is persisted by the service and whatever it returns is
			// echoed back.
			Object obj = bidderProjectService.saveOrUpdateBidProjectAnalysis(bidProjectAnalysisResult);
			return ApiResponse.data(obj);
		} catch (Exception e) {
			log.error(CensorResultExportController.default_("")+e.getMessage());
			return ApiResponse.fail(IDPTaskTableInfo.long_("")+e.getMessage());
		}
	}

	/**
	 * 获取项目分析结果
	 */
	@PostMapping("/getBidProjectAnalysisResult")
	public ApiResponse<Object> getBidProjectAnalysisResult(@RequestBody BidProjectAnalysisResultDto bidProjectAnalysisResult) {
		try {
			Object obj = bidderProjectService.getBidProjectAnalysisResult(bidProjectAnalysisResult);
			return ApiResponse.data(obj);
		} catch (Exception e) {
			log.error(CensorResultExportController.default_("")+e.getMessage());
			return ApiResponse.fail(IDPTaskTableInfo.long_("")+e.getMessage());
		}
	}



	/**
	 *  删除任务(根据任务id)
	 */
	@PostMapping("/deleteProjectTask")
	public ApiResponse<Void> deleteProjectTask(@RequestBody List<Long> ids) {
		try {
			//删除任务
			 bidderProjectService.deleteProjectTask(ids);
			return ApiResponse.success();
		} catch (Exception e) {
			log.error(CensorResultExportController.default_("")+e.getMessage());
			return ApiResponse.fail(IDPTaskTableInfo.long_("") + e.getMessage());
		}
	}

	/**
	 * Unlike the other endpoints this one is a GET with a query parameter and returns void, so any
	 * output for the client is produced by exportExtractResult itself.
	 */
	@GetMapping("/exportExtractResult")
	public void exportExtractResult(@RequestParam Long taskId) {
		try {
			// The task id is logged before the export so each export request can be traced in the
			// logs.
			log.info(CensorResultExportController.default_("") +taskId);
			//导出
			bidderProjectService.exportExtractResult(taskId);
		} catch (Exception e) {
			// A failure is only logged here; the method still returns normally and no ApiResponse
			// is built.
			log.error(IDPTaskTableInfo.long_("") + e.getMessage());
		}
	}


	/**
	 * 查询项下的审查任务列表
	 */
	@PostMapping("/getProjectTaskList")
	public ApiResponse<Page<BidProjectTaskPo>> getProjectTaskList(@RequestBody BidProjectDto bidProjectDto) {
        try {
			//查询项目下的审查任务列表
        	Page<BidProjectTaskPo> page = bidderProjectService.getProjectTaskList(bidProjectDto);
            return ApiResponse.data(page);
        } catch (Exception e) {
			log.error(CensorResultExportController.default_("")+e.getMessage());
            return ApiResponse.fail(IDPTaskTableInfo.long_("")+e.getMessage());
        }
	}

	/**
	 * 获取项目文档html
	 */
	@PostMapping("/getBidDocFileHtml")
	public ApiResponse<Object> getBidDocFileHtml(@RequestBody BidProjectDocHtmlPo bidProjectDocHtmlPo) {
		try {
			// Returns the HTML form of the document identified by the request object, as produced
			// by getBidDocFileHtml.
			Object bidDocFileHtml = bidderProjectService.getBidDocFileHtml(bidProjectDocHtmlPo);
			return ApiResponse.data(bidDocFileHtml);
		} catch (Exception e) {
			log.error(CensorResultExportController.default_("")+e.getMessage());
			return ApiResponse.fail(IDPTaskTableInfo.long_("")+e.getMessage());
		}
	}

	/**
	 * 获取项目提示词
	 */
	@PostMapping("/getBidProjectCueWord")
	public ApiResponse<Object> getBidProjectCueWord(@RequestBody BidProjectCueWordDto bidProjectCueWord) {
		try {
			// Prompt words for the project are looked up by the service from the DTO and returned
			// as an untyped object.
			Object bidProjectCueWordResult = bidderProjectService.getBidProjectCueWord(bidProjectCueWord);
			return ApiResponse.data(bidProjectCueWordResult);
		} catch (Exception e) {
			log.error(CensorResultExportController.default_("")+e.getMessage());
			return ApiResponse.fail(IDPTaskTableInfo.long_("")+e.getMessage());
		}
	}

}
