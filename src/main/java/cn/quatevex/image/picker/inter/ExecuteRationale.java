/*
 * A permission rationale that shows nothing to the user and resumes the pending request at once,
 * so the system prompt appears with no explanation step.
 */
package cn.quatevex.image.picker.inter;

import android.content.Context;

import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

public class ExecuteRationale implements Rationale<List<String>> {
    @Override
    public void showRationale(Context context, List<String> permissions, RequestExecutor executor) {
        executor.execute();
    }
}
