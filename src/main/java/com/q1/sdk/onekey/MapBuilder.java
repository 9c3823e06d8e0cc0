/*
 * Collects string-keyed values into a HashMap through chained put calls; build returns the
 * builder's own map, not a copy, so puts made after build still change it.
 */
package com.q1.sdk.onekey;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {

    public static Builder builder(){ return new Builder(); }

    public static Map<String,Object> of(String k, Object v){ return builder().put(k,v).build(); }

    public static class Builder {
        private MapBuilder map;

        public Builder(){ map = new MapBuilder(); }

        public Builder put(String k, Object v){
            map.params.put(k,v);
            return this;
        }

        public Map<String,Object> build(){ return map.params; }
    }

    private Map<String,Object> params;

    public MapBuilder(){
        params = new HashMap<>();
    }
}
