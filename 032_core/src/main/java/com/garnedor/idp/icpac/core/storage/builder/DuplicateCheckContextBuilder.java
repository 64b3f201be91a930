/*
 * Assembles a DuplicateCheckContext from several parts: candidate groups, a parameter
 * configuration, the execution, check and operation models, DuplicatecheckOverInterface instances,
 * a group result handler, result persistence and a lib id. Setters may be called in any order.
 * create() must come last, because it runs the context's init() on whatever has been set by then.
 * The check and execution models can be given either as enum constants or as constant names.
 */
package com.garnedor.idp.icpac.core.storage.builder;

import com.garnedor.idp.icpac.core.call.DuplicatecheckOverInterface;
import com.garnedor.idp.icpac.core.enmus.DuplicateCheckExecuteModelEnum;
import com.garnedor.idp.icpac.core.enmus.DuplicateCheckModelEnum;
import com.garnedor.idp.icpac.core.enmus.DuplicateCheckOperationEnum;
import com.garnedor.idp.icpac.core.handler.DuplicateCheckGroupResultHandler;
import com.garnedor.idp.icpac.core.handler.DuplicateCheckResultPersistence;
import com.garnedor.idp.icpac.core.storage.DuplicateCheckCandidateGroup;
import com.garnedor.idp.icpac.core.storage.DuplicateCheckContext;
import com.garnedor.idp.icpac.core.storage.DuplicateCheckParamConfiguration;

import java.util.List;

public class DuplicateCheckContextBuilder {

    private DuplicateCheckContext context = new DuplicateCheckContext();

    /**
     * Private, so build() is the only way to start a chain.
     */
    private DuplicateCheckContextBuilder() {
    }

    public static DuplicateCheckContextBuilder build() {
        return new DuplicateCheckContextBuilder();
    }

    public DuplicateCheckContextBuilder addCandidateGroup(DuplicateCheckCandidateGroup candidateGroup) {
        context.addCandidateGroup(candidateGroup);
        return this;
    }

    public DuplicateCheckContextBuilder addAllCandidateGroup(List<DuplicateCheckCandidateGroup> candidateGroupList) {
        context.addAllCandidateGroup(candidateGroupList);
        return this;
    }

    public DuplicateCheckContextBuilder paramConfiguration(DuplicateCheckParamConfiguration paramConfiguration) {
        context.setParamConfiguration(paramConfiguration);
        return this;
    }

    /**
     * The name must match a DuplicateCheckExecuteModelEnum constant exactly, including case. An
     * unknown name makes valueOf throw IllegalArgumentException, and null makes it throw
     * NullPointerException, before the context is touched.
     */
    public DuplicateCheckContextBuilder executorModelEnum(String executorModel) {
        context.setExecutorModelEnum(DuplicateCheckExecuteModelEnum.valueOf(executorModel));
        return this;
    }
    /**
     * Resolves the name against DuplicateCheckModelEnum, not the execute-model enum, with the same
     * exact-match and exception rules as executorModelEnum(String).
     */
    public DuplicateCheckContextBuilder checkModel(String executorModel) {
        context.setCheckModel(DuplicateCheckModelEnum.valueOf(executorModel));
        return this;
    }

    public DuplicateCheckContextBuilder addCensorOver(DuplicatecheckOverInterface censorOver) {
        context.addCensorOver(censorOver);
        return this;
    }

    public DuplicateCheckContextBuilder addAllCensorOver(List<DuplicatecheckOverInterface> censorOverList) {
        context.addAllCensorOver(censorOverList);
        return this;
    }
    public DuplicateCheckContextBuilder groupResultHandler(DuplicateCheckGroupResultHandler groupResultHandler) {
        context.setGroupResultHandler(groupResultHandler);
        return this;
    }
    public DuplicateCheckContextBuilder operationModel(DuplicateCheckOperationEnum operationEnum) {
        context.setOperationModel(operationEnum);
        return this;
    }
    /**
     * This is the only place the builder calls init(). Setters called after create() change the
     * returned context without init() seeing them, and each extra create() call runs init() again
     * on the same object.
     */
    public DuplicateCheckContext create() {
        context.init();
        return context;
    }

    public DuplicateCheckContextBuilder checkModel(DuplicateCheckModelEnum checkModel) {
        context.setCheckModel(checkModel);
        return this;
    }

    public DuplicateCheckContextBuilder executorModelEnum(DuplicateCheckExecuteModelEnum executorModelEnum){
        context.setExecutorModelEnum(executorModelEnum);
        return this;
    }

    public DuplicateCheckContextBuilder resultPersistence(DuplicateCheckResultPersistence resultPersistence) {
        context.setResultPersistence(resultPersistence);
        return this;
    }

    /**
     * The project id passed in is stored unchanged as the context's lib id.
     */
    public DuplicateCheckContextBuilder libId(String projectId) {
        context.setLibId(projectId);
        return this;
    }
}
