package com.garnedor.idp.dm.server.platformapiimpl;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/file")
public class IDPDocMangerFileController extends IDPDocMangerFileServiceImpl{
}
