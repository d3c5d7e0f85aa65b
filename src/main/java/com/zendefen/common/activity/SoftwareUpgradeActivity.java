/*
 * Runs an in-app upgrade: onCreate reads the "app_url" and "content" extras and queues message 1,
 * which shows a prompt dialog with the update notes. Accepting the prompt builds a progress dialog
 * and starts AsyncDownloadApk with this activity's handler. The download task reports progress as
 * message 2 and completion as message 3, which launches the package installer. The progress views
 * exist only after initDialog, so message 2 must never arrive before the download is started from
 * the prompt.
 */
package com.zendefen.common.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendefen.common.AsyncDownloadApk;
import com.zendefen.common.GlobalApplication;

import fenrinex.com.R;

/**
 * 软件升级
 */
public class SoftwareUpgradeActivity extends Activity {
    private Dialog dialog;
    /**
     * Running total of bytes received, built by adding each progress message's arg1.
     */
    private int currentSize = 0;    // 当前文件下载大小
    /**
     * Refreshed from the static AsyncDownloadApk.fileLength on every progress message.
     */
    private int fileLength;         // 文件大小
    private String url = null;      // 下载地址
    private String content = null;  // 提示更新的内容
    /**
     * Created on the main thread in onCreate, so download callbacks update the views on the UI
     * thread; cleared in onDestroy.
     */
    private Handler handler;
    private ProgressBar pb;         // 进度条
    private TextView currentProgress;
    private TextView totalProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("app_url");
        content = getIntent().getStringExtra("content");
        // Returning false from the callback lets the Handler's own handleMessage run as well.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // 发现新版本，弹出对话框，是否更新
                    case 1:
                        showDialog(1);
                        break;
                    // 显示当前下载数据
                    case 2:
                        fileLength = AsyncDownloadApk.fileLength;
                        totalProgress.setText(getFileSize(fileLength)); // 文件总大小
                        // The max is set before the progress so the new total is not clamped to an
                        // older, smaller max.
                        pb.setMax(fileLength);
                        // For example, arg1 values of 4096 and then 4096 give a currentSize of
                        // 8192.
                        currentSize += msg.arg1;                                // 当前文件所有大小
                        pb.setProgress(currentSize);
                        // Shows the bar's value, which the ProgressBar has already clamped to the
                        // max.
                        currentProgress.setText(getFileSize(pb.getProgress())); // 当前文件大小
                        break;
                    case 3:
                        // The installer intent below is started whether or not the progress dialog
                        // was still showing.
                        if(dialog != null && dialog.isShowing()){
                            dialog.dismiss();
                            finish();
                        }
                        installApk();
                    default:
                        break;
                }
                return false;
            }
        });
        // Sending a message rather than calling showDialog directly delays the prompt until
        // onCreate has returned.
        handler.sendEmptyMessage(1);
        GlobalApplication.addActivity(this);
    }

    // 通过ID，创建dialog
    @Override
    protected Dialog onCreateDialog(int id) {
        // Activity calls this once per id and then reuses the dialog; any id other than 1 gets
        // null.
        switch (id) {
            case 1: {
                Dialog versionHintDialog = new Dialog(this, R.style.FullScreenDialog);
                LayoutInflater inflater = LayoutInflater.from(this);
                View dialogView = inflater.inflate(R.layout.found_newversion_dialog, null);
                // 标题
                TextView foundDialogTitle = (TextView) dialogView.findViewById(R.id.foundDialogTitle);
                foundDialogTitle.setText("发现新版本，是否更新");
                // 更新内容
                TextView txtNewVersionContent = (TextView) dialogView.findViewById(R.id.txtNewVersionContent);
                txtNewVersionContent.setText(content);
                // 更新按钮
                Button dialogSureBtn = (Button) dialogView.findViewById(R.id.dialogSureBtn);
                // A final alias lets the click listener reach the prompt; it hides the
                // progress-dialog field of the same name.
                final Dialog dialog = versionHintDialog;
                dialogSureBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       dialog.dismiss();
                       // The progress dialog must exist before the download starts, because
                       // progress messages write to its views.
                       initDialog();                               // 初始化下载对话框
                        AsyncDownloadApk asyncApk = new AsyncDownloadApk(SoftwareUpgradeActivity.this, handler);  // 开始下载apk
                        asyncApk.execute(url);
                    }
                });
                // 下次再更新按钮
                Button dialogCancelBtn= (Button) dialogView.findViewById(R.id.dialogCancelBtn);
                dialogCancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing the prompt this way ends the activity without downloading.
                        finish();
                    }
                });
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                versionHintDialog.addContentView(dialogView, params);
                return  versionHintDialog;
            }
        }
        return null;
    }

    // 初始化
    public void initDialog(){
        // Each call replaces the field, so the cancel button and onPause act on the newest
        // progress dialog.
        dialog = new Dialog(this, R.style.FullScreenDialog);
        LayoutInflater flater = LayoutInflater.from(this);
        View dialogView = flater.inflate(R.layout.update_version_progressdialog, null);
        // 标题
        TextView dialogTitle = (TextView) dialogView.findViewById(R.id.updatedialogTitle);
        dialogTitle.setText("正在更新，请稍后...");
        // 进度条
        pb = (ProgressBar) dialogView.findViewById(R.id.dialogProgressBar);
        // 当前下载过的apk大小
        currentProgress = (TextView) dialogView.findViewById(R.id.txtCurrentPro);
        // 下载apk总大小
        totalProgress = (TextView) dialogView.findViewById(R.id.txtTotalPro);
        // 下载取消按钮
        Button dialogCancelBtn = (Button) dialogView.findViewById(R.id.updateDialogCencelBtn);
        dialogCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog != null){
                    dialog.dismiss();
                    finish();
                }
            }
        });

        // The back key then closes only the dialog and leaves the activity open.
        dialog.setCancelable(true);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.setContentView(dialogView, params);
        dialog.show();
    }

    /**
     * 安装apk文件
     */
    public void installApk(){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(getFileStreamPath("gkjy.apk"));
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    /**
     * 显示文件的单位 M
     *
     * @param length
     *            文件的实际大小
     */
    private String getFileSize(int length) {
        String fileSize;
        // Below 1 MiB only the remainder modulo 1024 is shown, for example 500000 gives "0.288M".
        if (length < 1024 * 1024) {
            String pointRight = String.valueOf(length % 1024);
            fileSize = "0." + pointRight + "M";
        } else {
            // Whole MiB before the point and the remainder modulo 1024 after it, for example
            // 3000000 gives "2.704M".
            String pointLeft = String.valueOf(length / 1024 / 1024);
            String pointRight = String.valueOf(length % 1024);
            fileSize = pointLeft + "." + pointRight + "M";
        }
        return fileSize;
    }

    @Override
    protected void onDestroy() {
        GlobalApplication.removeActivity(this);
        // Passing null drops every pending message, so no queued progress or install step runs
        // after destruction.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        setContentView(R.layout.view_null);
        super.onDestroy();
    }

}
