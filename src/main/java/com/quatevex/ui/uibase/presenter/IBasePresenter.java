package com.quatevex.ui.uibase.presenter;

import com.quatevex.ui.uibase.inter.IBaseView;

/**
 * Presenter bound to the lifecycle of its view (Activity or Fragment).
 */
public interface IBasePresenter<T extends IBaseView> extends IPresenter {

    T getView();

    void onAttach(T view);

    void onCreate();

    void initData();

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onDetach();

    void onSaveInstanceState(Object outState);

    void onActivityResult(int requestCode, int resultCode, Object data);

    /**
     * Fragment became visible to the user.
     */
    void onUserVisible();

    /**
     * Fragment became invisible to the user.
     */
    void onUserVisibleHint();

    void runThread(Runnable action);

    void runUiThreadOnActivity(Runnable action);
}
