/*
 * Static registry of DuplicateChecker instances shared by the whole process. Implementations add
 * themselves through register. get returns the first checker in registration order whose support
 * accepts the document, or throws a RuntimeException when none does.
 */
package com.garnedor.idp.icpac.core.duplicate;

import com.garnedor.idp.icpac.core.storage.DuplicateCheckCandidateDocument;

import java.util.ArrayList;
import java.util.List;

public class DuplicateCheckerFactory {
  private static final List<DuplicateChecker> EXECUTOR_COLLECTION = new ArrayList<>();

  public static void register(DuplicateChecker checkDocExecutor) {
    EXECUTOR_COLLECTION.add(checkDocExecutor);
  }

  public static DuplicateChecker get(DuplicateCheckCandidateDocument candidateDocument) {
    for (DuplicateChecker documentExecutor : EXECUTOR_COLLECTION) {
      if (documentExecutor.support(candidateDocument)) {
        return documentExecutor;
      }
    }
    throw new RuntimeException("未找到合适的查重方式");
  }

}
