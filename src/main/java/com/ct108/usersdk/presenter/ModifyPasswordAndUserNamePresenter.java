/*
 * Sends a combined username and password change through ModifyPasswordAndUserName and shows the
 * result on the dialog. Full success toasts and closes. If the map reports that the rename
 * succeeded but the password failed, it closes this dialog, opens DIALOG_USER_MODIFYPWDBYHARDINFO
 * and toasts the password error. Any other failure keeps the dialog open and shows the message.
 */
package com.ct108.usersdk.presenter;

import android.content.Context;
import android.widget.Toast;

import com.ct108.usersdk.listener.OnModifyPasswordAndUserNameListener;
import com.ct108.usersdk.logic.ModifyPasswordAndUserName;
import com.ct108.commonsdk.ui.Ct108Toast;
import com.ct108.usersdk.view.IModifyPasswordAndUserNameDialog;

import java.util.HashMap;

public class ModifyPasswordAndUserNamePresenter implements OnModifyPasswordAndUserNameListener {
    private Context context;
    private IModifyPasswordAndUserNameDialog iModifyPasswordAndUserNameDialog;

    public ModifyPasswordAndUserNamePresenter(Context context, IModifyPasswordAndUserNameDialog iModifyPasswordAndUserNameDialog) {
        this.context = context;
        this.iModifyPasswordAndUserNameDialog = iModifyPasswordAndUserNameDialog;
    }

    public void update(String userName, String passWord) {
        // Each call creates a new helper with this presenter as its listener. Loading is not shown
        // here, but the callback always hides it.
        ModifyPasswordAndUserName modifyPasswordAndUserName = new ModifyPasswordAndUserName(context, this);
        modifyPasswordAndUserName.update(userName, passWord);
    }

    @Override
    public void OnModifyPasswordAndUserNameCompleted(boolean successed, String msgText, HashMap<String, Object> hashMap) {
        iModifyPasswordAndUserNameDialog.hideLoading();
        if (successed) {
            Ct108Toast.makeText(context, "用户名和密码修改成功", Toast.LENGTH_LONG).show();
            // 密码修改成功，关闭对话框
            iModifyPasswordAndUserNameDialog.close();
        } else {
            // A null map or a missing key counts as a failed rename, which leaves the dialog open
            // with the error text.
            if (hashMap != null && hashMap.containsKey("IsUpdateUserNameSuccessed") && (Boolean)hashMap.get("IsUpdateUserNameSuccessed")) {
                iModifyPasswordAndUserNameDialog.close();
                iModifyPasswordAndUserNameDialog.showDialog("DIALOG_USER_MODIFYPWDBYHARDINFO");
                Ct108Toast.makeText(context, "用户名修改成功，密码修改失败原因：\n" + msgText, Toast.LENGTH_LONG).show();
            } else {
                // 显示不同的错误信息
                iModifyPasswordAndUserNameDialog.showErrorMsg(msgText);
            }
        }
    }

}
