/*
 * Declares no fields or Lombok annotations, so it inherits DefaultConfig as is.
 */
package com.garnedor.idp.extract.domain.config.word;

import com.garnedor.idp.extract.domain.config.DefaultConfig;

public class WordInfoConfig extends DefaultConfig {

}
