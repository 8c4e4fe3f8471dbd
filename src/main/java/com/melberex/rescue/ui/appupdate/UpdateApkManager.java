/*
 * Runs an in-app update. showNoticeDialog stores the download URL and file name and asks the user;
 * on accept, showDownloadDialog shows a progress dialog and starts a worker thread that streams
 * the file into a Download folder on external storage. The worker and the UI share the progress
 * and interceptFlag fields, and the worker reports back only through mHandler messages. The
 * handler moves the progress bar, installs and finishes the hosting Activity when the stream ends,
 * or tells the listener on failure. showNoticeDialog must run before the download so that apkUrl
 * and fileName are set.
 */
package com.melberex.rescue.ui.appupdate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melberex.rescue.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateApkManager {
    private Context mContext;
    /* 下载中 */
    private static final int DOWN_UPDATE = 1;

    /* 下载结束 */
    private static final int DOWN_OVER = 2;
    /**
     * Sent by the worker when any exception escapes the download, including an invalid file name.
     */
    private static final int DOWN_FAILED = 3;

    private String apkUrl = "";
    /**
     * Kept so the handler can dismiss the dialog when the download completes.
     */
    private Dialog downloadDialog;
    /* 记录进度条数量 */
    private int progress;
    /* 是否取消更新 */
    private boolean interceptFlag = false;
    /* 更新进度条 */
    private ProgressBar mProgress;
    TextView mTvProgress;
    private static final String savePath = "";
    /**
     * Set by downloadApk; resolveApkFile joins fileName onto it, so file resolution only works
     * after downloadApk has run.
     */
    private File tempFileDir;
    /**
     * Set by showNoticeDialog and checked by resolveApkFile so that it cannot point outside
     * tempFileDir.
     */
    private String fileName;
    private boolean isFromWelcomeUI;


    /**
     * Callbacks run on the UI thread: cancelUpdate when the notice is declined, cancelDownload
     * when the progress dialog is cancelled, and downloadFailed when the worker reports an error.
     */
    public interface OnOperationListener {
        void cancelUpdate();

        void downloadFailed();

        void cancelDownload();
    }

    /**
     * The context shows the dialogs and toasts and starts the installer; installApk casts it to
     * Activity, so it must be one.
     */
    public UpdateApkManager(Context context, boolean isFromWelcomeUI) {
        this.mContext = context;
        this.isFromWelcomeUI = isFromWelcomeUI;
    }

    /**
     * 监听
     */
    OnOperationListener onOperationListener;

    /**
     * Returns this so the listener can be set in the same expression that creates the manager.
     */
    public UpdateApkManager setOnOperationListener(OnOperationListener onOperationListener) {
        this.onOperationListener = onOperationListener;
        return this;
    }

    /**
     * 提示更新
     */
    public void showNoticeDialog(String updateMsg, String newVersion, String url, String fileName) {
        // Stored before the dialog is shown, because the worker thread and resolveApkFile read
        // these fields later.
        this.fileName = fileName;
        this.apkUrl = url;
        String title = "新版本(" + newVersion + ")";
        // 更新
        new AlertDialog.Builder(mContext).setTitle(title).setCancelable(false).setMessage(updateMsg).setPositiveButton("更新", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 显示下载对话框
                showDownloadDialog();
            }
        }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Dismisses the dialog first, then lets the listener continue without updating.
                dialogInterface.dismiss();
                if (onOperationListener != null) {
                    onOperationListener.cancelUpdate();
                }
            }
        }).show();
    }

    /**
     * 显示下载对话框
     */
    public void showDownloadDialog() {
        // 构造软件下载对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("下载安装包");
        // Not cancelable, so the only way out is the cancel button, which also raises
        // interceptFlag to stop the worker.
        builder.setCancelable(false);
        // 给下载对话框增加进度条
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated with a null parent because the dialog supplies the container; the two views
        // must be found before the first progress message arrives.
        View v = inflater.inflate(R.layout.progress, null);
        mTvProgress = (TextView) v.findViewById(R.id.tv_progress);
        mProgress = (ProgressBar) v.findViewById(R.id.progressBar);
        builder.setView(v);
        // 取消更新
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // 设置取消状态
                interceptFlag = true;
                // The flag has already been set by this point, so the worker stops after its
                // current chunk and never sends DOWN_OVER, which means nothing gets installed.
                if (onOperationListener != null) {
                    onOperationListener.cancelDownload();
                }
            }
        });

        // The dialog is shown before the download starts, so mProgress and mTvProgress exist when
        // the handler first uses them.
        downloadDialog = builder.show();
        // 下载文件
        downloadApk();
    }

    /**
     * 下载apk
     */
    private void downloadApk() {
        // When external storage is not mounted, only a toast appears and no worker thread is
        // started.
        if (!checkSDCard()) {
            Toast.makeText(mContext, "未检测到sd卡", Toast.LENGTH_LONG).show();
        } else {
            File sdRoot = Environment.getExternalStorageDirectory();
            final String dir = "Download/";
            // Resolves to a Download folder under the external storage root, which is created if
            // it is missing.
            tempFileDir = new File(sdRoot, dir);
            if (!tempFileDir.exists()) {
                tempFileDir.mkdirs();
            }
            // Each call starts a new thread running the same runnable.
            downLoadThread = new Thread(mdownApkRunnable);
            downLoadThread.start();
        }
    }

    /**
     * 下载文件的线程
     */
    private Thread downLoadThread;
    /**
     * 下载文件的线程,通过mHandler.sendEmptyMessage(类型)通知其他对象操作，此处一般刷新UI
     */
    private Runnable mdownApkRunnable = new Runnable() {
        @Override
        public void run() {
            // These are declared outside the try so that the finally block can close whichever
            // ones were opened.
            HttpURLConnection conn = null;
            InputStream ins = null;
            FileOutputStream outStream = null;
            try {
                URL url = new URL(apkUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                // The length is the total used for percentages. For example, 512000 bytes read of
                // 1024000 gives 0.5 times 100, which is a progress of 50.
                int length = conn.getContentLength();
                ins = conn.getInputStream();
                // Throws IOException if fileName escapes the download folder; the catch below
                // turns that into DOWN_FAILED.
                File apkFile = resolveApkFile();
                outStream = new FileOutputStream(apkFile);
                int count = 0;
                byte buf[] = new byte[1024];

                // Each pass reads up to 1024 bytes and posts a progress update. A read of zero or
                // less ends the stream with DOWN_OVER. The loop condition checks interceptFlag
                // only after a chunk has been written.
                do {
                    int numread = ins.read(buf);
                    count += numread;
                    // 计算进度条位置
                    progress = (int) (((float) count / length) * 100);
                    // 每读取一次mProgress跟着一起走
                    mHandler.sendEmptyMessage(DOWN_UPDATE);
                    if (numread <= 0) {
                        // 下载完成
                        mHandler.sendEmptyMessage(DOWN_OVER);
                        break;
                    }
                    outStream.write(buf, 0, numread);
                } while (!interceptFlag);// 取消下载线程停掉
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(DOWN_FAILED);
            } finally {
                // 出错时也要关闭文件、输入流和连接
                try {
                    // This runs after success, cancellation or failure; the connection is
                    // disconnected after the streams are closed.
                    if (outStream != null) outStream.close();
                    if (ins != null) ins.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (conn != null) conn.disconnect();
        }
    }};

    /**
     * 跟mdownApkRunnable线程通信的，此处一般刷新UI
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The no-argument Handler uses the looper of the thread that builds the manager, so
            // the manager must be constructed on the main thread for these view updates.
            switch (msg.what) {
                // 下载中
                case DOWN_UPDATE:
                    // Reads the shared field rather than the message itself, so queued updates
                    // show the latest percentage.
                    mProgress.setProgress(progress);
                    mTvProgress.setText(progress + "%");
                    break;
                // 下载完成
                case DOWN_OVER:
                    // The progress dialog is dismissed before the installer opens.
                    downloadDialog.dismiss();
                    installApk();
                    break;

                case DOWN_FAILED:
                    if (onOperationListener != null) {
                        onOperationListener.downloadFailed();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 安装APK文件
     */
    protected void installApk() {
        File apkfile;
        try {
            // Resolves the same path the worker wrote to. An invalid name or a missing file ends
            // here silently, with no install.
            apkfile = resolveApkFile();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        if (!apkfile.exists()) {
            return;
        }
        // 通过Intent安装APK文件
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
        // After the installer starts, the context is cast to Activity and finished.
        mContext.startActivity(i);
        // 结束当前Activity
        ((Activity) mContext).finish();
    }

    /**
     * 获取下载目录中的安装包文件
     */
    private File resolveApkFile() throws IOException {
        // For example, "app.apk" resolves inside the folder and passes, while "../app.apk"
        // canonicalises to the parent directory and is rejected. Appending the separator also
        // rejects a sibling folder whose name merely begins with Download.
        File apkFile = new File(tempFileDir, fileName);
        String basePath = tempFileDir.getCanonicalPath() + File.separator;
        if (!apkFile.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Invalid file name: " + fileName);
        }
        return apkFile;
    }

    /**
     * 检查是否有sd卡
     *
     * @return boolean
     */
    private boolean checkSDCard() {
        // MEDIA_MOUNTED is the state in which storage is readable and writable; every other state
        // counts as absent.
        String sd = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(sd);
    }
}
