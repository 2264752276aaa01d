/*
 * Tracks navigation as numbered page records grouped into ordered chains, with one payment-step
 * record per chain. Each page added through addPage gets an id from nextPathId and a PathBean in
 * pathBeans. A start page joins the chain under curPathIndex, or opens a new one through
 * startNewPath, and records its chain index and the page before it. removeFromChain takes ids back
 * out, dropping emptied chains and moving curPathIndex back to the highest remaining index.
 * onMainResume prunes every chain except the one holding the given page, and the payment updaters
 * write to the PayPathBean of whichever chain is current at call time.
 */
package com.quatevex.common.utils;

import android.text.TextUtils;

import com.quatevex.common.bean.PathBean;
import com.quatevex.common.bean.PayPathBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PathManager {

    private static final String TAG = "PathManage";
    /**
     * Created by the first getInstance call; all tracking state lives on this one object.
     */
    private static PathManager instance;

    /**
     * Chain index that new start pages join, and the key of the current PayPathBean; it is 0 until
     * startNewPath first runs.
     */
    private int                 curPathIndex;                                          // 当前路径链索引
    /**
     * Starts at 0, so the first id handed out is 1; getPathData ignores ids of 0 or below, so page
     * ids are positive.
     */
    private int                 pathIdCounter; // 路径ID计数器
    /**
     * Grows by one for each new chain and is not lowered when removeFromChain drops chains, so a
     * removed chain's index is not handed out again.
     */
    private volatile int        pathIndexCounter       = 0; // 路径索引计数器

    private HashMap<Integer, PathBean> pathBeans       = new HashMap<Integer, PathBean>(); // 路径集合
    private HashMap<Integer, PayPathBean> payPathBeans = new HashMap<Integer, PayPathBean>(); // 支付路径集合
    /**
     * Maps a chain index to page ids in the order they were added, oldest first; getLastPathId
     * relies on that order to find a predecessor.
     */
    private HashMap<Integer, List<Integer>> pathChains = new HashMap<Integer, List<Integer>>(); // 路径链集合


    private PathManager() {
    }

    /**
     * Lazily creates the single instance on the first call and returns that same object on later
     * calls.
     */
    public static PathManager getInstance() {
        if (instance == null) {
            instance = new PathManager();
        }
        return instance;
    }

    // 获得此Page的上一个PageId
    private int getLastPathId(Integer pathId) {
        // Returns the id listed just before pathId in the chain recorded on pathId's bean, or 0
        // when that chain is gone, pathId is first, or pathId is absent. Example: chain [4, 7, 9]
        // with pathId 9 gives index 2 - 1 = 1, so 7; pathId 4 gives -1 and so 0. An unknown pathId
        // gets a default bean, and that bean's chain index decides the lookup.
        PathBean curPathData = getPathData(pathId, true);
        // 1.判断当前路径链是否存在
        if (pathChains != null && pathChains.containsKey(curPathData.getPathIndex())) {
            List<Integer> chain = pathChains.get(curPathData.getPathIndex());
            // 2.从路径链中获取上一个活动
            if (chain == null) {
                LogUtil.logError(TAG, "getLastPathId() list=null");
                return 0;
            }
            // indexOf gives -1 for a missing id, so fromPositon becomes -2, which the check below
            // turns into 0.
            int fromPositon = chain.indexOf(pathId) - 1;
            LogUtil.logDebug(TAG, "getLastPathId()  fromPositon=" + fromPositon);
            if (fromPositon < 0) {
                return 0;
            }
            return chain.get(fromPositon);
        }
        LogUtil.logDebug(TAG, "getLastPathId() 当前路径不存在，pathIndex=" + curPathData.getPathIndex());
        return 0;
    }

    // 获取最大的路径索引，也就是最新激活的路径
    private int getMaxPathIndex() {
        // Starts at 1, so with no chains, or only keys of 1 or less, the result is 1. Example:
        // keys {2, 5} give 5.
        int maxKey = 1;
        for (Integer key : pathChains.keySet()) {
            if (key > maxKey) {
                maxKey = key;
            }
        }
        return maxKey;
    }

    // 获取下一个路径索引
    private int nextPathIndex() {
        // The first call returns 1, so chain indices start at 1 and a curPathIndex of 0 means no
        // chain has been opened yet.
        pathIndexCounter++;
        return pathIndexCounter;
    }

    // 获取上一个页面的数据
    public PathBean resolveFromPath(Integer id) {
        // 1.判断当前Id对象是否存在
        PathBean externData = getPathData(id, false);
        // Returns null for an unknown id or for one with no recorded predecessor.
        if (externData == null || externData.getFromPathId() == 0) {
            return null;
        }
        // 2.判断FromId的路径是否存在
        if (!pathBeans.containsKey(externData.getFromPathId())) {
            // The recorded predecessor's bean is gone, so the predecessor is recomputed from the
            // chain and written back onto this bean.
            externData.setFromPathId(getLastPathId(id));
        }
        // 3.返回from物件
        externData = getPathData(externData.getFromPathId(), true);
        // The lookup falls back to a default, so a recomputed predecessor of 0 yields a new empty
        // PathBean rather than null.
        return externData;
    }

    // 生成新的页面ID
    public synchronized int nextPathId() {
        // Synchronized, so concurrent callers of this method never get the same id; the first id
        // is 1.
        pathIdCounter++;
        return pathIdCounter;
    }

    // 根据pathId获得路径对象集合
    public String getPathString(int pathId) {
        // For each id in pathId's chain that still has a bean, appends its page, page id, category
        // and location, then a comma. Ids without a bean are skipped, a null bean adds only the
        // comma, and the result ends with a trailing comma. A missing chain gives an empty string.
        PathBean curPathData = getPathData(pathId, true);
        if (!pathChains.containsKey(curPathData.getPathIndex())) {
            return "";
        }
        List<Integer> chain = pathChains.get(curPathData.getPathIndex());

        StringBuffer pathBuffer = new StringBuffer();
        PathBean pathBean;
        for (int id : chain) {
            if (pathBeans.containsKey(id)) {
                pathBean = pathBeans.get(id);
                if (pathBean != null) {
                    pathBuffer.append("page=" + pathBean.getPage());
                    pathBuffer.append(" pageId=" + pathBean.getPage_id());
                    pathBuffer.append(" category=" + pathBean.getPage_category());
                    pathBuffer.append(" location=" + pathBean.getPage_location());
                }
                pathBuffer.append(",");
            }
        }
        return pathBuffer.toString();
    }

    public PathBean getPathData(int id, boolean useDefInsteadNull) {
        // Ids of 0 or below never reach the map. With useDefInsteadNull the fallback is a fresh
        // PathBean that is not stored, so changes to it are lost unless the caller puts it back,
        // as addPage and updatePageInfo do.
        LogUtil.logError(TAG, "whb getPathData() id=" + id);
        if (id > 0 && pathBeans.containsKey(id)) {
            return pathBeans.get(id);
        } else if (useDefInsteadNull) {
            return new PathBean();
        } else {
            return null;
        }
    }

    // 返回当前支付路径的执行单元,如果PayPathBean为null则新增一个并加入集合
    public PayPathBean getPayPathBean() {
        // One bean per chain index, made on demand. Before any chain is opened, the bean is kept
        // under key 0.
        if (payPathBeans.containsKey(curPathIndex)) {
            LogUtil.logError(TAG, "getPayPathBean : 集合中有当前支付路径的信息，直接取出bean...");
            return payPathBeans.get(curPathIndex);
        } else {
            LogUtil.logError(TAG, "getPayPathBean : 集合中没有当前支付路径的信息,创建bean...");
            PayPathBean pathBean = new PayPathBean();
            payPathBeans.put(curPathIndex, pathBean);
            return pathBean;
        }
    }

    // 新开路径
    public void startNewPath(int pathId) {
        // Makes a chain seeded with pathId under a new index and makes that chain current. The
        // page's bean is not touched here; addPage sets its pathIndex afterwards.
        List<Integer> chain = new ArrayList<Integer>();
        curPathIndex = nextPathIndex();
        LogUtil.logDebug(TAG, "新的路径  id=" + pathId + ",curPathIndex=" + curPathIndex);
        pathChains.put(curPathIndex, chain);

        chain.add(pathId);
    }

    // 创建新的路径start
    public int createStartPath(int startType) {
        // Registers a launch record: a new id, a new chain that starts with it, and a bean holding
        // only startType. removeFromChain later drops such a bean together with the chain's last
        // page when its startType is above 0.
        int pathId = nextPathId();
        LogUtil.logDebug(TAG, "updatePayPathDataByType 新的启动方式 : startType = " + startType + ";" + "pathId = " + pathId);
        startNewPath(pathId);

        PathBean pathBean = new PathBean();
        pathBean.setStartType(startType);
        pathBeans.put(pathId, pathBean);
        return pathId;
    }

    // 更新支付路径start
    public void updatePayPathStart(int startType, String eventId) {
        LogUtil.logDebug(TAG, "updatePayPathDataByType newStartPayPath : startType " + startType + ";" + "value = " + eventId);
        // Both calls reach the same PayPathBean, because the first call creates and stores it
        // under curPathIndex if it is missing. Here step 10 is overwritten whatever it holds,
        // unlike in updatePayPathStep.
        getPayPathBean().setStartType(startType);
        getPayPathBean().setStep_10(eventId);
    }

    // 向触发击活添加页面对象
    public int addPage(String className, Boolean isStartPage) {
        // Every page gets an id and a stored bean, but only start pages join a chain and get a
        // pathIndex and predecessor. A null isStartPage throws NullPointerException when unboxed.
        int pathId = nextPathId();
        PathBean pathData = getPathData(pathId, true);

        pathBeans.put(pathId, pathData);
        // A start page joins the current chain when one is open. If curPathIndex is 0 or its chain
        // was removed, the page opens a new chain as its first entry, so its predecessor is 0.
        if (isStartPage) {
            // 向链中加值
            if (curPathIndex > 0 && pathChains.containsKey(curPathIndex)) {
                LogUtil.logDebug(TAG, "onCreate() addPath id=" + pathId);
                // A key mapped to null gets a fresh list, so the add below cannot throw.
                if (pathChains.get(curPathIndex) == null) {
                    pathChains.put(curPathIndex, new ArrayList<Integer>());
                }
                pathChains.get(curPathIndex).add(pathId);
            } else {
                startNewPath(pathId);
            }
            // pathIndex must be set before getLastPathId, which finds the chain through the
            // bean's pathIndex. In the other order the predecessor would come back as 0.
            pathData.setPathIndex(curPathIndex);
            pathData.setFromPathId(getLastPathId(pathId));
        }

        pathData.setClassName(className);
        LogUtil.logDebug(TAG, "进入界面 id=" + pathId + ",className=" + className + ",fromPathId=" + pathData.getFromPathId() + ",pathIndex="
                + pathData.getPathIndex());
        return pathId;
    }

    @Deprecated
    public synchronized void removePath(Integer id, Boolean hasTrace) {
        try {
            // With hasTrace false, only the bean is dropped and the id stays in its chain. With
            // true, the id leaves its chain but its bean stays. Errors are printed and swallowed.
            if (!hasTrace) {
                pathBeans.remove(id);
            } else {
                removeFromChain(id);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    // 主界面恢复时只保留当前页面所在的路径链，链不存在时开始一条新的路径
    public void onMainResume(int pathId) {
        if (pathChains == null) {
            pathChains = new HashMap<Integer, List<Integer>>();
            pathIndexCounter = 0;
            startNewPath(pathId);
        } else {
            // An unknown pathId gets a default bean, and that bean's chain index picks the branch.
            PathBean curPathData = getPathData(pathId, true);
            if (pathChains.containsKey(curPathData.getPathIndex())) {
                List<Integer> chain = pathChains.get(curPathData.getPathIndex());
                // Drops every other chain but keeps this page's chain under its old index.
                // pathIndexCounter is untouched, so chains opened later still get higher indices.
                pathChains.clear();
                pathChains.put(curPathData.getPathIndex(), chain);
                curPathIndex = curPathData.getPathIndex();
            } else {
                // There is no chain for this page, so all chains are dropped and pathId starts a
                // new one. payPathBeans is not cleared in either branch.
                pathChains.clear();
                startNewPath(pathId);
            }
            LogUtil.logError(TAG, "whb onMainResume() id=" + pathId + ",curPathIndex=" + curPathIndex + ",index=" + curPathData.getPathIndex());
        }
    }

    public void logPath(int pathID) {
        LogUtil.logDebug(TAG, "path =" + getPathString(pathID));
    }

    public synchronized void removePathBean(Integer id, Boolean hasTrace) {
        // Drops only the bean. The id stays in any chain, where getPathString skips it and
        // getLastPathId can still return it.
        if (pathBeans.containsKey(id)) {
            pathBeans.remove(id);
        }
    }

    // 从路径链中移除id的记录，链为空时移除该链
    public synchronized void removeFromChain(Integer id) {
        try {
            // 1.判断当前ID对象是否存在
            PathBean externData = getPathData(id, true);
            // Uses the chain index stored on id's bean. An unknown id gets a default bean, and the
            // method returns early when that index has no chain or the chain lacks id.
            if (!pathChains.containsKey(externData.getPathIndex())) {
                return;
            }
            List<Integer> chain = pathChains.get(externData.getPathIndex());

            // 2.从链中移除当前id
            if (!chain.contains(id)) {
                return;
            }
            // id is an Integer, so this is List.remove(Object) and removes the value, not the
            // element at that position; the Integer.valueOf further down does the same for the
            // predecessor id.
            chain.remove(id);
            // 如果是最后一个元素，则启动路径也删除
            if (chain.indexOf(externData.getFromPathId()) == chain.size() - 1) {
                PathBean fromData = getPathData(externData.getFromPathId(), false);
                if (fromData != null && fromData.getStartType() > 0) {
                    LogUtil.logDebug(TAG, "移除启动路径  id=" + id + ",page=" + fromData.getPage() + ",startType=" + fromData.getStartType());
                    chain.remove(Integer.valueOf(externData.getFromPathId()));
                    pathBeans.remove(externData.getFromPathId());
                }
            }

            // 3.如果当前已经无路径数据，则回到此链的上一个链
            if (chain.size() == 0) {
                // curPathIndex moves back only when no remaining chain has a higher index than the
                // removed one. Example: chains {1, 3}; chain 3 empties, the max is 1, so
                // curPathIndex becomes 1. If chain 1 empties instead, 1 > 3 fails. With no chains
                // left the max is 1, so curPathIndex can name a missing chain, and addPage then
                // opens a new one.
                pathChains.remove(externData.getPathIndex());
                LogUtil.logError(TAG, "当前路径链最后一个被移除 pathID=" + id + ",pathIndex=" + externData.getPathIndex());
                int maxIndex = getMaxPathIndex();

                if (externData.getPathIndex() > maxIndex) {// 删除的是当前链
                    curPathIndex = maxIndex;
                    LogUtil.logError(TAG, "找到前一个链的索引 curPathIndex=" + curPathIndex);
                }
            }

            // 4.记录界面关闭后的日志
            LogUtil.logError(TAG, "whb onDestroy() id=" + id + ",path=" + chain.size() + ",curPathIndex=" + curPathIndex);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void putPathData(int id, PathBean pathData) {
        // Stores without checks; a bean stored under id 0 or below is never returned by
        // getPathData.
        pathBeans.put(id, pathData);
    }

    // 更新页面的各个属性信息
    public void updatePageInfo(int pathId, String page, String pageId, String pageLoaction , String pageCategory) {
        // For an unknown id this creates the bean and, through putPathData, stores it.
        PathBean pathData = getPathData(pathId, true);
        LogUtil.logDebug(TAG, "更新路径信息  id=" + pathId + ",page=" + page + ",pageId=" + pageId + ",pageCategory=" + pageCategory +",className=" + pathData.getClassName());
        pathData.setPage(page);
        pathData.setPage_id(pageId);
        pathData.setPage_location(pageLoaction);
        pathData.setPage_category(pageCategory);
        putPathData(pathId, pathData);
    }

    public void updatePathPrefix(int id, String prefix, String serialNumber) {
        LogUtil.logError(TAG, "whb updatePathData() id=" + id + ",prefix=" + prefix + ",serialNumber=" + serialNumber);
        // Same store-on-miss behavior as updatePageInfo.
        PathBean pathData = getPathData(id, true);
        if (pathData == null) {
            pathData = new PathBean();
        }
        pathData.setPathPrefix(prefix);
        pathData.setSerialNumber(serialNumber);
        putPathData(id, pathData);
    }

    /**
     * 按支付步骤更新支付路径信息
     * 
     * @param step 更新哪一步的路径标识：10,20,30,40
     * @param value 新的路径值
     */
    public void updatePayPathStep(int step, String value) {
        LogUtil.logDebug(TAG, "updatePayPathDataByType :当前链索引 ： " + curPathIndex);
        // A step other than 10, 20, 30 or 40 matches no case and changes nothing. Each
        // getPayPathBean call returns the bean of the chain that is current at that moment,
        // creating it if missing.
        switch (step) {
            case 10:
                // 第一步更新：启动类型为0时直接更新；其他启动类型仅在第一步没有值时更新
                if (getPayPathBean().getStartType() == 0) {
                    LogUtil.logDebug(TAG, "updatePayPathDataByType :更新支付路径第一步 ： " + value);
                    getPayPathBean().setStep_10(value);
                } else {
                    if (TextUtils.isEmpty(getPayPathBean().getStep_10())) {
                        LogUtil.logDebug(TAG, "updatePayPathDataByType : 特殊启动方式更新支付路径第一步 ： " + value);
                        getPayPathBean().setStep_10(value);
                    } else {
                        LogUtil.logDebug(TAG, "updatePayPathDataByType :无需更新支付路径第一步 ...");
                    }

                }
                break;
            case 20:
                LogUtil.logDebug(TAG, "updatePayPathDataByType :更新支付路径第二步 ： " + value);
                // Steps 20 and 30 clear each other, so only the later of the two holds a value.
                // Example: step 20 with A, then step 30 with B, leaves step_20 empty and step_30
                // B.
                getPayPathBean().setStep_20(value);
                getPayPathBean().setStep_30("");
                break;
            case 30:
                LogUtil.logDebug(TAG, "updatePayPathDataByType :更新支付路径第三步 ： " + value);
                getPayPathBean().setStep_30(value);
                getPayPathBean().setStep_20("");
                break;

            case 40:
                LogUtil.logDebug(TAG, "updatePayPathDataByType :更新支付路径第四步 ： " + value);
                // Step 40 is written without touching the other steps.
                getPayPathBean().setStep_40(value);
                break;
        }

    }

    // 启动路径方式
    public static final int    PATH_TYPE_6  = 6;
    public static final int    PATH_TYPE_7  = 7;
    public static final int    PATH_TYPE_8  = 8;
    public static final int    PATH_TYPE_9  = 9;
    public static final int    PATH_TYPE_10 = 10;

}
