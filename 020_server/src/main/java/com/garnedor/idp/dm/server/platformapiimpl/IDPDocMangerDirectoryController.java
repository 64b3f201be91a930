/*
 * Registers the methods inherited from IDPDocMangerDirectoryServiceImpl as a REST controller under
 * /directory, adding no members of its own.
 */
package com.garnedor.idp.dm.server.platformapiimpl;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/directory")
public class IDPDocMangerDirectoryController extends IDPDocMangerDirectoryServiceImpl{
}
