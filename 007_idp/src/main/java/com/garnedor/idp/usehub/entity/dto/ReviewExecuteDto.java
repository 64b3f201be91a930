/*
 * Carries the inputs for one review run: scene and task IDs, uploaded files or their IDs and
 * types, and JSON form data, with a hand-written toString.
 */
package com.garnedor.idp.usehub.entity.dto;

import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.usehub.controller.ReviewController;
import com.garnedor.idp.usehub.util.ResultParseUtil;

import java.util.List;

import lombok.Data;
import org.springframework.web.multipart.MultipartFile;

@Data
public class ReviewExecuteDto {
    private Long sceneId;  //场景ID
    private String taskId;  //任务ID
    private List<MultipartFile> files;  //文件列表
    private List<String> fileIds;  //文件ID列表
    private List<String> fileTypes;  //文件类型列表
    private JSONObject formData; //表单数据

    // Labels come from the project's string decoders
    @Override
    public String toString() {
        // Inserting at index 0 of an empty builder acts like an append; null fields print as
        // "null" instead of failing.
        return new StringBuilder().insert(0, ResultParseUtil.package_(""))
                .append(getSceneId()).append(ReviewController.finally_(""))
                .append(getTaskId()).append(ResultParseUtil.package_("")).append(getFiles())
                .append(ReviewController.finally_("")).append(getFileIds())
                .append(ResultParseUtil.package_("")).append(getFileTypes())
                .append(ReviewController.finally_("")).append(getFormData())
                .append(ResultParseUtil.package_("")).toString();
    }
}
