/*
 * Duplicate checker for documents whose check model is VECTORIZATION; each operation forwards the
 * candidate document to DefaultDuplicateCheckRemoteServer. The text and image methods first check
 * the candidate's lists and return null, or do nothing, when there is nothing to send. Spring
 * creates it as a component, and its constructor registers the instance with
 * DuplicateCheckerFactory.
 */
package com.garnedor.idp.icpac.core.duplicate.vectorization;

import com.garnedor.idp.icpac.core.duplicate.DuplicateChecker;
import com.garnedor.idp.icpac.core.duplicate.DuplicateCheckerFactory;
import com.garnedor.idp.icpac.core.duplicate.vectorization.remote.DefaultDuplicateCheckRemoteServer;
import com.garnedor.idp.icpac.core.enmus.DuplicateCheckModelEnum;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckCandidateSentence;
import com.garnedor.idp.icpac.core.entity.resp.DuplicateCheckIgnoreResponse;
import com.garnedor.idp.icpac.core.entity.resp.DuplicateCheckImgResponse;
import com.garnedor.idp.icpac.core.entity.resp.DuplicateCheckResultResponse;
import com.garnedor.idp.icpac.core.entity.resp.DuplicateCheckVectorizationImageResultResponse;
import com.garnedor.idp.icpac.core.entity.resp.DuplicateCheckVectorizationResultResponse;
import com.garnedor.idp.icpac.core.presist.images.entity.DuplicateCheckCandidateImage;
import com.garnedor.idp.icpac.core.progress.DuplicateCheckProgress;
import com.garnedor.idp.icpac.core.storage.DuplicateCheckCandidateDocument;

import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class DuplicateCheckVectorizationExecutor implements DuplicateChecker {

  private final static Logger log = LoggerFactory.getLogger(DuplicateCheckVectorizationExecutor.class);

  @Resource
  private DefaultDuplicateCheckRemoteServer defaultCheckRmi;

  public DuplicateCheckVectorizationExecutor() {
    DuplicateCheckerFactory.register(this);
  }

  @Override
  public DuplicateCheckResultResponse checkRepeat(
      final DuplicateCheckCandidateDocument checkInfo)
      throws Exception {
    List<DuplicateCheckCandidateSentence> candidateSentenceList = checkInfo.getCandidateSentenceList();
    // isNotEmpty is false for both a null and an empty list, so neither reaches the remote server
    // and the caller gets null.
    if (CollectionUtils.isNotEmpty(candidateSentenceList)) {
      return defaultCheckRmi.checkRepeat(checkInfo);
    }
    return null;
  }

  @Override
  public void vectorizationImage(DuplicateCheckCandidateDocument checkInfo) {
    // Images are sent only when the document asks for image checking and has at least one image.
    // The remote response is logged, not returned.
    if (checkInfo.isDuplicateImageFlag()) {
      List<DuplicateCheckCandidateImage> imageList = checkInfo.getCandidateImageList();
      if (CollectionUtils.isNotEmpty(imageList)) {
        DuplicateCheckVectorizationImageResultResponse images = defaultCheckRmi.addImages(checkInfo);
        log.info("图片向量化返回的结果为:{}", images);
      }
    }
  }

  @Override
  public DuplicateCheckImgResponse checkRepeatImg(DuplicateCheckCandidateDocument checkInfo) {
    // Same two guards as vectorizationImage: a false flag or a null or empty image list yields
    // null.
    if (checkInfo.isDuplicateImageFlag()) {
      List<DuplicateCheckCandidateImage> imageList = checkInfo.getCandidateImageList();
      if (CollectionUtils.isNotEmpty(imageList)) {
        return defaultCheckRmi.imagesim(checkInfo);
      }
    }
    return null;
  }

  @Override
  public DuplicateCheckResultResponse checkRepeatNoVectorization(DuplicateCheckCandidateDocument candidateDocument) throws Exception {
    // Progress is set to 5 for the document id before the sentence check, so it is recorded even
    // when the method then returns null.
    DuplicateCheckProgress.setProgress(candidateDocument.getDocumentId(), 5);
    List<DuplicateCheckCandidateSentence> candidateSentenceList = candidateDocument.getCandidateSentenceList();
    if (CollectionUtils.isEmpty(candidateSentenceList)) {
      log.info(candidateDocument.getFileName() + "：" + "获取待查重的句子条数为0,无法进行查重，查重结束");
      return null;
    }
    return defaultCheckRmi.checkRepeatNoVectorization(candidateDocument);
  }

  @Override
  public DuplicateCheckVectorizationResultResponse vectorization(DuplicateCheckCandidateDocument candidateDocument)
      throws Exception {
    List<DuplicateCheckCandidateSentence> candidateSentenceList = candidateDocument.getCandidateSentenceList();
    // Unlike the check path, this logs at error level. A null or empty sentence list returns null
    // without calling the remote server.
    if (CollectionUtils.isEmpty(candidateSentenceList)) {
      log.error(candidateDocument.getFileName() + "：" + "获取待查重的句子条数为0,无法进行向量化");
      return null;
    }
    return defaultCheckRmi.vectorization(candidateDocument);
  }

  @Override
  public DuplicateCheckIgnoreResponse addIgnoreSentence(DuplicateCheckCandidateDocument info) {
    // Ignore, cancel-ignore and delete pass straight through to the remote server with no local
    // checks.
    return defaultCheckRmi.addIgnoreSentence(info);
  }

  @Override
  public DuplicateCheckIgnoreResponse cancelIgnoreSentence(DuplicateCheckCandidateDocument checkInfo) {
    return defaultCheckRmi.cancelIgnoreSentence(checkInfo);
  }

  @Override
  public String deleteRemoteDoc(DuplicateCheckCandidateDocument checkInfo) {
    return defaultCheckRmi.deleteRemoteDoc(checkInfo);
  }

  @Override
  public boolean support(DuplicateCheckCandidateDocument candidateDocument) {
    // Enum identity comparison: a document with a null check model is not supported, and the
    // factory moves on to the next checker.
    return candidateDocument.getCheckModel()==DuplicateCheckModelEnum.VECTORIZATION;
  }
}
