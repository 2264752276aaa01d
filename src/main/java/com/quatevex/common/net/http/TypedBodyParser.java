/*
 * Tells DataParserUtil how to build a response body: each JSON object it hands over is converted
 * to the stored type with DataParserUtil.parseObject, or to Object when no class is given.
 */
package com.quatevex.common.net.http;

import com.alibaba.fastjson.JSONObject;
import com.quatevex.common.utils.DataParserUtil;

import java.lang.reflect.Type;

public class TypedBodyParser implements DataParserUtil.OnParseListener{

    private Type bodyType;


    public TypedBodyParser(Class<?> clazz){
        this.bodyType = clazz;
    }
    public TypedBodyParser(){
        this.bodyType = Object.class;
    }
    
    public Object onParseBody(JSONObject jsonObj) {
        return DataParserUtil.parseObject(jsonObj, bodyType);
    }
}
