/*
 * Holds a static, lazily created list of multi-task presenters. create() builds and registers one,
 * add() registers an existing one, and finish() cancels one and can then drop it from the list.
 */
package com.quatevex.common.thread;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 保存已创建的任务管理器的列表。
 * <p/>
 * 不再使用的任务管理器需要通过 remove 或 finish 手动移除。
 */
public class PresenterManager {

    private static CopyOnWriteArrayList<MultiTaskPresenter> presenters;

    /**
     * 构造一个指定运行模式的任务管理器，并加入管理列表
     */
    public static MultiTaskPresenter create(int mode) {
        MultiTaskPresenter presenter = new MultiTaskPresenter(mode);
        getPresenters().add(presenter);
        return presenter;
    }

    /**
     * 添加一个已经存在的任务管理器到管理列表
     */
    public static <T extends MultiTaskPresenter> MultiTaskPresenter add(T presenter) {
        // A null presenter is returned as is and is not registered.
        if (presenter == null) {
            return presenter;
        }
        // The list allows duplicates, and remove() takes out only the first copy.
        getPresenters().add(presenter);
        return presenter;
    }

    private static CopyOnWriteArrayList<MultiTaskPresenter> getPresenters() {
        if (presenters == null) {
            presenters = new CopyOnWriteArrayList<MultiTaskPresenter>();
        }
        return presenters;

    }

    public static void remove(MultiTaskPresenter presenter) {
        try {
            if (presenter != null && getPresenters().contains(presenter)) {
                getPresenters().remove(presenter);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static void finish(MultiTaskPresenter presenter, boolean needRemove) {
        if (presenter == null) {
            return;
        }
        // Cancelling first means the presenter's listener may still get its cancel ending after
        // removal, since nodes may report later.
        presenter.cancel();
        if (needRemove) {
            remove(presenter);
        }
    }


}
