/*
 * Both methods take a TagQueryDto; one returns the results keyed by Integer, the other returns a
 * plain list.
 */
package com.garnedor.idp.tag.interf;

import com.garnedor.idp.tag.dto.TagInfoDto;
import com.garnedor.idp.tag.dto.TagQueryDto;

import java.util.List;
import java.util.Map;

public interface TagServer {

    Map<Integer, TagInfoDto> queryTagMap(TagQueryDto tagVo);

    List<TagInfoDto> queryTag(TagQueryDto tagVo);

}
