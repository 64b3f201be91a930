/*
 * Exposes the behaviour inherited from DuplicateProjectCheckApiImpl as a REST controller rooted at
 * the /duplicateCheckLib path.
 */
package com.garnedor.idp.icpac.api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/duplicateCheckLib")
public class DuplicateProjectCheckApiController extends DuplicateProjectCheckApiImpl{

}
