/*
 * Static helpers for the city picker: turning a pinyin string into an index letter, loading the
 * cached city list off the main thread, and building a first-plus-second-level display name from a
 * sub-city code. loadCacheCityData reads and parses the cache on a ThreadPoolManager thread and
 * calls DataCallBack from there. Callers that touch views must therefore switch to the UI thread
 * themselves.
 */
package com.calmetia.readstudy.city.util;

import android.text.TextUtils;

import com.quatevex.common.bean.BaseNet;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.thread.SafeRunnable;
import com.quatevex.common.thread.ThreadPoolManager;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.common.utils.cache.FileCache;
import com.calmetia.readstudy.city.bean.CityAdCodeBean;
import com.calmetia.readstudy.city.bean.CityBean;
import com.calmetia.readstudy.city.bean.SelectCityBean;
import com.calmetia.readstudy.city.model.SelectCityModel;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <pre>
 *     @desciption 城市工具类
 * </pre>
 */

public class CityUtils {

    /**
     * log tag
     */
    private static final String TAG = "CityUtils";

    /**
     * 获取首字母
     *
     * @param pinyin 拼音字符串
     * @return 字头
     */
    public static String getFirstLetter (String pinyin) {
        // Null or empty pinyin maps to "#", the same bucket as non-letter starts.
        if (StringUtils.isEmpty(pinyin)) {
            return "#";
        }

        // Only the first character counts: "beijing" gives "B" and "Xian" gives "X", while "1abc"
        // gives "#".
        String firstLetter = pinyin.substring(0, 1);
        Pattern pattern = Pattern.compile("[a-zA-Z]");
        Matcher matcher = pattern.matcher(firstLetter);
        if (matcher.matches()) {
            // 是英文字母
            return firstLetter.toUpperCase();
        }
        return "#";
    }

    /**
     * 加载缓存中城市数据
     *
     * @param dataCallBack 城市数据回调
     */
    public static void loadCacheCityData (final DataCallBack<SelectCityBean> dataCallBack) {
        ThreadPoolManager.getInstance().execute(new SafeRunnable() {
            @Override
            public void execute () {
                LogUtil.logDebug(TAG, "loadCacheCityData -> doInBackground: ");
                // Reads the entry under settings_city_list; empty content reports an error instead
                // of success.
                String cacheData = FileCache.getDefault().readFile("settings_city_list");
                if (StringUtils.isEmpty(cacheData)) {
                    if (null != dataCallBack) {
                        dataCallBack.onError(0, " cache is empty");
                    }

                    return;
                }
                // A null parse result or a null body reports the same error as an empty cache.
                BaseNet<SelectCityBean> baseNetBean = SelectCityModel.parseCityData(cacheData, null);
                if (null != baseNetBean && null != baseNetBean.getBody()) {
                    if (null != dataCallBack) {
                        dataCallBack.onSuccess(baseNetBean.getBody());
                    }
                } else {
                    if (null != dataCallBack) {
                        dataCallBack.onError(0, " cache is empty");
                    }
                }
            }

            @Override
            public void handleError (Throwable e) {
                // Failures handled here report the same code 0 and message as an empty cache, so
                // callers cannot tell the cases apart.
                super.handleError(e);

                LogUtil.logDebug(TAG, "loadCacheCityData ->  onError: " + e.getMessage());

                if (null != dataCallBack) {
                    dataCallBack.onError(0, " cache is empty");
                }
            }
        });
    }

    /**
     * 获取城市全名称
     *
     * @param cityBean 城市对象
     * @param cityCode 城市code
     * @return 城市全名称
     */
    public static String getCityFullName(SelectCityBean cityBean,String cityCode){
        // A null bean gives an empty string, as does an empty first-level list or a code that
        // matches no sub-city.
        if(null == cityBean){
            LogUtil.logError(TAG, "transformCityName cityBean == null || cityCode <= 0");
            return "";
        }

        String cityFullName = "";
        List<CityAdCodeBean> adCodeList = cityBean.getAdCodeList();
        if(CollectionUtils.isListEmpty(adCodeList)){
            return cityFullName;
        }
        CityAdCodeBean tempCityAdCodeBean = null;
        CityBean tempSubCityBean = null;
        List<CityBean> tempSubCityList = null;
        // Searches only sub-city codes, not first-level codes, and returns on the first match.
        // Example: a code found under first-level city A with sub-city B gives "A B".
        // TextUtils.equals treats two nulls as equal, so a null cityCode matches the first
        // sub-city whose code is null.
        for (int i = 0; i < adCodeList.size(); i++) {
            tempCityAdCodeBean = adCodeList.get(i);
            if(null == tempCityAdCodeBean){
                continue;
            }
            tempSubCityList = tempCityAdCodeBean.getSubAdCodeList();
            if(null == tempSubCityList){
                continue;
            }
            int size = tempSubCityList.size();
            for(int j = 0 ; j < size ; j++){
                tempSubCityBean = tempSubCityList.get(j);
                if(null == tempSubCityBean){
                    continue;
                }
                if(TextUtils.equals(cityCode, tempSubCityBean.getAdCode())){
                    cityFullName = tempCityAdCodeBean.getName() + " " + tempSubCityBean.getName();
                    return cityFullName;
                }
            }
        }
        return cityFullName;
    }
}
