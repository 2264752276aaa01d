/*
 * Builds WeChat mini program page paths and links as query strings with android.net.Uri.Builder.
 * Each builder starts from a fixed page path or from the absolute base URL, then appends page, id,
 * school, user and baby parameters. It also trims the query off a share image URL before asking
 * MiscUtils.getImageUrl for a 600 by 500 version, and returns the configured original id. Every
 * member is static and keeps no state between calls, so no call order is needed.
 */
package onekeyshare;

import android.net.Uri;

import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.MiscUtils;

public class MiniProgramUtils {
    private static final String TAG = "MiniProgramUtils";

    //分享小程序的平台
    public static final String WECHAT_PLATFORM = "Wechat";

    //小程序原始id
    private static final String MINI_PROGRAM_ID = "YOUR_MINI_PROGRAM_ORIGINAL_ID";

    /**
     * 小程序链接参数
     */
    //type=13,分享音频
    private static final int AUDIO_TYPE_ID = 13;
    //type=14,分享视频
    private static final int VIDEO_TYPE_ID = 14;

    //小程序的默认地址
    public static final String BASE_URL = "https://miniprogram.example/miniProgram/";

    public static final String ERROR_URL = BASE_URL + "ERROR";
    //小程序首页
    public static final String INDEX_PAGE = "pages/index/index";
    //文章界面
    public static final String ARTICLE_PAGE = "pages/article/article";
    //跳转的page关键字：KEY
    public static final String PAGE_KEY = "page";
    /**
     * This key carries two meanings: buildIndexPath puts an album id under it, while
     * buildAudioOrVideoUrl and buildIndexPathWithParams put a content id under it.
     */
    public static final String ALBUM_ID_KEY = "albumId";
    //跳转的内容：VALUE，文章、音频、视频
    public static final String ARTICLE_DETAIL_PAGE = "articleDetail";
    //文章链接文章配图参数字段
    public static final String IMG_URL_KEY = "imgUrl";
    //小程序内部文章id参数
    public static final String CONTENT_ID_KEY = "contentId";
    //学校id字段
    private static final String SCHOOL_ID_KEY = "schoolId";
    //用户id字段
    private static final String USER_ID_KEY = "userId";
    //孩子id字段
    private static final String BABY_ID_KEY = "babyId";
    //小程序视频界面
    public static final String VIDEO_PAGE = "video";
    //小程序音频界面
    public static final String AUDIO_DETAIL_PAGE = "audioDetail";
    //JUMP_INFO_KEY的key
    public static final String JUMP_INFO_KEY = "mini_pro_jump_info";


    /**
     * 获取分享的小程序跳转文章的链接
     *
     * @param contentId 文章id
     * @param imgUrl    文章封面连接
     * @param schoolId  学校id
     * @param userId    用户id
     * @param babyId    宝贝id
     */
    public static String buildArticleUrl(String contentId, String imgUrl, String schoolId, String userId, String babyId) {
        Uri.Builder builder = Uri.parse(ARTICLE_PAGE).buildUpon();
        builder.appendQueryParameter(PAGE_KEY, ARTICLE_DETAIL_PAGE);
        builder.appendQueryParameter(CONTENT_ID_KEY, contentId);
        builder.appendQueryParameter(IMG_URL_KEY, imgUrl);
        builder.appendQueryParameter(SCHOOL_ID_KEY, schoolId);
        builder.appendQueryParameter(USER_ID_KEY, userId);
        builder.appendQueryParameter(BABY_ID_KEY, babyId);

        String miniProUrl = builder.build().toString();
        LogUtil.logError("MiniProgramUtils", "获取到的小程序的地址：" + miniProUrl);
        return miniProUrl;
    }

    /**
     * 获取小程序首页的跳转路径
     */
    public static String buildIndexPath(String page, String albumId, String schoolId, String userId, String babyId) {
        // Uses the same parameter order as the article path, except that the page value comes from
        // the caller and no image URL is added.
        Uri.Builder uriBuilder = Uri.parse(INDEX_PAGE).buildUpon();
        uriBuilder.appendQueryParameter(PAGE_KEY, page);
        uriBuilder.appendQueryParameter(ALBUM_ID_KEY, albumId);
        uriBuilder.appendQueryParameter(SCHOOL_ID_KEY, schoolId);
        uriBuilder.appendQueryParameter(USER_ID_KEY, userId);
        uriBuilder.appendQueryParameter(BABY_ID_KEY, babyId);

        String miniProPath = uriBuilder.build().toString();
        LogUtil.logError("MiniProgramUtils", "获取到的小程序的地址：" + miniProPath);
        return miniProPath;
    }

    public static String buildAudioOrVideoUrl(String contentId, int typeId, String schoolId, String userId, String babyId) {
        String page;
        switch (typeId) {
            case AUDIO_TYPE_ID:
                page = AUDIO_DETAIL_PAGE;
                break;
            case VIDEO_TYPE_ID:
                page = VIDEO_PAGE;
                break;
            default:
                // Any other type id yields an empty string instead of a URL, so callers must test
                // for "" before sharing.
                return "";
        }
        Uri.Builder builder = Uri.parse(BASE_URL).buildUpon();
        builder.appendQueryParameter(PAGE_KEY, page);
        builder.appendQueryParameter(ALBUM_ID_KEY, contentId);
        builder.appendQueryParameter(SCHOOL_ID_KEY, schoolId);
        builder.appendQueryParameter(USER_ID_KEY, userId);
        builder.appendQueryParameter(BABY_ID_KEY, babyId);
        String miniProUrl = builder.build().toString();
        return miniProUrl;
    }




    /***
     * 去掉分享图链接的参数，并按600*500获取切图地址
     */
    public static String cropShareImage(String shareImgUrl) {
        if (shareImgUrl.contains("?")) {
            String str = shareImgUrl.substring(0,shareImgUrl.indexOf("?"));
            shareImgUrl = str;
        }

        int width = 600;
        int height = 500;
        // Width and height are fixed at 600 and 500 and passed with the trimmed URL; whatever
        // MiscUtils.getImageUrl returns is logged next to the input and returned.
        String imageUrl = MiscUtils.getImageUrl(shareImgUrl, width, height);
        LogUtil.logError(TAG, "传入的分享图：" + shareImgUrl + "====== 截取之后的地址："+imageUrl);
        return imageUrl;
    }

    /**
     * Returns the constant MINI_PROGRAM_ID unchanged.
     */
    public static String getOriginalId() {
        return MINI_PROGRAM_ID;
    }

    /**
     * Produces the same string as buildIndexPath for the same arguments; only the second
     * parameter's name differs, and its value is still written under the albumId key.
     */
    public static String buildIndexPathWithParams(String page, String contentId, String schoolId, String userId, String babyId) {
        Uri.Builder uriBuilder = Uri.parse(INDEX_PAGE).buildUpon();
        uriBuilder.appendQueryParameter(PAGE_KEY, page);
        uriBuilder.appendQueryParameter(ALBUM_ID_KEY, contentId);
        uriBuilder.appendQueryParameter(SCHOOL_ID_KEY, schoolId);
        uriBuilder.appendQueryParameter(USER_ID_KEY, userId);
        uriBuilder.appendQueryParameter(BABY_ID_KEY, babyId);

        String miniProPath = uriBuilder.build().toString();
        LogUtil.logError("MiniProgramUtils", "获取到的小程序的地址：" + miniProPath);
        return miniProPath;
    }

}
