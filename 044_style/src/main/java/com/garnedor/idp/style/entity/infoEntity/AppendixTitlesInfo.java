package com.garnedor.idp.style.entity.infoEntity;

import lombok.Data;

/**
 * 附录标题
 *
 */
@Data
public class AppendixTitlesInfo {
}
