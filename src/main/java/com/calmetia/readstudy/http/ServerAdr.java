/*
 * Relative endpoint paths held as string constants, grouped by feature in nested interfaces whose
 * fields are implicitly public, static and final. Each path ends in a version segment, and callers
 * prepend a host; UpdateModel, for one, builds its request URL from HostConfig's API host plus
 * AppConst.upgrade. Moving an endpoint to a new version means editing its constant here.
 */
package com.calmetia.readstudy.http;

public class ServerAdr {


    /**
     * App-level paths for SMS codes, phone and third-party login, account checks, the city list,
     * configuration, upgrade, code exchange, feedback and log uploads.
     */
    public interface AppConst {

        //短信验证获取接口
        String getVerifyMsg = "/user/registry/getmsg/v1.0";
        //手机号登录
        String phoneLogin = "/user/login/phone/v1.0";
        //微信登录
        String wechatLogin = "/user/wechat/login/v1.0";
        //客户端检测账号是否存在
        String login_checkAccount = "/user/login/checkaccount/v1.0";
        //第一次登录接口
        String login_firstLogIn = "/user/login/firstlogin/v1.0";
        //微信查询登录
        String wechatSecondLogin = "/user/wechat/wechatlogin/v1.0";
        //获取城市列表
        String select_city = "/user/city/getadcodelist/v1.0";

        /**
         * Versions differ between neighbouring paths, here v1.1 for prelogin and v1.0 for upgrade,
         * so each is bumped on its own.
         */
        String prelogin = "/conf/common/prelogin/v1.1";
        /**
         * Appended to HostConfig's API host in UpdateModel.checkUpdate.
         */
        String upgrade = "/conf/common/upgrade/v1.0";

        String wechatGetAuthorize = "/user/wechat/getscancodeauth/v1.0";//第三方授权登录
        /**
         * 兑换硬件码
         */
        String exchange = "/learn/course/cdkey/exchange/v1.1";


        /**
         * 默认读取上传的配置
         */
        String getConfig = "/conf/common/getconfig/v1.2";

        /**
         * 上报意见反馈接口
         */
        String feedBack = "/admin/feedback/save/v1.0";

        /**
         * Its path is the getsign endpoint under /upload/al, at version v1.1.
         */
        String uploadConfig = "/upload/al/getsign/v1.1";



        /**
         * 获取签名
         */
        String uploadloggetsign = "/upload/al/uploadloggetsign/v1.0";

        /**
         * Shares the /upload/al prefix with the two sign paths above.
         */
        String uploadallog = "/upload/al/uploadlog/v1.0";



    }

    /**
     * 上下线接口
     */
    public interface TokenConst {

        /**
         * 刷新Token
         */
        String refreshToken = "/user/login/refreshtoken/v1.0";

        /**
         * token登录
         */
        String tokenLogin = "/user/login/tokenlogin/v1.0";
    }

    /**
     * Profile and child-setting paths; they span the /user/login, /user/setup, /user/registry and
     * /user/wechat prefixes, so a base-path change touches several lines.
     */
    public interface UserInfo {
        String userInfo = "/user/login/getuserinfo/v1.0";//获取用户的基本信息【头像，昵称等】
        String userPic = "/user/setup/userpic/v1.0"; //更改用户头像
        String babySex = "/user/setup/sex/v1.0"; //设置孩子性别
        String babyNickname = "/user/setup/nickname/v1.0";//编辑孩子昵称
        String babyBirthday = "/user/setup/birthday/v1.0"; //设置孩子生日
        /**
         * Sits under /user/setup like the child settings above it.
         */
        String setpwd = "/user/setup/setpwd/v1.0";
        /**
         * Maps to the registry destroy path, apart from the setup paths around it.
         */
        String user_delete = "/user/registry/destroy/v1.0";
        /**
         * Listed here although it sits under the /user/wechat prefix.
         */
        String createchild =  "/user/wechat/createchild/v1.0";
    }

    // 首页的URL,公用的
    public interface Home {
        /**
         * 首页轮播图卡
         */
        String indexCourseList = "/learn/course/indexcourselist/v1.2";

        /**
         * 获取最近课程
         */
        String latestCourse = "/learn/latestcourse/get/v1.2";

        /**
         *获取最新课程列表
         */
        String preferentialList = "/learn/course/preferentiallist/v1.0";
    }

    // 课程支付接口
    public interface Pay {


        /**
         * 提交课程订单
         */
        String coursePay = "/learn/order/submit/v1.4";

        /**
         * 查询订单
         */
        String queryOrder = "/learn/order/query/v1.0";

        /**
         * 预支付
         */
        String preorder = "/learn/preorder/get/v1.2";


        /**
         * 免费领取课程
         */
        String courseUnlocking = "/learn/course/unlocking/v1.1";


        /**
         * 提交收货地址
         */
        String addAddress = "/learn/address/add/v1.0";


        /**
         * 获取收货地址
         */
        String getAddress = "/learn/address/get/v1.0";

        //----------------检查课程-----------------------------------------_______
        /**
         * 检查有没有可用课程
         */
        String hasCourse = "/learn/course/hascourse/v1.0";
    }

    // 绑定相关的接口
    public interface Bind {
        /**
         * 获取绑定信息
         */
        String bandInfo = "/user/band/info/v1.0";

        /**
         * 绑定微信[帐号]
         */
        String bandWechat = "/user/setup/bandwechat/v1.0";

        /**
         * 绑定微信[授权]
         */
        String bandAuth = "/user/wechat/bandauth/v1.0";

        /**
         * 绑定手机
         */
        String bandPhone = "/user/setup/bandphone/v1.0";

        /**
         * 直接更改绑定信息
         */
        String updateBand = "/user/setup/updateband/v1.0";
    }
  //主要关于课程
    public interface Course {

        /**
         * 获取课程金额
         */
        String courseprice = "/learn/courseprice/get/v1.2";

        /**
         *获取运营接口  我的课程
         */
        String myCourse = "/learn/mycourse/get/v1.2";


        /**
         * 获取课程练习
         */
        String exercisesList = "/learn/exercises/get/v1.3";


        /**
         * 随机干扰词接口
         */
        String interfereword = "/learn/interfereword/rand/v1.0";

        /**
         * 获取练习
         */
        String exerciseInfo = "/learn/exerciseinfo/get/v1.2";

        /**
         * 口语评测 上传评测结果数据
         */

        String exerciseReport = "/learn/exercise/report/v1.3";


        /**
         * 通过课程id查询课程
         */
        String lessonListNew = "/learn/curriculum/get/v1.3";


        /**
         * 获取课程音频
         */
        String curriculumAudio = "/learn/curriculum/getaudio/v1.0";


    }

    /**
     * Holds a single path, the v1.0 push popup load endpoint.
     */
    public interface PopupConst {


        /**
         * 推送事件
         */
        String push_popup_load = "/push/popup/load/v1.0";


    }


}
