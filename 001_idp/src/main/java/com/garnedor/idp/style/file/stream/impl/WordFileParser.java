/*
 * Serves a reviewed Word document as marked-up HTML, either streaming HTML already stored on the
 * file server or rebuilding it from the document bytes. download checks the docId, tries the
 * stored file, then turns each examine result, or each subtask title when there are none, into a
 * ParaLocation or TableLocation keyed by id. Those locations go, in insertion order, to
 * MarkStyleHtmlUtil.execute, which writes the response. The mark map it receives stays empty.
 */
package com.garnedor.idp.style.file.stream.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.entity.util.docparse.location.ParaLocation;
import com.garnedor.idp.common.entity.util.docparse.location.TableLocation;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.dio.api.FileServerService;
import com.garnedor.idp.interf.DocFileService;
import com.garnedor.idp.interf.DocInfoIoService;
import com.garnedor.idp.interf.DocInfoService;
import com.garnedor.idp.po.DocFilePo;
import com.garnedor.idp.po.DocInfoPo;
import com.garnedor.idp.style.api.service.IDocSubtaskService;
import com.garnedor.idp.style.api.service.IExamineFormatInfoService;
import com.garnedor.idp.style.api.service.IExamineResultService;
import com.garnedor.idp.style.entity.dto.TitleElementDto;
import com.garnedor.idp.style.entity.po.DocSubtask;
import com.garnedor.idp.style.entity.po.ExamineResult;
import com.garnedor.idp.style.entity.query.ExamineResultQuery;
import com.garnedor.idp.style.handleHtml.MarkStyleHtmlUtil;
import com.garnedor.idp.style.review.comments.entity.DocSetting;
import com.garnedor.idp.style.review.word.docx.util.SetListItemLevelUtil;

import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WordFileParser extends FileParserFactory {

    @Autowired
    private IExamineFormatInfoService examineFormatInfoService;
    private static final Logger log = LoggerFactory.getLogger(WordFileParser.class);
    @Resource
    private FileServerService fileServerService;

    @Resource
    private MarkStyleHtmlUtil markStyleHtmlUtil;
    @Autowired
    private IExamineResultService examineResultService;
    @Autowired
    private IDocSubtaskService subtaskService;
    @Resource
    private DocInfoService docInfoService;
    @Resource
    private DocFileService docFileService;
    @Resource
    private DocInfoIoService docInfoIoService;

    /**
     * Spring builds the bean through this constructor, so the super call puts the instance into
     * the shared parser registry under the key given here.
     */
    public WordFileParser() {
        super("");
    }

    /**
     * docId must be set or a RuntimeException is thrown before any lookup. It must also be numeric
     * for Long.valueOf below, or NumberFormatException follows. subTaskId narrows both the result
     * query and the fallback subtask lookup.
     */
    @Override
    public void download(HttpServletResponse response, ExamineResultQuery query) throws Exception {
        log.info(DocSetting.while_("") + query.getDocId());
        if (StringUtils.isEmpty(query.getDocId())) {
            throw new RuntimeException(SetListItemLevelUtil.new_(""));
        }

         // Reuse needs a stored HTML path, the file still present on the server, and the info
         // record's format matching the checked value; otherwise the HTML is rebuilt.
         DocFilePo docFilePo = docFileService.getById(query.getDocId());
         DocInfoPo docInfoPo = docInfoService.getById(query.getDocId());
        // 已生成过html文件时直接下载
        if (StringUtils.isNotEmpty(docFilePo.getHtmlPath()) && fileServerService.checkFileExists(docFilePo.getHtmlPath())
                && docInfoPo.getFormat().equals(DocSetting.while_(""))) {
            fileServerService.download(response, docFilePo.getHtmlPath());
            log.info(SetListItemLevelUtil.new_("") + query.getDocId() + DocSetting.while_("") + docFilePo.getHtmlPath());
            return;
        }
         FileBytesInfo fileBytesInfo = docInfoIoService.getFileBytesInfo(Long.valueOf(query.getDocId()));
        boolean saveHtml = query.isNeedSaveHtml();
        // 原本文档的索引
        Map orgLocationMap = new LinkedHashMap<>();
        // 标注信息
        Map markLocationMap = new LinkedHashMap<>();
        // Filtering on subTaskId too leaves out results from other subtasks of the same document.
        LambdaQueryWrapper<ExamineResult> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(ExamineResult::getDocId, query.getDocId());
        wrapper.eq(ExamineResult::getSubTaskId,query.getSubTaskId());

        List<ExamineResult> results = examineResultService.list(wrapper);

        // With no results, the subtask's titles JSON is rendered instead, each title becoming a
        // ParaLocation keyed by its id. A missing subtask or titles leaves the map empty, but the
        // document is still rendered.
        if(results == null || results.size() == 0){
            log.info(SetListItemLevelUtil.new_(""));
            LambdaQueryWrapper<DocSubtask> subtaskWrapper = new LambdaQueryWrapper<>();
            subtaskWrapper.eq(DocSubtask::getId,query.getSubTaskId());
            DocSubtask docSubtask =subtaskService.getOne(subtaskWrapper);
            if(docSubtask!=null && docSubtask.getTitles()!=null){
                String titles = docSubtask.getTitles();
                List<TitleElementDto> elementDtos = null;
                if (titles!= null){
                    elementDtos = JSON.parseArray(titles, TitleElementDto.class);
                }
                if(elementDtos!=null && elementDtos.size()>0){
                    for(TitleElementDto titleElementDto :elementDtos){
                        ParaLocation location = new ParaLocation();
                        location.setPoiIndex(titleElementDto.getPoiIndex());
                        location.setIndex(titleElementDto.getIndex());
                        location.setDelFlag(0);
                        location.setType(DocSetting.while_(""));
                        orgLocationMap.put(titleElementDto.getId(), location);

                    }
                }
            }
            markStyleHtmlUtil.execute(response, fileBytesInfo, orgLocationMap, markLocationMap, saveHtml, null,true);
            return;
        }
        log.info(SetListItemLevelUtil.new_("") + results.size());
        // Maps a poiIndex to the index from the table-level result at that poiIndex, so later
        // results there reuse it.
        HashMap<Integer,Integer> map = new HashMap<>();
        // 先按poiIndex排序，方便后面的计算
        results.sort(Comparator.comparing(ExamineResult::getPoiIndex, Comparator.nullsLast(Comparator.naturalOrder())));

        // List.sort is stable, so results sharing a poiIndex keep their query order; a table-level
        // result must come first at its poiIndex for the others to pick up its index.
        if(StringUtils.isNotEmpty(results)){
            for(ExamineResult result : results){
                // Null poiIndex values (sorted last) and the value 99999 get no location, so those
                // results are not marked.
                if(result.getPoiIndex()!=null && result.getPoiIndex() != 99999){
                    // Names ending with the checked suffix are table-level results. Example: one
                    // at poiIndex 5 whose tableIndex holds index 2 stores 5→2.
                    if(result.getExaminePointName().endsWith(DocSetting.while_(""))){
                        TableLocation tableLocation = JSON.parseObject(result.getTableIndex(),TableLocation.class);
                        TableLocation location = new TableLocation();
                        location.setPoiIndex(result.getPoiIndex());
                        location.setIndex(tableLocation.getIndex());
                        location.setDelFlag(0);
                        location.setType(SetListItemLevelUtil.new_(""));
                        orgLocationMap.put(result.getId(), location);
                        map.put(result.getPoiIndex(),tableLocation.getIndex());

                    }else{
                        // Example: with 5→2 recorded, a result at poiIndex 5 whose JSON says index
                        // 7 is placed at 2, while one at poiIndex 6 with no entry keeps its own
                        // index.
                        if(result.getTableIndex() != null){
                            TableLocation tableLocation = JSON.parseObject(result.getTableIndex(),TableLocation.class);
                            tableLocation.setIndex(map.getOrDefault(result.getPoiIndex(), tableLocation.getIndex()));
                            tableLocation.setType(DocSetting.while_(""));
                            orgLocationMap.put(result.getId(), tableLocation);
                        }else{
                            // Without a tableIndex the location comes from paraIndex; the point
                            // name only chooses the type value.
                            if(result.getExaminePointName().equals(SetListItemLevelUtil.new_("")) || result.getExaminePointName().equals(DocSetting.while_("")) ||
                                    result.getExaminePointName().equals(SetListItemLevelUtil.new_("")) || result.getExaminePointName().equals(DocSetting.while_(""))){
                                ParaLocation location = new ParaLocation();
                                location.setPoiIndex(result.getPoiIndex());
                                location.setIndex(result.getParaIndex());
                                location.setDelFlag(0);
                                location.setType(SetListItemLevelUtil.new_(""));
                                orgLocationMap.put(result.getId(), location);

                            }else{
                                ParaLocation location = new ParaLocation();
                                location.setPoiIndex(result.getPoiIndex());
                                location.setIndex(result.getParaIndex());
                                location.setDelFlag(0);
                                location.setType(DocSetting.while_(""));
                                orgLocationMap.put(result.getId(), location);
                            }
                        }


                    }
                }


            }
        }
        // Locations are keyed by result id and inserted in sorted poiIndex order.
        markStyleHtmlUtil.execute(response, fileBytesInfo, orgLocationMap, markLocationMap, saveHtml, null,true);

    }

}
