/*
 * Shows the download list in a ListView and controls downloads through DownLoadService, both
 * through a bound service reference and through startService intents. Tapping a row pauses,
 * starts, queues or opens a download depending on its status string. In edit mode, taps select
 * rows for bulk actions instead. Bulk actions go through one reusable bottom dialog, and onClick
 * chooses the action by comparing the dialog's option labels with string resources. The tasks list
 * is handed to the adapter, and each change is followed by notifyDataSetChanged or
 * adapter.updateStatus. Most calls on downloadService first check it for null, because binding
 * completes after the views are built.
 */
package com.oa.eastfirst.fragemnt;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.guangsu.browser.R;
import com.ixrinix.BaseFragment;
import com.oa.eastfirst.DownLoadService;
import com.oa.eastfirst.adapter.DownloadAdapter;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.entity.FileInfo;
import com.oa.eastfirst.store.DownloadTask;
import com.oa.eastfirst.ui.widget.WaterButton;
import com.oa.eastfirst.ui.widget.WaterRelativeLayout;
import com.oa.eastfirst.util.AppConstants;
import com.oa.eastfirst.util.FileUtil;
import com.nineoldandroids.view.ViewHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理
 */
public class DownloadFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Leaves context null. initViews and sendDownloadCommand dereference context, so an instance
     * built this way needs the field set before its view is created.
     */
    public DownloadFragment() {
    }

    public DownloadFragment(Context context) {
        this.context = context;
    }

    @Override
    public boolean shouldCacheView() {
        return true;
    }

    Context context;
    private View rootView;
    WaterButton deleteButton;
    WaterButton clearAllButton;
    public ServiceConnection serviceConnection;
    DownLoadService downloadService = null;
    Handler handler = new DownloadHandler(this);
    WaterButton editButton;
    private ListView listView;
    /**
     * This list object is passed to the adapter in initViews; every add, remove or status change
     * below is followed by a notification to that adapter.
     */
    List<FileInfo> tasks = new ArrayList<FileInfo>();
    DownloadAdapter adapter;
    DownloadTask taskStore;
    private View popupView;
    Dialog dialog;
    private DownloadManager downloadManager;
    boolean loading = false;

    /**
     * 同步任务状态
     */
    final synchronized void syncTaskStatus() {
        // The service reference stays null until binding completes, so syncing is skipped until
        // then.
        if (downloadService == null) {
            return;
        }
        String state = AppConstants.tabTypeThree;
        for (FileInfo fileInfo : tasks) {
            // A task marked tabTypeTwo that the service no longer reports as downloading is
            // switched to tabTypeThree. The new status is then sent to the service, so the list
            // and the service agree again.
            if (fileInfo.getStatus().equals(AppConstants.tabTypeTwo)) {
                if (!downloadService.isDownloading(fileInfo.getUrl())) {
                    state = AppConstants.tabTypeThree;
                    fileInfo.setStatus(state);
                    sendDownloadCommand(fileInfo.getUrl(), fileInfo.getStatus());
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept for the fragment's lifetime, so initViews, the service binding
        // and the adapter are set up only on the first call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.download_manage_layout, null);
            initViews();
        } else {
            // A cached view can still be attached to the container from the previous pass, and
            // Android rejects a view that already has a parent, so it is detached before being
            // returned.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    protected void initViews() {
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        editButton= (WaterButton) rootView.findViewById(R.id.edit);
        listView = (ListView) rootView.findViewById(R.id.download_listView);
        listView.setOnItemClickListener(this);
        // Forces the list to the full screen size stored on BaseApplication, whatever the layout
        // file declares.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.width = BaseApplication.screenWidth;
        params.height = BaseApplication.screenHeight;
        listView.setLayoutParams(params);
        clearAllButton= (WaterButton) rootView.findViewById(R.id.clearALL);
        clearAllButton.setOnClickListener(this);
        deleteButton= (WaterButton) rootView.findViewById(R.id.delete);
        deleteButton.setOnClickListener(this);
        taskStore = new DownloadTask(context);
        // loadTasks only starts a background thread, so updateButtons right after it sees tasks as
        // they are at this moment, which is empty for a fresh fragment.
        loadTasks();
        updateButtons();
        // The adapter receives downloadService as it stands now, which is before the bindService
        // call at the end of this method.
        adapter = new DownloadAdapter(context, tasks, new DownloadItemListener(this), downloadService, listView);
        listView.setAdapter(adapter);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        editButton.setOnClickListener(new EditToggleClickListener(this));
        listView.setOnItemLongClickListener(new DownloadLongClickListener(this));
        Intent intent = new Intent(context, DownLoadService.class);
        serviceConnection = new DownloadServiceConnection(this);
        // BIND_AUTO_CREATE creates the service if it is not running. The connection object is kept
        // so that onDestroy can unbind it.
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Selecting darkens the delete and clear buttons and marks every task sharing the item's path,
     * so duplicate paths are selected together. Deselecting changes no task; onItemClick has
     * already cleared the flag. The buttons turn light grey again only when no task at all remains
     * selected.
     */
    void setSelectionState(boolean selected,FileInfo info) {
        if (selected) {
            deleteButton.setTextColor(Color.parseColor("#52585c"));
            clearAllButton.setTextColor(Color.parseColor("#52585c"));
            int count = tasks.size();
            for (int i = 0; i < count; i++) {
                FileInfo task = tasks.get(i);
                if (task.getPath().equals(info.getPath())) {
                    task.setSelected(selected);
                }
            }
        } else {
            int countSelected = 0;
            for (FileInfo task : tasks) {
                if (task.isSelected()) {
                    ++countSelected;
                }
            }
            if (countSelected == 0) {
                deleteButton.setTextColor(Color.parseColor("#dedede"));
                clearAllButton.setTextColor(Color.parseColor("#dedede"));
            }
        }
    }

    /**
     * With an empty list, the edit and clear-all buttons are dimmed to 0.8 alpha and disabled;
     * otherwise they are fully opaque and enabled.
     */
    final void updateButtons() {
        if (tasks.size() == 0) {
            ViewHelper.setAlpha(editButton, 0.8f);
            ViewHelper.setAlpha(clearAllButton, 0.8f);
            editButton.setEnabled(false);
            clearAllButton.setEnabled(false);
        } else {
            ViewHelper.setAlpha(editButton, 1f);
            ViewHelper.setAlpha(clearAllButton, 1f);
            editButton.setEnabled(true);
            clearAllButton.setEnabled(true);
        }
    }

    private void loadTasks() {
        // The thread gets this fragment, so its work runs off the UI thread while the view setup
        // continues.
        DownloadSizeThread sizeThread = new DownloadSizeThread(this);
        sizeThread.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the service and then unbinds. Any exception, such as unbinding a connection
        // that was never registered, is swallowed so that destruction carries on.
        try {
            if (downloadService != null) {
                downloadService.release();
            }
            if (serviceConnection != null) {
                context.unbindService(serviceConnection);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View view) {
        // The size is taken before any removal, so the backward loops below start at the old last
        // index.
        int count = tasks.size();
        switch (view.getId()) {
            case R.id.delete_task:
                // The first dialog option carries different labels depending on how
                // showDeleteDialog was called, and the label text is the only thing that selects
                // the action here.
                if (((TextView) view.findViewById(R.id.first)).getText().equals(
                        getString(R.string.clear_task))) {
                    // Clear-all applies to every task, selected or not. Running ones are paused
                    // and removed from the service before the list and the store are emptied.
                    for (FileInfo task : tasks) {
                        if (task.getStatus().equals(AppConstants.tabTypeTwo)) {
                            if (downloadService != null) {
                                downloadService.pauseDownload(task.getUrl());
                                downloadService.removeDownload(task.getUrl());
                            }
                        }
                    }
                    tasks.clear();
                    taskStore.clearAll();
                    adapter.notifyDataSetChanged();
                } else if (((TextView) view.findViewById(R.id.first)).getText().equals(
                        getString(R.string.delete_task))) {
                    // Walks from the end so that removing a task never shifts rows that have not
                    // been visited yet. For example, with three rows where rows 0 and 2 are
                    // selected, row 2 is removed first and row 0 keeps its index.
                    for (int i = count - 1; i >= 0; --i) {
                        FileInfo task = tasks.get(i);
                        if (task.isSelected()) {
                            if (task.getStatus().equals(AppConstants.tabTypeTwo)) {
                                if (downloadService != null){
                                    downloadService.pauseDownload(task.getUrl());
                                }
                            }
                            tasks.remove(task);
                            taskStore.deleteByPath(task.getPath());
                            if (downloadService != null) {
                                downloadService.removeDownload(task.getUrl());
                            }
                            // Runs after each removed task, so the service is asked to start its
                            // next task once per deletion, and the row it reports as current is
                            // shown with status tabTypeTwo.
                            updateCurrentTask();
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else if (((TextView) view.findViewById(R.id.first)).getText().equals(
                        getString(R.string.sure_to_redownload))) {
                    File file = null;

                    // First pass of the batch re-download: deletes the selected files on disk and
                    // drops their entries in the service, before any restart is issued.
                    for (int i = 0; i < tasks.size(); i ++){
                        FileInfo task = tasks.get(i);
                        if (task.isSelected()){
                            file = new File(task.getPath());
                            if (file.exists()) {
                                file.delete();
                            }
                            if (downloadService != null) {
                                downloadService.removeDownload(task.getUrl());
                            }
                        }
                    }

                    int index = 0;
                    String state;
                    // Second pass: index counts the restarts issued in this loop, and the running
                    // count is queried again for each task. Example: with one download running and
                    // three selected, the first two pass the check (0+1 and 1+1 are below 3),
                    // while the third gives 2+1 = 3 and is queued.
                    for (int i = 0; i < tasks.size(); i ++){
                        FileInfo task = tasks.get(i);
                        if (task.isSelected()){
                            FileInfo  fileinfo = task;
                            // at most three downloads run at once, the rest wait
                            if (index + (downloadService != null ? downloadService.getRunningCount() : 0) < 3) {
                                index ++;
                                state = AppConstants.tabTypeTwo;
                                sendDownloadCommand(fileinfo.getUrl(), state);
                                fileinfo.setCurrentSize("0MB");
                                fileinfo.setProgress(0);
                                fileinfo.setStatus(state);
                                adapter.saveFileInfo(fileinfo);
                                adapter.updateStatus(fileinfo.getUrl(), state);
                            } else {
                                // A task over the limit is queued in the service with status
                                // invalidId, and its progress is still reset to zero so the row
                                // shows a fresh start.
                                state = AppConstants.invalidId;
                                if (downloadService != null) {
                                    downloadService.addWaitingTask(fileinfo.getUrl(), true);
                                }
                                sendDownloadCommand(fileinfo.getUrl(), AppConstants.invalidId);
                                fileinfo.setStatus(AppConstants.invalidId);
                                fileinfo.setCurrentSize("0MB");
                                fileinfo.setProgress(0);
                                adapter.saveFileInfo(fileinfo);
                                adapter.updateStatus(fileinfo.getUrl(), state);
                            }
                        }
                    }
                } else if (((TextView) view.findViewById(R.id.first)).getText().equals(
                        getString(R.string.re_download))) {
                    String state;
                    // The tag is set only when the dialog was opened from a single row in
                    // onItemClick. Without a tag, this label does nothing.
                    if (view.getTag() != null) {
                        FileInfo task = (FileInfo) view.getTag();
                        File file = new File(task.getPath());
                        if (file.exists()) {
                            file.delete();
                        }
                        task.setCurrentSize("0MB");
                        task.setProgress(0);
                        // Besides the file on disk, the stored download record for this URL and
                        // name is cleared, so the restart begins from zero rather than resuming.
                        FileUtil.clearDownloadRecord(task.getUrl(), task.getName());
                        state = AppConstants.tabTypeTwo;
                        sendDownloadCommand(task.getUrl(), state);
                        task.setStatus(state);
                        adapter.saveFileInfo(task);
                        adapter.updateStatus(task.getUrl(), state);
                    }
                }
                // Once the list is empty, edit mode is visibly ended: the edit label is reset, the
                // delete button is hidden and both toolbar buttons are dimmed and disabled.
                if (tasks.size() == 0) {
                    editButton.setText(getString(R.string.favorite_btn_edit));
                    ViewHelper.setAlpha(editButton, 0.8f);
                    editButton.setEnabled(false);
                    if (deleteButton.getVisibility() == View.VISIBLE) {
                        deleteButton.setVisibility(View.GONE);
                    }
                    clearAllButton.setText(getString(R.string.clear_all));
                    ViewHelper.setAlpha(clearAllButton, 0.8f);

                    clearAllButton.setEnabled(false);
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case R.id.delete_task_and_file:
                if (((TextView) view.findViewById(R.id.second)).getText().equals(
                        getString(R.string.clear_task_and_file))) {
                    // Unlike the first option, this clears every task and also deletes each task's
                    // file on disk, whether or not it finished.
                    for (int i = count - 1; i >= 0; --i) {
                        FileInfo task = tasks.get(i);
                        if (task.getStatus().equals(AppConstants.tabTypeTwo)) {
                            if (downloadService != null) {
                                downloadService.pauseDownload(task.getUrl());
                                downloadService.removeDownload(task.getUrl());
                            }
                        }
                        File file = new File(task.getPath());
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    tasks.clear();
                    taskStore.clearAll();
                    adapter.notifyDataSetChanged();
                } else if (((TextView) view.findViewById(R.id.second)).getText().equals(
                        getString(R.string.delete_task_and_file))) {
                    // Removes only the selected tasks and their files. Unlike the task-only
                    // delete, this path does not ask the service to start a next task.
                    for (int i = count - 1; i >= 0; --i) {
                        FileInfo task = tasks.get(i);
                        if (task.isSelected()) {
                            if (task.getStatus().equals(AppConstants.tabTypeTwo)) {
                                if (downloadService != null) {
                                    downloadService.pauseDownload(task.getUrl());
                                    downloadService.removeDownload(task.getUrl());
                                }
                            }
                            File file = new File(task.getPath());
                            if (file.exists()) {
                                file.delete();
                            }
                            tasks.remove(task);
                            taskStore.deleteByPath(task.getPath());
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (tasks.size() == 0) {
                    editButton.setText(getString(R.string.favorite_btn_edit));
                    ViewHelper.setAlpha(editButton, 0.8f);
                    editButton.setEnabled(false);
                    if (deleteButton.getVisibility() == View.VISIBLE) {
                        deleteButton.setVisibility(View.GONE);
                    }
                    clearAllButton.setText(getString(R.string.clear_all));
                    ViewHelper.setAlpha(clearAllButton, 0.8f);

                    clearAllButton.setEnabled(false);
                }
                break;
            case R.id.cancel:
                // The cancel view exists only inside the dialog, so the dialog has been created by
                // the time this runs.
                dialog.dismiss();
                break;
            case R.id.clearALL:
                // The clear-all button's current label picks the dialog. A re_download label gives
                // a single-option re-download prompt, while clear_all offers clearing tasks only
                // or tasks with files.
                if (clearAllButton.getText().equals(getString(R.string.re_download))) {
                    showDeleteDialog(null, getString(
                            R.string.sure_to_redownload), "");
                } else if (clearAllButton.getText().equals(getString(R.string.clear_all))) {
                    showDeleteDialog(null, getString(
                            R.string.clear_task), getString(
                            R.string.clear_task_and_file));
                }

                break;
            case R.id.delete:
                showDeleteDialog(null, getString(
                        R.string.delete_task), getString(
                        R.string.delete_task_and_file));


                break;
        }
    }

    /**
     * After a removal, asks the service to start its next task and marks that task's URL as
     * tabTypeTwo in the adapter. Nothing happens while the service or the adapter is still null.
     */
    private void updateCurrentTask() {
        if (downloadService != null && adapter != null){
            downloadService.startNextTask();
            String url = downloadService.getCurrentUrl();
            if (url != null){
                adapter.updateStatus(url, AppConstants.tabTypeTwo);
            }
        }
    }

    /**
     * 发送下载指令
     */
    public void sendDownloadCommand(String url, String status) {
        // Sends the command as a started-service intent with extras named url and status. This
        // works without the binding, unlike the direct calls on downloadService.
        Intent intent = new Intent();
        intent.setClass(context, DownLoadService.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("status", status);
        intent.putExtras(bundle);
        context.startService(intent);
    }

    /**
     * 显示“确定删除”对话框
     */
    @SuppressWarnings("deprecation")
    public void showDeleteDialog(FileInfo fileInfo, String firstmsg,
                                 String secmsg) {
        // Calls made while the dialog is on screen are ignored, so its labels and tag cannot
        // change under the user.
        if(dialog != null && dialog.isShowing()){
            return;
        }
        // The dialog and its content view are built once and reused. Later calls only change the
        // window settings, labels, tag and listeners.
        if (dialog == null) {
            dialog = new Dialog(context);
            popupView = LayoutInflater.from(context).inflate(
                    R.layout.delete_pop_layout, null);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(popupView);
            dialog.setCancelable(true);
        }
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        // This animation value is replaced by the style that setWindowAnimations applies a few
        // lines below.
        params.windowAnimations = 1;
        window.getDecorView().setPadding(0, 0, 0, 0);
        params.width = WindowManager.LayoutParams.FILL_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.dimAmount = 0.3f;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.dialog_anim);
        WaterRelativeLayout delete = (WaterRelativeLayout) popupView
                .findViewById(R.id.delete_task);
        WaterRelativeLayout delete_file = (WaterRelativeLayout) popupView
                .findViewById(R.id.delete_task_and_file);
        WaterRelativeLayout cancel = (WaterRelativeLayout) popupView
                .findViewById(R.id.cancel);
        // An empty second message hides the second option, giving a single-choice prompt as used
        // for re-downloading.
        if (TextUtils.isEmpty(secmsg)) {
            delete_file.setVisibility(View.GONE);
        } else {
            delete_file.setVisibility(View.VISIBLE);
        }
        TextView delete_text = (TextView) popupView
                .findViewById(R.id.first);
        TextView delete_text1 = (TextView) popupView
                .findViewById(R.id.second);
        delete_text.setText(firstmsg);
        delete_text1.setText(secmsg);

        // A null fileInfo leaves any tag from an earlier call in place on the first option.
        if (fileInfo != null) {
            delete.setTag(fileInfo);
        }
        delete.setOnClickListener(this);
        delete_file.setOnClickListener(this);
        cancel.setOnClickListener(this);
        dialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In edit mode, a tap only toggles the row's selection and its check image, then updates
        // the toolbar buttons through setSelectionState.
        if (adapter.isEditMode()) {
            FileInfo currentItem = tasks.get(position);
            boolean selected = !currentItem.isSelected();
            ImageView checkImageView = (ImageView) view.findViewById(R.id.check);
            currentItem.setSelected(selected);
            if (currentItem.isSelected()) {
                checkImageView.setImageResource(R.drawable.bg_selected);
            } else {
                checkImageView.setImageResource(R.drawable.bg_unselected);
            }
            setSelectionState(currentItem.isSelected(), currentItem);
        } else {
            if (tasks == null) {
                return;
            }
            FileInfo fileInfo = tasks.get(position);
            if (!adapter.isEditMode()) {
                // A tabTypeTwo row is paused and shown as tabTypeThree. The status is saved
                // through the adapter, so the change persists beyond the visible row.
                if (fileInfo.getStatus().equals(
                        AppConstants.tabTypeTwo)) {
                    if (downloadService != null) {
                        downloadService.pauseDownload(fileInfo.getUrl());
                    }
                    fileInfo.setStatus(AppConstants.tabTypeThree);
                    adapter.saveFileInfo(fileInfo);
                    adapter.updateStatus(fileInfo.getUrl(),
                            AppConstants.tabTypeThree);
                } else if (fileInfo.getStatus().equals(
                        AppConstants.tabTypeThree)) {
                    // Starts right away when no service is bound yet or the service allows another
                    // download. If the service still knows the URL, it is resumed; otherwise a
                    // fresh start command is sent.
                    if (downloadService == null || downloadService.canStartDownload()) {
                        fileInfo.setStatus(AppConstants.tabTypeTwo);
                        if (downloadService != null
                                && downloadService.isDownloading(fileInfo
                                .getUrl())) {
                            downloadService.resumeDownload(fileInfo.getUrl());
                        } else {
                            sendDownloadCommand(
                                    fileInfo.getUrl(),
                                    AppConstants.tabTypeTwo);
                        }
                        adapter.saveFileInfo(fileInfo);
                        adapter.updateStatus(fileInfo.getUrl(),
                                AppConstants.tabTypeTwo);
                    } else {
                        // This branch is reached only when the service exists and refuses a new
                        // download, so the call cannot hit a null reference. The row shows
                        // invalidId, but the task's stored status stays unchanged.
                        downloadService.addWaitingTask(fileInfo.getUrl(), true);
                        adapter.updateStatus(fileInfo.getUrl(),
                                AppConstants.invalidId);
                    }
                } else if (fileInfo.getStatus().equals(
                        AppConstants.invalidId)) {
                    // A queued invalidId row starts only when a bound service allows it. Otherwise
                    // the tap does nothing.
                    if (downloadService != null
                            && downloadService.canStartDownload()) {
                        fileInfo.setStatus(AppConstants.tabTypeTwo);
                        if (downloadService != null
                                && downloadService.isDownloading(fileInfo
                                .getUrl())) {
                            downloadService.resumeDownload(fileInfo.getUrl());
                        } else {
                            sendDownloadCommand(
                                    fileInfo.getUrl(),
                                    AppConstants.tabTypeTwo);
                        }
                        adapter.saveFileInfo(fileInfo);
                        adapter.updateStatus(fileInfo.getUrl(),
                                AppConstants.tabTypeTwo);
                    }

                } else {
                    // Any other status opens the file if it exists on disk. If the file is
                    // missing, a single-option re-download dialog is shown, tagged with this task
                    // for onClick to pick up.
                    File file = new File(fileInfo.getPath());
                    if (file.exists()) {
                        DownLoadService.openFile(context, file);
                    } else {
                        if (fileInfo.getUrl() != null) {
                            showDeleteDialog(fileInfo, getString(
                                    R.string.re_download), "");
                        }
                    }
                }
            }
        }
    }
}
