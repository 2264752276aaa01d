package com.calmetia.readstudy.login.bean;

/**
 * Answer to /user/login/firstlogin: the credentials for the checked account.
 */
public class PwdLoginSuccessBean extends LoginBean {
}
