package wechat.mini.program;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Stand-in for MiniProgramLauncher (wechat.mini.program), which no registry serves: asks WeChat,
 * through the served WeChat SDK, to open a mini program.
 */
public class MiniProgramLauncher {

    /**
     * @param userName the mini program's original id
     * @param path     page path with its query
     * @param type     0 release, 1 test, 2 preview
     */
    public static boolean launch(Activity activity, String userName, String path, int type) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, null);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        req.miniprogramType = type;
        return api.sendReq(req);
    }
}
