/*
 * Reports a document as used only when its id is in IN_USE. For those ids, isRelated returns a map
 * that holds no entries, yet its get gives the same text for any key.
 */
package com.garnedor.idp.rule.start;

import com.garnedor.idp.interf.FileChecker;
import org.springframework.stereotype.Component;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Test stand-in for another part's FileChecker: it reports the documents in {@link #IN_USE} as used by a
 * task, answering every key the document manager asks with that use. A plain component of the test
 * classpath, so the job tests keep sharing one program context.
 */
@Component
public class TestTaskFileChecker implements FileChecker {

    /** Documents reported in use. */
    public static final Set<Long> IN_USE = ConcurrentHashMap.newKeySet();

    @Override
    public Map<String, Object> isRelated(Long fileId) {
        // Ids outside IN_USE get null, which callers read as not related.
        if (!IN_USE.contains(fileId)) {
            return null;
        }
        // Only get is overridden, so size is 0 and containsKey is false even though get answers.
        return new HashMap<String, Object>() {
            @Override
            public Object get(Object key) {
                return "used by test task 7";
            }
        };
    }
}
