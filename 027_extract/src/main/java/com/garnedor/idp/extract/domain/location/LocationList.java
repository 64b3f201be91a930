/*
 * Wraps a list of locations so the whole list can be passed wherever a single Location is
 * expected.
 */
package com.garnedor.idp.extract.domain.location;

import com.garnedor.idp.extract.domain.afterhandle.HandlerConfig;
import com.garnedor.idp.extract.domain.restTemplate.request.PDFRequest;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 *  定位信息列表
 *
 * @description: 定位信息列表
 **/
@Data
@NoArgsConstructor
public class LocationList extends Location {
    List<Location> locations;

    /**
     * constructor : locations
     *
     * @param locations the locations
     */
    @SuppressWarnings("unchecked")
    public LocationList(List<? extends Location> locations) {
        // Stores the caller's list reference as is, so later changes to either list show in both;
        // the unchecked cast lets a list of any Location subtype be held here.
        this.locations = (List<Location>) locations;
    }

    @Override
    public String toString() {
        return new StringBuilder().insert(0, HandlerConfig.interface_(""))
                .append(getLocations()).append(PDFRequest.double_("")).toString();
    }
}
