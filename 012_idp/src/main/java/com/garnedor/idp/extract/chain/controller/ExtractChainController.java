/*
 * Exposes HTTP endpoints under /extract/chain for editing, checking, saving and running extraction
 * chains. Most endpoints forward to IExtractChainService and wrap the result in
 * ApiResponse.success. getComponents instead reads the static ChainComponentContainer. execute is
 * the only endpoint that builds state itself: it loads the bytes of every file listed by the
 * chain's input nodes into a SimpleExtraceContext and hands that context, together with the chain
 * id, to IdpFlowExecutor.
 */
package com.garnedor.idp.extract.chain.controller;

import cn.hutool.core.util.StrUtil;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.extract.chain.container.ChainComponentContainer;
import com.garnedor.idp.extract.chain.context.SimpleExtraceContext;
import com.garnedor.idp.extract.chain.dto.CurrentExtractChain;
import com.garnedor.idp.extract.chain.dto.ExtractChain;
import com.garnedor.idp.extract.chain.dto.ExtractNode;
import com.garnedor.idp.extract.chain.dto.ResultDataCategory;
import com.garnedor.idp.extract.chain.entity.ComponentEntity;
import com.garnedor.idp.extract.chain.service.IExtractChainService;
import com.garnedor.idp.extract.chain.vo.ChainError;
import com.garnedor.idp.extract.domain.dto.ExtractChainNodeDto;
import com.garnedor.idp.flow.engine.IdpFlowExecutor;
import com.garnedor.idp.flow.engine.model.IdpFlowInstance;
import com.garnedor.idp.interf.DocInfoIoService;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.apache.ibatis.annotations.Param;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 抽取链接控制器
 *
 */
@RestController
@RequestMapping("/extract/chain")
public class ExtractChainController {

    @Resource
    private IdpFlowExecutor idpFlowExecutor;

    @Resource
    private IExtractChainService extractChainService;

    @Resource
    private DocInfoIoService docInfoIoService;

    /**
     * 执行抽取链接
     * @param id
     * @return
     */
    @GetMapping("/execute")
    public ApiResponse<IdpFlowInstance> execute(@RequestParam Long id) {
        SimpleExtraceContext context = new SimpleExtraceContext();
        // 输入节点的文件：输入数据为文件id，多个以逗号分隔
        for (ExtractNode node : extractChainService.getInputNode(id)) {
            List<FileBytesInfo> files = new ArrayList<>();
            // inputData is split on commas and trimmed, so "12, 7" loads file 12 and then file 7
            // in that order; a non-numeric id makes Long.valueOf throw NumberFormatException
            // before the flow is run.
            for (String fileId : StrUtil.splitTrim(node.getInputData(), ',')) {
                files.add(docInfoIoService.getFileBytesInfo(Long.valueOf(fileId)));
            }
            // The node id is both the map key and part of the DTO, so a second node with the same
            // id replaces the first entry.
            context.getNodeMap().put(node.getId(), new ExtractChainNodeDto(node.getId(), files));
        }
        // Only nodes that getInputNode selected by the file-bytes input type are in the context,
        // so other nodes receive nothing from here.
        return ApiResponse.success(idpFlowExecutor.execute(id, context));
    }

    /**
     * 获取抽取链接
     * @param id
     * @return
     */
    @GetMapping("/getExtractChain")
    public ApiResponse<ExtractChain> getExtractChain(@Param("id") Long id) {
        return ApiResponse.success(extractChainService.getExtractChain(id));
    }

    /**
     * 获取当前抽取链接的所有输入结果
     * @param extractChain
     * @return
     */
    @PostMapping("getInputCategory")
    public ApiResponse<List<ResultDataCategory>> getInputCategory(@RequestBody CurrentExtractChain extractChain) {
        return ApiResponse.success(extractChainService.getInputCategory(extractChain));
    }

    /**
     * 校验当前所有抽取链接是否可保存
     * @param extractChain
     * @return
     */
    @PostMapping("verify")
    public ApiResponse<List<ChainError>> verify(@RequestBody ExtractChain extractChain) {
        return ApiResponse.success(extractChainService.verify(extractChain));
    }

    /**
     * 获取所有的组件
     * @return
     */
    @GetMapping("/getComponents")
    public ApiResponse<List<ComponentEntity>> getComponents() {
        // The list comes from the static component registry, so it does not depend on any stored
        // chain.
        return ApiResponse.success(ChainComponentContainer.getComponentList());
    }

    /**
     * 保存
     * @param extractChain
     * @return
     */
    @PostMapping("/saveExtractChain")
    public ApiResponse<ExtractChain> saveExtractChain(@RequestBody ExtractChain extractChain) {
        // The response is the chain as re-read after saving, not the posted body, so categories in
        // it are the stored versions.
        return ApiResponse.success(extractChainService.saveExtractChain(extractChain));
    }

}
