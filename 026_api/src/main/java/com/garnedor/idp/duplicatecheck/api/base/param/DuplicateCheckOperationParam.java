/*
 * Bundles the inputs for one duplicate-check run: a project id, an add-or-delete mode, an
 * execution engine, a check model, a parameter configuration, the groups to check, callbacks for
 * after the algorithm finishes, a persistence object, a group result handler, and a map from
 * string keys to lists of document ids. Lombok generates the accessors and a no-argument
 * constructor. The class also declares two constructors: one that sets every field, and a shorter
 * one that sets only the groups, the project id and the configuration.
 */
package com.garnedor.idp.duplicatecheck.api.base.param;

import com.garnedor.idp.icpac.core.call.DuplicatecheckOverInterface;
import com.garnedor.idp.icpac.core.enmus.DuplicateCheckExecuteModelEnum;
import com.garnedor.idp.icpac.core.enmus.DuplicateCheckModelEnum;
import com.garnedor.idp.icpac.core.enmus.DuplicateCheckOperationEnum;
import com.garnedor.idp.icpac.core.handler.DuplicateCheckGroupResultHandler;
import com.garnedor.idp.icpac.core.handler.DuplicateCheckResultPersistence;
import com.garnedor.idp.icpac.core.storage.DuplicateCheckParamConfiguration;

import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Data
@NoArgsConstructor
public class DuplicateCheckOperationParam {

    /**
     * 权限id
     */
    private String projectId;

    /**
     * 操作模式是新增或删除
     */
    private DuplicateCheckOperationEnum operationModel;

    /**
     * 算法执行引擎
     */
    private DuplicateCheckExecuteModelEnum executorModelEnum;

    /**
     * 检重模式 商务 技术 全量
     */
    private DuplicateCheckModelEnum checkModel;

    /**
     * 检重参数列表
     */
    private DuplicateCheckParamConfiguration paramConfiguration;

    /**
     * 组的集合
     */
    private List<DuplicateCheckGroupParam> groupParamList;

    /**
     * 检重算法执行后
     */
    private List<DuplicatecheckOverInterface> censorOverInterfaces;

    /**
     * 持久层单次分页执行对象集合
     */
    private DuplicateCheckResultPersistence resultPersistence;


    /**
     * 分组结果处理器
     */
    private DuplicateCheckGroupResultHandler groupResultHandler;

    /**
     * 组内文档检重
     */
    Map<String, List<String>> groupWithDocumentIdList = new HashMap<>();

    /**
     * 自定义方法
     * @param projectId
     * @param operationModel
     * @param executorModelEnum
     * @param checkModel
     * @param paramConfiguration
     * @param groupParamList
     * @param censorOverInterfaces
     * @param resultPersistence
     * @param groupWithDocumentIdList
     */
    public DuplicateCheckOperationParam(String projectId, DuplicateCheckOperationEnum operationModel, DuplicateCheckExecuteModelEnum executorModelEnum, DuplicateCheckModelEnum checkModel, DuplicateCheckParamConfiguration paramConfiguration, List<DuplicateCheckGroupParam> groupParamList, List<DuplicatecheckOverInterface> censorOverInterfaces, DuplicateCheckResultPersistence resultPersistence,
                                        DuplicateCheckGroupResultHandler groupResultHandler,
                                        Map<String, List<String>> groupWithDocumentIdList) {
        // Fields take the caller's references directly with no null checks or copies, so later
        // changes to the passed lists or map show through this object; passing null for the map
        // replaces the default empty HashMap with null.
        this.projectId = projectId;
        this.operationModel = operationModel;
        this.executorModelEnum = executorModelEnum;
        this.checkModel = checkModel;
        this.paramConfiguration = paramConfiguration;
        this.groupParamList = groupParamList;
        this.censorOverInterfaces = censorOverInterfaces;
        this.resultPersistence = resultPersistence;
        this.groupResultHandler = groupResultHandler;
        this.groupWithDocumentIdList = groupWithDocumentIdList;
    }

    /**
     * 带参的构造方法
     *
     * @param groupParamList
     * @param projectId
     */
    public DuplicateCheckOperationParam(List<DuplicateCheckGroupParam> groupParamList, String projectId, DuplicateCheckParamConfiguration paramConfiguration) {
        // Fields not set here stay null, except groupWithDocumentIdList, which keeps the empty
        // HashMap from its field initializer because initializers run before the constructor body.
        this.groupParamList = groupParamList;
        this.projectId = projectId;
        this.paramConfiguration=paramConfiguration;
    }
}
