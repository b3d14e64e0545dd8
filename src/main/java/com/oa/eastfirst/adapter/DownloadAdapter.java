/*
 * Binds FileInfo downloads to rows that show a name, size text, progress bar, status label, icon
 * and an optional check box. Each bind picks the row's look from the file's status string. Only
 * the downloading status registers a DownloadRowListener with the download service under the
 * file's URL, and the other three handled statuses remove it. Edit mode decides whether check
 * boxes show, and leaving it clears selections as rows are bound. updateStatus lets a new status
 * for one URL be pushed in and redraws just that row.
 */
package com.oa.eastfirst.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.guangsu.browser.R;
import com.miraria.control.ListViewEX;
import com.oa.eastfirst.DownLoadService;
import com.oa.eastfirst.entity.FileInfo;
import com.oa.eastfirst.store.DownloadDao;
import com.oa.eastfirst.util.AppConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Download list adapter. CheckClickListener and DownloadRowListener read its listView,
 * selectListener, context and downloadService fields directly.
 */
public class DownloadAdapter extends BaseAdapter {

	/**
	 * The owner supplies this callback to learn when a row's check box is toggled, and
	 * CheckClickListener calls it with the new state.
	 */
	public static interface SelectListener {
		/**
		 * 当条目选中状态变化时触发
		 * 
		 * @param isselected
		 *            当前的选中状态
		 */
		public void onSelectionChanged(boolean isselected, FileInfo fileInfo);
	}

	/**
	 * 设置 编辑模式/非编辑模式 <br>
	 * 编辑模式中，每个条目的第一个是选择控件，非编辑模式中则不显示此控件。
	 * 
	 * @param isEdit
	 *            如果为true,则为编辑模式，否则为非编辑模式。
	 */
	public void setEditMode(boolean isEdit) {
		this.editMode = isEdit;
		// Rebinding every row shows or hides the check layouts and, when leaving edit mode, clears
		// each bound row's selected flag.
		this.notifyDataSetChanged();
	}

	/**
	 * 返回当前是否为编辑模式
	 */
	public boolean isEditMode() {
		return editMode;
	}

	public void setDownloadService(DownLoadService downloadService) {
		this.downloadService = downloadService;
		// Rows are rebound so that downloading rows register their listeners with the new service.
		this.notifyDataSetChanged();
	}

	private boolean editMode;
	private LayoutInflater inflater;
	Context context;
	private List<FileInfo> files = new ArrayList<FileInfo>();
	SelectListener selectListener;
	ListView listView;
	DownLoadService downloadService;

	public DownloadAdapter(Context context, List<FileInfo> files,
			SelectListener l, DownLoadService downloadService, ListView listView) {
		this.context = context;
		this.listView = listView;
		inflater = LayoutInflater.from(context);
		this.files = files;
		this.editMode = false;
		this.selectListener = l;
		this.downloadService = downloadService;
	}

	public void updateData(List<FileInfo> files, DownLoadService downloadService) {
		this.downloadService = downloadService;
		this.files = files;
		DownloadAdapter.this.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public Object getItem(int position) {
		return files.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * A null url does nothing; otherwise the file with that URL gets the new status, unless status
	 * is null, and its row is redrawn.
	 */
	public void updateStatus(String url, String status) {// 第一个参数为fileInfo属性FileUrl的值，第二个参数为更新后的状态
		if (url != null) {
			for (int i = 0; i < files.size(); i++) {
				FileInfo f = files.get(i);
				if (f.getUrl() != null && f.getUrl().equals(url)) {
					if (status != null)
						f.setStatus(status);
					// The adapter position becomes a ListView child index by subtracting the first
					// visible position, e.g. item 7 with first visible 5 is child 2, so the
					// existing row view is rebound in place.
					getView(
							i,
							listView.getChildAt(i
									- listView.getFirstVisiblePosition()),
							listView);
					break;
				}
			}
		}
	}

	public void saveFileInfo(FileInfo f) {
		new DownloadDao(context).save(f.getUrl(), f);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final FileInfo fileInfo = files.get(position);
		// While a ListViewEX is scrolling, a recycled row is returned as is and not rebound; a
		// null convertView still gets a full bind.
		if (parent != null && parent instanceof ListViewEX
				&& ((ListViewEX) listView).isScrolling() && convertView != null) {
			return convertView;
		}
		ViewHolder holder = null;

		// 判断convertView是否为空
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.download_manage_layout_item, null, false);
			holder = new ViewHolder();
			holder.check = (ImageView) convertView.findViewById(R.id.check);
			holder.checkLayout = (LinearLayout) convertView
					.findViewById(R.id.check_layout);
			holder.fileName = (TextView) convertView
					.findViewById(R.id.file_name);
			holder.fileSize = (TextView) convertView
					.findViewById(R.id.file_size);
			holder.status = (TextView) convertView.findViewById(R.id.status);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.default_icon);
			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.myView_ProgressBar_try);
			// The holder is kept in the tag so recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			// convertView不为空，则从其中获得ViewHolder
			holder = (ViewHolder) convertView.getTag();
		}
		if (editMode) {
			// 编辑模式，显示选择控件
			holder.checkLayout.setVisibility(View.VISIBLE);
		} else {
			// 非编辑模式，不显示选择框,且将选择全部取消
			holder.checkLayout.setVisibility(View.GONE);
			holder.check.setImageResource(R.drawable.bg_unselected);
		}
		if (fileInfo.isSelected()) {
			holder.check.setImageResource(R.drawable.bg_selected);
		} else {
			holder.check.setImageResource(R.drawable.bg_unselected);
		}
		// Outside edit mode the flag is cleared after the icon is drawn, so a selection left from
		// edit mode is dropped as each row rebinds.
		if (!editMode) {
			// 非编辑状态，设置每个条目为未选中状态
			fileInfo.setSelected(false);
		}

		holder.check.setOnClickListener(new CheckClickListener(this, fileInfo,
				holder));
		holder.fileName.setText(fileInfo.getName());

		// For the downloading status, a DownloadRowListener for this URL and position is
		// registered with the service, and size text such as 3MB/10MB 30% is set only when a
		// service is present.
		if (fileInfo.getStatus().equals(AppConstants.tabTypeTwo)) {
			if (holder.progressBar.getVisibility() != View.VISIBLE)
				holder.progressBar.setVisibility(View.VISIBLE);
			holder.progressBar.setProgress(fileInfo.getProgress());
			if (downloadService != null) {
				downloadService.addDownloadListener(fileInfo.getUrl(),
						new DownloadRowListener(this, fileInfo, position));

				holder.fileSize.setText(fileInfo.getCurrentSize() + "/"
						+ fileInfo.getTotalSize() + " " + fileInfo.getProgress()
						+ "%");
			}
			holder.status.setText(context.getString(R.string.downloading));
		} else if (fileInfo.getStatus().equals(AppConstants.invalidId)) {
			// For the waiting status, a total of "0MB" counts as unknown, so the bar stays at 0
			// and the no_size text replaces the total.
			if (holder.progressBar.getVisibility() != View.VISIBLE)
				holder.progressBar.setVisibility(View.VISIBLE);
			holder.status.setText(R.string.waiting);
			if (fileInfo.getTotalSize().equals("0MB")) {
				holder.progressBar.setProgress(0);
				holder.fileSize.setText(fileInfo.getCurrentSize() + "/"
						+ context.getString(R.string.no_size) + " "
						+ fileInfo.getProgress() + "%");
			} else {
				holder.fileSize.setText(fileInfo.getCurrentSize() + "/"
						+ fileInfo.getTotalSize() + " " + fileInfo.getProgress()
						+ "%");
				holder.progressBar.setProgress(fileInfo.getProgress());
			}
			// Statuses other than downloading drop this URL's row listener.
			if (downloadService != null) {
				downloadService.removeDownloadListener(fileInfo.getUrl());
			}

		} else if (fileInfo.getStatus().equals("0")
				|| fileInfo.getStatus().equals("1")) {
			// "1" means the downloaded APK's package is installed and "0" means it is not, as set
			// by DownloadRowListener.
			holder.progressBar.setVisibility(View.GONE);
			holder.status.setText("");
			holder.fileSize.setText(fileInfo.getSize());
			if (downloadService != null)
				downloadService.removeDownloadListener(fileInfo.getUrl());
		} else if (fileInfo.getStatus().equals(AppConstants.tabTypeThree)) {
			// For the paused status, the bar is only forced visible when some progress exists.
			if (fileInfo.getProgress() != 0) {
				if (holder.progressBar.getVisibility() != View.VISIBLE)
					holder.progressBar.setVisibility(View.VISIBLE);
				holder.progressBar.setProgress(fileInfo.getProgress());
			}
			holder.fileSize.setText(fileInfo.getCurrentSize() + "/"
					+ fileInfo.getTotalSize() + " " + fileInfo.getProgress()
					+ "%");
			holder.status.setText(R.string.pause);
			if (downloadService != null)
				downloadService.removeDownloadListener(fileInfo.getUrl());
		}

		// The test uses contains on the lowercased name, so a name like a.APK matches, and an APK
		// shows its archive's own icon or else the default download icon.
		if (fileInfo.getName().toLowerCase().contains(".apk")) {
			Drawable d = getApkIcon(context, fileInfo.getPath());
			if (null != d) {
				holder.icon.setImageDrawable(d);
			} else {
				holder.icon.setImageResource(R.drawable.download_default_icon);
			}
		} else if (fileInfo.getName().toLowerCase().contains(".jpg")
				|| fileInfo.getName().toLowerCase().contains(".jpeg")
				|| fileInfo.getName().toLowerCase().contains(".png")) {
			holder.icon
					.setImageResource(R.drawable.download_image_default_icon);
		}
		return convertView;
	}

	/**
	 * Caches one row's child views, and CheckClickListener reads check from it.
	 */
	class ViewHolder {
		TextView status;
		ImageView check;
		LinearLayout checkLayout;
		TextView fileName;
		TextView fileSize;
		ProgressBar progressBar;
		ImageView icon;
	}

	/**
	 * Reads the icon of an APK file that need not be installed, and returns null when the archive
	 * cannot be parsed or loading the icon runs out of memory.
	 */
	public static Drawable getApkIcon(Context context, String apkPath) {
		PackageManager pm = context.getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo(apkPath,
				PackageManager.GET_ACTIVITIES);
		if (info != null) {
			ApplicationInfo appInfo = info.applicationInfo;
			// Pointing both source dirs at the archive lets loadIcon resolve the icon from the
			// file itself rather than from an installed package.
			appInfo.sourceDir = apkPath;
			appInfo.publicSourceDir = apkPath;
			try {
				return appInfo.loadIcon(pm);
			} catch (OutOfMemoryError e) {
			}
		}
		return null;
	}
}
