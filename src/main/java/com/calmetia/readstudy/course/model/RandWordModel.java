/*
 * Supplies random words for a lesson. fetchRandomWords asks the server for size words related to
 * relationWord. When the reply is null, carries no data or fails, it builds a local set with
 * createRandomWords from candidateWords instead. So the caller's DataCallBack only ever sees
 * onSuccess from this class, never onError.
 */
package com.calmetia.readstudy.course.model;

import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.CommonBaseRequestParam;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.model.BaseModel;
import com.calmetia.readstudy.userutil.LoginHelper;
import com.calmetia.readstudy.http.AppSimpleHttpListener;
import com.calmetia.readstudy.login.constant.LoginConstant;
import com.calmetia.readstudy.main.course.bean.RandWordBean;
import com.calmetia.readstudy.readstudybase.http.HostConfig;
import com.calmetia.readstudy.request.CommonRequestParam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 单词管理类
 */
public class RandWordModel extends BaseModel {
    private static final String logTag = "WordModel";
    /**
     * Local fallback pool. "小" appears twice, but the fallback adds each word only once.
     */
    private String[] candidateWords = {"子", "田", "后", "口", "天", "小", "日", "人", "大", "小"};

    /**
     * Local fallback when the server gives nothing. Example: relationWord "天" and numberOfWords 4
     * leave 8 distinct candidates, shuffled, and the first 4 are kept. Asking for more than remain returns
     * them all. A null relationWord keeps all 9 distinct words. A negative count makes subList throw.
     */
    private RandWordBean createRandomWords(String relationWord, int numberOfWords) {
        RandWordBean randWordBean = new RandWordBean();
        List<RandWordBean.Data> dataList = new ArrayList<>();
        // Tracks words already added so that each candidate appears at most once in the result.
        Set<String> addedWords = new HashSet<>();
        // 添加除相关词汇之外的所有候选词汇到数据列表中
        for (int i = 0; i < candidateWords.length; i++) {
            // String.equals returns false for a null relationWord, so nothing is excluded then.
            // HashSet.add returns false for a word seen before, which skips the repeat.
            if (!candidateWords[i].equals(relationWord) && addedWords.add(candidateWords[i])) {
                RandWordBean.Data data = new RandWordBean.Data();
                data.setWord(candidateWords[i]);
                dataList.add(data);
            }
        }

        // 使用Collections重新排列列表
        Collections.shuffle(dataList);

        // 如果列表中的数据项超过了numberOfWords，截取前numberOfWords个数据项
        if (dataList.size() > numberOfWords) {
            // subList returns a view backed by the shuffled list, so the bean holds its first
            // numberOfWords entries.
            dataList = dataList.subList(0, numberOfWords);
        }
        // The debug log prints the final list, after trimming.
        LogUtil.printDebug(logTag, "getRandWords dataList = " + dataList);
        randWordBean.setData(dataList);
        return randWordBean;
    }

    /**
     * 获取随机单词
     *
     * @param relationWord 相关单词
     * @param size         获取单词数量
     */
    public void fetchRandomWords(final String relationWord, final int size, String courseId, String lessonId, final DataCallBack callBack) {
        // Server request for random words; size, relationWord, courseId and lessonId are sent
        // exactly as given.
        final CommonBaseRequestParam httpParam = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/learn/interfereword/rand/v1.0", 1);
        httpParam.addHeader(LoginConstant.authorizationHeader, LoginHelper.getAccessToken());
        httpParam.put("size", size);
        httpParam.put("relationWord", relationWord);
        httpParam.put("courseId", courseId);
        httpParam.put("lessonId", lessonId);
        HttpManager.requestOnUiThread(httpParam, new AppSimpleHttpListener<RandWordBean>(RandWordBean.class) {

            @Override
            public void onDataReceived(RandWordBean result) {
                // A null body is treated like an empty one: the local words are returned as a
                // success.
                if (result == null) {
                    callBack.onSuccess(createRandomWords(relationWord, size));
                    return;
                }
                // An empty or missing data list also falls back, so an empty server reply is
                // replaced by local words.
                if (CollectionUtils.isListEmpty(result.getData())) {
                    callBack.onSuccess(createRandomWords(relationWord, size));
                    return;
                }
                callBack.onSuccess(result);
            }

            @Override
            public boolean hasCanceled() {
                return false;
            }

            @Override
            public void afterTaskError(NetError netError) {
                // On a request error the base onTaskError runs, then local words are delivered
                // through onSuccess rather than as an error.
                super.onTaskError(netError);
                callBack.onSuccess(createRandomWords(relationWord, size));
            }
        });
    }


}
