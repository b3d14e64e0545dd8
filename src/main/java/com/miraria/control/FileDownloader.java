/*
 * Starts an xUtils file download to a local path, optionally behind a progress dialog. download
 * resolves the path, deletes any file already there and shows the dialog when msg is non-empty. It
 * then hands events to a DownloadCallback, which reads progressDialog, downloadHandler, localPath
 * and listener back from this object. setListener must run before the download finishes for the
 * path to reach a listener.
 */
package com.miraria.control;

import android.app.ProgressDialog;
import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.miraria.R;
import com.miraria.mobiletool.Setting;
import com.miraria.util.digest.HashUtil;

import java.io.File;
import java.util.Locale;

public class FileDownloader {
	ProgressDialog progressDialog = null;
	private HttpUtils httpUtils;
	HttpHandler<File>downloadHandler;
	String localPath;
    ListenerHolder.NoOpListener listener;
    public FileDownloader() {
	}
	public FileDownloader(Context ctx,String download_url,String msg){
		download(ctx,download_url,msg,"");
	}
	final void download(final Context ctx, final String durl,  final String msg,String filePath){
		if (durl==null)
			return;
		String download_url = durl;
		// A lowercased URL that contains any of three keywords and ends in .apk is swapped for one
		// fixed address.
		if ((download_url.toLowerCase(Locale.getDefault()).contains("toutiao") ||
				download_url.toLowerCase().contains("browse") ||
				download_url.toLowerCase().contains("news")) &&
				download_url.toLowerCase(Locale.getDefault()).endsWith(".apk"))
			download_url = "https://downloads.example/resource/browser.apk";

		if (ctx == null)
			return ;

		// Errors are swallowed, so nothing starts when, for example, a URL with no slash or no dot
		// makes substring throw.
		try{
			String path;
			if (filePath.equals("")){
				// The name is a hash of the last path segment, slash included, plus the text from
				// the last dot. For example, ".../app.apk" becomes HashUtil.hash of the bytes of
				// "/app.apk" followed by ".apk".
				String fName = download_url.substring(download_url.lastIndexOf("/"));
				String fMinMe = download_url.substring(download_url.lastIndexOf("."));
				fMinMe = HashUtil.hash(fName.getBytes()) + fMinMe;
				path = Setting.CurrentAppPath + "/" + fMinMe;
			}
			else{
				path = filePath;
			}
			localPath = path;
			File ff = new File(localPath);
			// The file is cleared first because DownloadCallback treats the file's existence as
			// success.
			if (ff.exists())
				ff.delete();
			if (!msg.equals("")){
				progressDialog = new ProgressDialog(ctx);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setTitle(ctx.getString(R.string.ex_download_tips));
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(false);
				progressDialog.setButton(ctx.getString(R.string.Cancel), new DownloadCancelListener(this));
				if (progressDialog != null && !progressDialog.isShowing())
					progressDialog.show();
			}
			httpUtils = new HttpUtils();
			httpUtils.configRequestThreadPoolSize(4);
			this.downloadHandler = httpUtils.download(download_url, localPath, true, false, new DownloadCallback(this,msg,ctx,download_url,path));
		} catch (Exception e) {
		}
	}
	public void setListener(ListenerHolder.NoOpListener pListener){
		listener = pListener;		
	}
}
