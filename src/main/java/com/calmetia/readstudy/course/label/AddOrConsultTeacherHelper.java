/*
 * Routes a request to reach a teacher into one of two mini-program jumps. openConsult reads the
 * persisted "is_add_teacher" flag: when it is true the consult jump opens at once, otherwise a
 * dialog is shown whose agree button opens the add jump and whose reject button stores the flag
 * and opens the consult jump, so later calls skip the dialog. Both jumps send the same parameter
 * map, differing only in consultingType "1" for add and "2" for consult, and do nothing unless the
 * context is an Activity.
 */
package com.calmetia.readstudy.course.label;

import android.app.Activity;
import android.content.Context;

import com.calmetia.readstudy.main.dialog.AddTeacherDialog;
import com.calmetia.readstudy.readstudybase.params.AppParamsCache;
import com.calmetia.readstudy.utils.MiniProgramUtils;

import java.util.HashMap;
import java.util.Map;

public class AddOrConsultTeacherHelper {

    private static final String TAG = "AddOrConsultTeacherHelp";

    public static void openConsult(Context context, String teacherId) {
        if (context == null) {
            return;
        }

        // The default of false means the dialog is shown until the reject button has stored the
        // flag once.
        Boolean isAddTeacherSuccess = AppParamsCache.getInstance().getParamsCacheManager().get("is_add_teacher", Boolean.class, false);
        if (isAddTeacherSuccess) {// 曾拒绝添加老师，直接咨询
            openTeacherQrConsult(context, teacherId);
        } else {// 否则弹出添加老师弹窗
            showAddTeacherDialog(context, teacherId);
        }
    }

    private static void showAddTeacherDialog(final Context context, final String teacherId) {
        // The dialog needs an Activity, so with any other context and the flag unset openConsult
        // ends without opening anything.
        if (!(context instanceof Activity)) {
            return;
        }
        new AddTeacherDialog((Activity) context).setOnDialogClickListener(new AddTeacherDialog.OnDialogClickListener() {
            @Override
            public void onAgreeClick() {
                openTeacherQrAdd(context, teacherId);
            }

            @Override
            public void onRejectClick() {
                // The flag is stored before the jump, so later openConsult calls go straight to
                // consult even if this jump does nothing.
                AppParamsCache.getInstance().getParamsCacheManager().put("is_add_teacher", true);
                openTeacherQrConsult(context, teacherId);

            }
        }).show();
    }


    /**
     * Opens the mini program with consultingType "1"; a non-Activity context is ignored without
     * error.
     */
    public static void openTeacherQrAdd(Context context, String teacherId) {
        if (context == null) {
            return;
        }

        if (context instanceof Activity) {
            Map<String, String> params = new HashMap<>();
            params.put("action", "teacherQR");
            params.put("teacherId", teacherId);
            params.put("consultingType", "1");
            MiniProgramUtils.jumpMiniProgram((Activity) context, params);
        }

    }


    public static void openTeacherQrConsult(Context context, String teacherId) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            Map<String, String> params = new HashMap<>();
            params.put("action", "teacherQR");
            params.put("teacherId", teacherId);
            params.put("consultingType", "2");
            MiniProgramUtils.jumpMiniProgram((Activity) context, params);
        }

    }

}
