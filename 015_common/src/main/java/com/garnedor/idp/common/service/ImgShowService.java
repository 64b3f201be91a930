/*
 * Declares one operation taking a servlet response and an image path.
 */
package com.garnedor.idp.common.service;

import javax.servlet.http.HttpServletResponse;

public interface ImgShowService {
    void getShowImg(HttpServletResponse response, String imagePath);
}
