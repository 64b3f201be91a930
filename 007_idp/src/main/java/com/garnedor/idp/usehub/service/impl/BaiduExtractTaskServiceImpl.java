/*
 * Manages extraction tasks that are sent to a remote HTTP service and stored through MyBatis-Plus.
 * Each remote call first gets a token from getAuthentication, which posts the configured client_id
 * and client_secret and reads one key from the JSON reply. createTask copies the upload to a temp
 * file, posts it with a template name and risk level, and saves a new row under the id from the
 * reply. checkResult posts a task id and writes status, duration and end time to the stored row.
 * selectList and deleteList work only on the local table.
 */
package com.garnedor.idp.usehub.service.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.common.entity.dto.DictSingle;
import com.garnedor.idp.common.entity.dto.DictTypeDto;
import com.garnedor.idp.common.service.IDictionaryService;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.usehub.config.CensorThreadPoolProperties;
import com.garnedor.idp.usehub.dao.mapper.BaiduExtractTaskMapper;
import com.garnedor.usehub.dto.BaiduExtractDto;
import com.garnedor.usehub.dto.BaiduTaskDto;
import com.garnedor.usehub.po.BaiduExtractTaskPo;
import com.garnedor.usehub.service.IBaiduExtractTaskService;

import java.io.File;
import java.io.IOException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * @description: 百度智能云提取任务service查询实现类
 **/
@Service
public class BaiduExtractTaskServiceImpl extends ServiceImpl<BaiduExtractTaskMapper, BaiduExtractTaskPo> implements IBaiduExtractTaskService {

    @Resource
    private IDictionaryService dictionaryService;

    private static final Logger log = LoggerFactory.getLogger(BaiduExtractTaskServiceImpl.class);

    /**
     * Injected from configuration and used only in the token request URL in getAuthentication.
     */
    @Value("${baiduKeys.apiKey}")
    private String client_id ;
    @Value("${baiduKeys.secretKey}")
    private String client_secret ;





    @Autowired
    BaiduExtractTaskMapper mapper;

    /**
     * One client is shared by every call, so its connection pool and threads are reused. It is
     * built with default settings, so OkHttp's default timeouts apply.
     */
    static final OkHttpClient HTTP_CLIENT = new OkHttpClient().newBuilder()
            .build();

    @Override
    public boolean checkResult(String taskId) {
        // A new token is fetched on every call. If that request fails, the default value from
        // getAuthentication goes into the URL below.
        String authentication = getAuthentication();
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(CensorThreadPoolProperties.try_(""), taskId)
                .build();
        Request request = new Request.Builder()
                .url(CensorThreadPoolProperties.try_("") + authentication)
                .method(CensorThreadPoolProperties.try_(""), body)
                .addHeader(CensorThreadPoolProperties.try_(""), CensorThreadPoolProperties.try_(""))
                .build();
        try (Response response = HTTP_CLIENT.newCall(request).execute();) {
            if(response.body() != null){
                String langText = response.body().string();
                Map<String,Object> langResult = JSON.parseObject(langText);
                // The row is updated only when the reply holds the checked key and its value
                // parses to 0. Any other reply falls through to false, and a non-numeric value
                // throws NumberFormatException, which the catch below handles.
                if(langResult.containsKey(CensorThreadPoolProperties.try_("")) && Integer.parseInt(langResult.get(CensorThreadPoolProperties.try_("")).toString()) == 0 ){
                    // If no stored row has this id, getById returns null and the setter throws, so
                    // the catch logs it and the method returns false.
                    BaiduExtractTaskPo taskPo = getById(taskId);
                    Map<String,Object> dataMap = JSON.parseObject(langResult.get(CensorThreadPoolProperties.try_("")).toString());
                    taskPo.setStatus(dataMap.get(CensorThreadPoolProperties.try_("")).toString());
                    taskPo.setDuration(dataMap.get(CensorThreadPoolProperties.try_("")).toString());
                    // End time is taken as the moment this check succeeded.
                    taskPo.setEndTime(LocalDateTime.now());
                    updateById(taskPo);
                    return true;
                }
            }

        } catch (Exception e) {
            log.error(CensorThreadPoolProperties.try_("") + e.getMessage());
        }
        return false;
    }

    @Override
    public Page<BaiduExtractTaskPo> selectList(BaiduTaskDto dto) {
        // current and size go straight from dto into the Page, which the mapper's paged query
        // fills with records and a total.
        Page<BaiduExtractTaskPo> page = new Page<>(dto.getCurrent(),dto.getSize());
        return  mapper.getPageList(page,dto);
    }

    @Override
    public boolean createTask(BaiduExtractDto dto) throws IOException {
        String fileName = dto.getFile().getOriginalFilename();
        String token = getAuthentication();
        // getName keeps only the last path segment of the client-supplied name as the temp-file
        // suffix. A null name gives a null suffix, for which createTempFile uses ".tmp".
        String tempSuffix = fileName == null ? null : new File(fileName).getName();
        // createTempFile and transferTo can throw IOException, which leaves the method before any
        // request is sent.
        File file = File.createTempFile(CensorThreadPoolProperties.try_(""), tempSuffix);
        dto.getFile().transferTo(file);
        RequestBody fileBody = dealMediaType(file, fileName);
        RequestBody param = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(CensorThreadPoolProperties.try_(""), fileName, fileBody)
                .addFormDataPart(CensorThreadPoolProperties.try_(""), dto.getTemplateName())
                .addFormDataPart(CensorThreadPoolProperties.try_(""), dto.getCommentRiskLevel() == null ? CensorThreadPoolProperties.try_("") : dto.getCommentRiskLevel())
                .build();
        //获取自定义模板名称项
        List<String> codes = new ArrayList<>();
        // Reads dictionary entries under one code. An entry whose value equals the template name
        // causes param to be rebuilt.
        codes.add(CensorThreadPoolProperties.try_(""));
        List<DictTypeDto> dictionaries = dictionaryService.getDictionary(codes);
        if (dictionaries != null && dictionaries.size() > 0) {
            List<DictSingle> dictSingles = null;
            for (DictTypeDto dictTypeDto : dictionaries) {
                dictSingles = dictTypeDto.getDict();
                for (DictSingle dictSingle : dictSingles) {
                    // The rebuilt body uses the same file, template name and risk-level values as
                    // the one above. break leaves only the inner loop, so other dictionary types
                    // are still scanned.
                    if (dictSingle.getValue().equals(dto.getTemplateName())) {
                        //有自定义的模板名称
                        param = new MultipartBody.Builder().setType(MultipartBody.FORM)
                                .addFormDataPart(CensorThreadPoolProperties.try_(""), fileName, fileBody)
                                .addFormDataPart(CensorThreadPoolProperties.try_(""), dto.getTemplateName())
                                .addFormDataPart(CensorThreadPoolProperties.try_(""),  dto.getCommentRiskLevel() == null ? CensorThreadPoolProperties.try_("") : dto.getCommentRiskLevel())
                                .build();
                        break;
                    }
                }
            }
        }
        Request request = new Request.Builder()
                .url(CensorThreadPoolProperties.try_("") + token)
                .method(CensorThreadPoolProperties.try_(""), param)
                .addHeader(CensorThreadPoolProperties.try_(""), CensorThreadPoolProperties.try_(""))
                .build();
        try (Response response = HTTP_CLIENT.newCall(request).execute();) {
            if(response.body() != null){
                String langText = response.body().string();
                log.info(CensorThreadPoolProperties.try_("") + langText);
                Map<String,Object> langResult = JSON.parseObject(langText);
                // An error reply is one whose checked key holds a non-null, non-empty value. It is
                // logged, the temp file is removed and false is returned without saving.
                if(langResult.containsKey(CensorThreadPoolProperties.try_("")) &&
                        langResult.get(CensorThreadPoolProperties.try_("")) != null &&
                        StringUtils.isNotEmpty(langResult.get(CensorThreadPoolProperties.try_("")).toString())) {
                    log.error(CensorThreadPoolProperties.try_("") + langResult.get(CensorThreadPoolProperties.try_("")));
                    if(file.exists()){
                        file.delete();
                    }
                    return false;
                }
                // Otherwise the data object is parsed. If it holds the id key, a new row is saved
                // with that id, the original file name, the template name and an initial status.
                if(langResult.containsKey(CensorThreadPoolProperties.try_("")) &&
                        langResult.get(CensorThreadPoolProperties.try_("")) != null) {
                    Map<String,Object> dataMap = JSON.parseObject(langResult.get(CensorThreadPoolProperties.try_("")).toString());
                    if(dataMap.containsKey(CensorThreadPoolProperties.try_(""))) {
                        BaiduExtractTaskPo po = new BaiduExtractTaskPo();
                        po.setId(dataMap.get(CensorThreadPoolProperties.try_("")).toString());
                        po.setFileName(fileName);
                        po.setTemplateName(dto.getTemplateName());
                        po.setStatus(CensorThreadPoolProperties.try_(""));
                        boolean saved = this.save(po);
                        if(file.exists()){
                            file.delete();
                        }
                        // Returns the outcome of the database save, not of the remote call.
                        return saved;
                    }
                }
            }

        } catch (Exception e) {
            // A failure in the call or the JSON parsing is logged, the temp file is removed, and
            // false is returned.
            log.error(CensorThreadPoolProperties.try_("") + e.getMessage());
            if(file.exists()){
                file.delete();
            }
            return false;
        }
        // Reached when the body is null or the reply has no data or id. The temp file is removed
        // and true is returned with no row saved.
        if(file.exists()){
            file.delete();
        }
        return true;
    }

    /**
     * 批量删除百度智能云提取任务
     * @param ids
     */
    @Override
    public boolean deleteList(List<String> ids) {
        // Deletes local rows only; no request is made to the remote service.
        return removeByIds(ids);
    }

    /**
     * 按文件名后缀选择上传文件的媒体类型
     * @param file
     * @param fileName
     * @return
     */
    public static RequestBody dealMediaType(File file, String fileName ) {
        MediaType defaultMediaType = MediaType.parse(CensorThreadPoolProperties.try_(""));
        MediaType suffixMediaType = MediaType.parse(CensorThreadPoolProperties.try_(""));
        // A name that does not end in the checked suffix gets the default media type. A name that
        // ends in it, or a null name, gets the suffix type.
        if (fileName != null && !fileName.endsWith(CensorThreadPoolProperties.try_(""))) {
            return RequestBody.create(defaultMediaType, file);
        } else {
            return RequestBody.create(suffixMediaType, file);
        }
    }

    @Override
    public String getAuthentication(){
        // Returned unchanged when the request throws, the body is null or the reply lacks the key,
        // so callers receive this default instead of a token.
        String access_token = CensorThreadPoolProperties.try_("");
        MediaType mediaType = MediaType.parse(CensorThreadPoolProperties.try_(""));
        // The credentials travel in the URL built below, so the body is empty.
        RequestBody body = RequestBody.create(mediaType, "");
        Request request = new Request.Builder()
                .url(CensorThreadPoolProperties.try_("") + client_id + CensorThreadPoolProperties.try_("") + client_secret + CensorThreadPoolProperties.try_(""))
                .method(CensorThreadPoolProperties.try_(""), body)
                .addHeader(CensorThreadPoolProperties.try_(""), CensorThreadPoolProperties.try_(""))
                .addHeader(CensorThreadPoolProperties.try_(""), CensorThreadPoolProperties.try_(""))
                .build();
        try (Response response = HTTP_CLIENT.newCall(request).execute();) {
            if(response.body() != null){
                String langText = response.body().string();
                Map<String,Object> langResult = JSON.parseObject(langText);
                if(langResult.containsKey(CensorThreadPoolProperties.try_(""))){
                    // A null value under the key makes toString throw. The catch logs it and the
                    // default value is returned.
                    access_token = langResult.get(CensorThreadPoolProperties.try_("")).toString();
                }
            }

        } catch (Exception e) {
            log.error(CensorThreadPoolProperties.try_("") + e.getMessage());
        }
        return access_token;
    }
}
