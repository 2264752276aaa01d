/*
 * Loads the city list for the picker, first from a file cache and then from the server, and marks
 * the currently selected city. loadCityData tries loadCacheCityData on a pool task and falls back
 * to loadNetCityData when the cache is empty, cannot be parsed, or the task throws. The network
 * path parses the response in parseData and writes the raw JSON back under the same cache key only
 * when parsing yields a body. parseCityData converts the response into a SelectCityBean, flags the
 * selected top-level and sub city with status 2, builds the tab names and fills in pinyin for each
 * entry.
 */
package com.calmetia.readstudy.city.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quatevex.common.bean.BaseNet;
import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.CommonBaseRequestParam;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.request.SimpleHttpTaskListener;
import com.quatevex.common.thread.SafeRunnable;
import com.quatevex.common.thread.ThreadPoolManager;
import com.quatevex.common.utils.DataParserUtil;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.common.utils.cache.FileCache;
import com.calmetia.readstudy.city.bean.CityAdCodeBean;
import com.calmetia.readstudy.city.bean.CityBean;
import com.calmetia.readstudy.city.bean.SelectCityBean;
import com.calmetia.readstudy.city.contract.SelectCityContract;
import com.calmetia.readstudy.city.util.PinyinHelper;
import com.calmetia.readstudy.login.constant.LoginConstant;
import com.calmetia.readstudy.readstudybase.http.HostConfig;
import com.calmetia.readstudy.readstudybase.model.BaseParentModel;
import com.calmetia.readstudy.request.CommonRequestParam;
import com.calmetia.readstudy.userutil.LoginHelper;

import java.util.ArrayList;
import java.util.List;

public class SelectCityModel extends BaseParentModel implements SelectCityContract.Model {

    private static final String TAG = "SelectCityModel";


    /**
     * The cache is read inside a pool task. An empty or unusable cache is reported as code 0. If
     * the task throws, handleError reports code 1 with the exception message. On a hit, onSuccess
     * is called from within the pool task.
     */
    @Override
    public void loadCacheCityData(final String selectedCityCode, final DataCallBack<SelectCityBean> callBack) {

        ThreadPoolManager.getInstance().execute(new SafeRunnable() {
            @Override
            public void execute() {

                LogUtil.logBusinessInfo(TAG, "select_city", "doInBackground()", " 开始获取缓存数据 ...");
                // saveCityToLocal writes to this same key.
                String selectCityJson = FileCache.getDefault().readFile("settings_city_list");

                if (StringUtils.isEmpty(selectCityJson)) {
                    if (callBack != null) {
                        callBack.onError(0, " cache is empty");
                    }
                    return;
                }

                // The cache holds a complete server response, so it is parsed exactly like network
                // data. A cached response with a non-success code, or one without a body or
                // adCodeList, therefore counts as an empty cache.
                BaseNet<SelectCityBean> baseNet = parseCityData(selectCityJson, selectedCityCode);
                if (baseNet == null || baseNet.getBody() == null) {
                    if (callBack != null) {
                        callBack.onError(0, " cache is empty");
                    }
                    return;
                }

                if (callBack != null) {
                    callBack.onSuccess(baseNet.getBody());
                }

            }

            @Override
            public void handleError(Throwable e) {
                super.handleError(e);

                LogUtil.logBusinessError(TAG, "select_city", "onError()", " throwable = " + e);
                if (callBack != null) {
                    callBack.onError(1, e.getMessage());
                }
            }
        });

    }

    @Override
    public void loadCityData(final String selectedCityCode, final DataCallBack<SelectCityBean> callBack) {

        // loadCacheCityData only ever delivers a non-null body, so the null check here and every
        // cache error both fall through to the network. The caller never sees cache failures; it
        // sees only the final result from whichever source succeeded.
        loadCacheCityData(selectedCityCode, new DataCallBack<SelectCityBean>() {
            @Override
            public void onSuccess(final SelectCityBean cityBean) {

                if (cityBean != null) {
                    if (callBack != null) {
                        callBack.onSuccess(cityBean);
                    }
                    return;
                }

                loadNetCityData(selectedCityCode, callBack);
            }

            @Override
            public void onError(int code, String msg) {
                loadNetCityData(selectedCityCode, callBack);
            }
        });

    }

    @Override
    public void loadNetCityData(final String selectedCityCode, final DataCallBack<SelectCityBean> callBack) {

        // The endpoint sits under the API host, and the request carries the current access token
        // in the authorization header.
        CommonBaseRequestParam param = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/user/city/getadcodelist/v1.0", 1);
        param.addHeader(LoginConstant.authorizationHeader, LoginHelper.getAccessToken());

        HttpManager.requestOnUiThread(param, new SimpleHttpTaskListener<SelectCityBean>(SelectCityBean.class) {

            @Override
            public BaseNet<SelectCityBean> parseData(String jsonData) {
                // Parsing runs in parseData with the raw response text, so the same string that
                // was parsed is the one that gets cached.
                BaseNet<SelectCityBean> baseNet = parseCityData(jsonData, selectedCityCode);

                // A failed or bodiless response is returned without being cached. As a result,
                // this path stores only responses that parsed into a body.
                if (baseNet == null || !baseNet.isSuccess() || baseNet.getBody() == null) {
                    return baseNet;
                }

                // 保存城市到本地
                saveCityToLocal(jsonData);

                return baseNet;
            }

            @Override
            public void onDataReceived(SelectCityBean selectCityBean) {
                super.onDataReceived(selectCityBean);

                if (callBack == null) {
                    return;
                }

                callBack.onSuccess(selectCityBean);
            }

            @Override
            public void onTaskError(NetError<SelectCityBean> errorMgr) {
                super.onTaskError(errorMgr);
                if (callBack == null) {
                    return;
                }

                // Network errors reach the caller unchanged, with the code and message from the
                // NetError.
                callBack.onError(errorMgr.getErrorCode(), errorMgr.getErrorMessage());
            }
        });


    }


    /**
     * 解析城市json bean
     */
    public static BaseNet<SelectCityBean> parseCityData(String cityJson, String selectedCityCode) {

        // The top-level parse sits outside the try, so malformed text raises an exception from
        // this method. On the cache path, that exception ends up in handleError.
        BaseNet<SelectCityBean> baseNet = new BaseNet<>();

        JSONObject jsonObject = JSON.parseObject(cityJson);
        // fastjson returns 0 from getIntValue when "code" is missing. Whether a given code counts
        // as success is decided by BaseNet.isSuccess.
        int code = jsonObject.getIntValue("code");
        String message = jsonObject.getString("message");
        String errorMsg = jsonObject.getString("errorMsg");
        baseNet.setCode(code);
        baseNet.setMessage(message);
        baseNet.setErrorMsg(errorMsg);

        // A non-success response keeps its code and messages but has no body, which callers treat
        // as "no data".
        if (!baseNet.isSuccess()) {
            baseNet.setBody(null);
            return baseNet;
        }

        SelectCityBean selectCityBean = null;
        JSONObject bodyObject;
        JSONArray cityArray;
        List<CityAdCodeBean> adCodeList;

        // A missing body or adCodeList, or any exception thrown while reading them or parsing the
        // list, yields a BaseNet with a null body; exceptions are also logged.
        try {

            bodyObject = jsonObject.getJSONObject("body");
            if (bodyObject == null) {
                baseNet.setBody(null);
                return baseNet;
            }

            // 城市列表
            cityArray = bodyObject.getJSONArray("adCodeList");
            if (cityArray == null) {
                baseNet.setBody(null);
                return baseNet;
            }

            selectCityBean = new SelectCityBean();
            adCodeList = DataParserUtil.parseList(cityArray, CityAdCodeBean.class);

        } catch (Exception e) {

            e.printStackTrace();
            LogUtil.logBusinessError(TAG, "select_city", "parseCityJsonToBean()", " 解析数据出错 : " + e.getMessage());
            baseNet.setBody(null);
            return baseNet;
        }

        // A null or empty list still produces a non-null bean with no selection and no tab names,
        // so the cache path reports success with an empty list.
        if (adCodeList == null || adCodeList.size() <= 0) {
            selectCityBean.setAdCodeList(adCodeList);
            baseNet.setBody(selectCityBean);
            return baseNet;
        }

        int size = adCodeList.size();
        // The selection search runs only when a code is given. For example, with selectedCityCode
        // "A1" found under top-level entry "Top" as sub city "Sub", both beans get status 2. The
        // stair and sub code and name are filled in, subCityList becomes Top's sub list, and
        // tabNameList becomes ["Top", "Sub"].
        if (!StringUtils.isEmpty(selectedCityCode)) {

            List<String> tabNameList = new ArrayList<>();
            // 已经选中的城市设置分类
            for (int i = 0; i < size; i++) {

                CityAdCodeBean cityAdCodeBean = adCodeList.get(i);
                if (cityAdCodeBean == null) {
                    continue;
                }

                List<CityBean> subAdCodeList = cityAdCodeBean.getSubAdCodeList();
                if (subAdCodeList == null) {
                    continue;
                }

                int subSize = subAdCodeList.size();
                for (int j = 0; j < subSize; j++) {
                    CityBean cityBean = subAdCodeList.get(j);
                    if (cityBean == null) {
                        continue;
                    }
                    if (!TextUtils.equals(selectedCityCode, cityBean.getAdCode())) {
                        continue;
                    }

                    cityAdCodeBean.setCityStatus(2);
                    cityBean.setCityStatus(2);
                    selectCityBean.setStairCityCode(cityAdCodeBean.getAdCode());
                    selectCityBean.setStairCityName(cityAdCodeBean.getName());
                    selectCityBean.setSubCityName(cityBean.getName());
                    selectCityBean.setSubCityCode(cityBean.getAdCode());
                    selectCityBean.setSubCityList(subAdCodeList);
                    tabNameList.add(cityAdCodeBean.getName());
                    tabNameList.add(cityBean.getName());
                    // This break leaves only the inner loop. If the code appears under several
                    // top-level entries, each match is flagged and adds two tab names, and the
                    // bean's fields end up describing the last match.
                    break;
                }
            }
            // If nothing matched, the tab list is set but left empty.
            selectCityBean.setTabNameList(tabNameList);

        }

        LogUtil.logBusinessInfo(TAG, "select_city", "parseCityJsonToBean()", " 开始生成拼音 ---");
        // 获取城市拼音
        for (int i = 0; i < size; i++) {

            CityAdCodeBean cityAdCodeBean = adCodeList.get(i);
            if (cityAdCodeBean == null) {
                continue;
            }

            // 设置一级城市拼音
            cityAdCodeBean.setPinyin(PinyinHelper.getPinyin(cityAdCodeBean.getName()));
            List<CityBean> subAdCodeList = cityAdCodeBean.getSubAdCodeList();

            if (subAdCodeList == null) {
                continue;
            }
            int subSize = subAdCodeList.size();
            for (int j = 0; j < subSize; j++) {
                CityBean cityBean = subAdCodeList.get(j);
                if (cityBean == null) {
                    continue;
                }
                // 设置二级城市拼音
                cityBean.setPinyin(PinyinHelper.getPinyin(cityBean.getName()));
            }

        }

        LogUtil.logBusinessInfo(TAG, "select_city", "parseCityJsonToBean()", " 开始生成拼音  结束 ---");

        selectCityBean.setAdCodeList(adCodeList);
        // The body is set only after the list is fully marked and has its pinyin, so callers never
        // receive a half-prepared bean.
        baseNet.setBody(selectCityBean);

        return baseNet;
    }


    /**
     * 保存数据到本地缓存
     */
    private void saveCityToLocal(final String data) {

        LogUtil.logBusinessInfo(TAG, "select_city", "saveCityJsonToLocal()", " data = " + data);
        if (StringUtils.isEmpty(data)) {
            return;
        }

        FileCache.getDefault().writeFile("settings_city_list", data);

        LogUtil.logBusinessInfo(TAG, "select_city", " BaseSafeRunnable --- doInBackground()", " 保存完成 ");

    }

}
