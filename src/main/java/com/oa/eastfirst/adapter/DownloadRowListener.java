/*
 * Receives one download task's callbacks for a single list row and copies sizes, progress, path
 * and install state into that row's FileInfo. It then asks the adapter to redraw by URL. Progress
 * redraws happen only while the row is on screen. A finish or an error also checks whether the
 * downloaded APK's package is already installed. An error additionally saves the FileInfo and
 * moves the adapter's next waiting URL forward.
 */
package com.oa.eastfirst.adapter;

import com.oa.eastfirst.DownLoadService;
import com.oa.eastfirst.entity.FileInfo;
import com.oa.eastfirst.util.AppConstants;
import com.oa.eastfirst.util.DownloadTask;
import com.oa.eastfirst.util.FileUtil;

/**
 * Writes download events into one FileInfo, then refreshes the matching row through the adapter.
 */
class DownloadRowListener implements DownloadTask.DownloadListener {

	final DownloadAdapter adapter;
	final FileInfo fileInfo;
	/**
	 * The row index checked against the ListView's visible range; it must stay the row of
	 * fileInfo, or progress redraws go to the wrong row or are skipped.
	 */
	final int position;

	DownloadRowListener(DownloadAdapter adapter, FileInfo fileInfo, int position) {

		this.adapter = adapter;
		this.fileInfo = fileInfo;
		this.position = position;
	}

	@Override
	public void onProgress(String url, String donwloadSize, String totalSize,
			int progress) {

		// donwloadSize 已经下载的大小
		// totalSize 文件总大小
		// progress 百分比，如2%
		fileInfo.setCurrentSize(donwloadSize);
		fileInfo.setTotalSize(totalSize);
		fileInfo.setProgress(progress);
		// 某个条目可见时更新对应的大小和进度

		if (position >= adapter.listView.getFirstVisiblePosition()
				&& position <= adapter.listView.getLastVisiblePosition()) {
			adapter.updateStatus(url, null);
		}

	}

	@Override
	public void onFinished(String url, String fileName, String downLoadPath) {

		// Only a downLoadPath of "completely" counts as finished; the fileName argument is then
		// stored as the path.
		if (downLoadPath.equals("completely")) {
			// 下载完成，更新FileInfo
			fileInfo.setPath(fileName);

			String packname = DownLoadService.getApkPackageName(adapter.context,
					fileInfo.getPath());
			// The status is "1" only when the APK gives a package name and that package is
			// installed; an unreadable APK or a package that isn't installed gives "0".
			if (packname != null && FileUtil.isAppInstalled(adapter.context, packname)) {
				fileInfo.setPackageName(packname);
				fileInfo.setStatus("1");
			} else {
				fileInfo.setStatus("0");
			}

			adapter.updateStatus(url, fileInfo.getStatus());

		}
	}

	@Override
	public void onError(String url, String error) {
		// 保存文件信息，并将下一个等待中的任务标记为下载中
		fileInfo.setPath(error);
		// The total from the last onProgress becomes the saved size; with no progress call it is
		// whatever fileInfo already held.
		fileInfo.setSize(fileInfo.getTotalSize());
		String packname = DownLoadService.getApkPackageName(adapter.context,
				fileInfo.getPath());
		// The same install rule as in onFinished, applied to the path just set.
		if (packname != null && FileUtil.isAppInstalled(adapter.context, packname)) {
			fileInfo.setPackageName(packname);
			fileInfo.setStatus("1");
		} else {
			fileInfo.setStatus("0");
		}
		adapter.saveFileInfo(fileInfo);
		adapter.updateStatus(url, fileInfo.getStatus());

		// Needs a non-null downloadService. The next waiting URL, if any, is marked tabTypeTwo in
		// the list.
		String urldownwaiting = adapter.downloadService.getNextDownloadUrl();
		if (urldownwaiting != null) {

			adapter.updateStatus(urldownwaiting, AppConstants.tabTypeTwo);
		}
	}

}
