/*
 * Dialog button listener that calls AppActions.downloadApp with the owner's context, the
 * themecenter string resource as the display name, and a fixed file path under Setting.WebRoot.
 */
package com.miraria.mobiletool;

import android.content.DialogInterface;

import com.miraria.R;

// Download theme center from WebRoot
class ThemeCenterDownloadListener implements DialogInterface.OnClickListener {
    /**
     * Only the owner's context field is read, both to resolve the name and to start the download.
     */
    final HostActivity owner;

    ThemeCenterDownloadListener(HostActivity host) {
        owner = host;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        AppActions.downloadApp(owner.context, owner.context.getResources().getString(R.string.themecenter),
                Setting.WebRoot + "resource/download/ixrinix.apk");
    }
}
