/*
 * Holds one static generic method that takes a list of objects and an Integer-keyed TagInfoDto
 * map.
 */
package com.garnedor.idp.tag.util;

import com.garnedor.idp.tag.dto.TagInfoDto;

import java.util.List;
import java.util.Map;

public class TagUtil {


    public static <T> List<T> setTagsToObject(List<T> objects, Map<Integer,TagInfoDto> tagMap ){

        return null;
    }

}
