/*
 * Holds the raw JSONObject that Json2Bean.toBean hands to setJson before mapping any fields.
 */
package com.zendefen.jackson;

import org.json.JSONObject;

public class EntityBean {
       @JsonIgnoreProperties
       private JSONObject json;

       public JSONObject getJson() {
            return json;
        }

       public void setJson(JSONObject json) {
            this.json = json;
        }
}
