/*
 * Declares a service that writes an image file, chosen by directory and name, to an HTTP response.
 */
package com.garnedor.idp.icpac.docexamine.service;

import javax.servlet.http.HttpServletResponse;

public interface ImgShowService {


    void getShowImg(HttpServletResponse response , String dir , String fileName );


}
