/*
 * Holds a category id, a list of extracted values, their locations and a matching list of JSON
 * objects built from those values. A String value becomes an object with a single "value" key. Any
 * other value is serialized with fastjson and parsed back into a JSONObject. The three-argument
 * constructor builds the JSON list at once; after the one-argument constructor, call toJsonList to
 * fill it.
 */
package com.garnedor.idp.extract.domain.extractor;

import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.extract.domain.location.Location;
import lombok.AllArgsConstructor;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;

@Data
@AllArgsConstructor
public class ExtractorCarrier<O> {

    private Long categoryId;

    private List<O> data;

    private List<Location> locations;

    private List<JSONObject> jsonList;

    public ExtractorCarrier() {
        locations = new ArrayList<>();
        jsonList = new ArrayList<>();
    }

    /**
     * Leaves locations and jsonList null, so toJsonList has to create the list.
     */
    public ExtractorCarrier(List<O> data) {
        this.data = data;
    }

    public ExtractorCarrier(Long categoryId, List<O> data, List<Location> locations) {
        this.categoryId = categoryId;
        this.data = data;
        this.locations = locations;
        jsonList = new ArrayList<>();
        // data must be non-null here, or the loop throws a NullPointerException.
        for (O o : data) {
            JSONObject jsonObject;
            if (o instanceof String) {
                jsonObject = new JSONObject();
                jsonObject.put("value", o);
            }
            else {
                jsonObject = JSONObject.parseObject(JSONObject.toJSONString(o));
            }
            jsonList.add(jsonObject);
        }
    }

    /**
     * Appends to any existing entries: calling it twice on two values leaves four JSON objects.
     */
    public ExtractorCarrier<O> toJsonList() {
        if (jsonList == null) {
            jsonList = new ArrayList<>();
        }
        for (O o : data) {
            JSONObject jsonObject;
            if (o instanceof String) {
                jsonObject = new JSONObject();
                jsonObject.put("value", o);
            }
            else {
                jsonObject = JSONObject.parseObject(JSONObject.toJSONString(o));
            }
            jsonList.add(jsonObject);
        }
        return this;
    }
}
