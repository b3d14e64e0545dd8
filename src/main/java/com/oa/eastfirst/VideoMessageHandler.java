/*
 * Handles video playback statistics messages. For what 111 it reads play details from a Bundle in
 * msg.obj. It passes them to StatisticsReporter.reportDetail together with the TopNewsInfo's type,
 * video link and total duration.
 */
package com.oa.eastfirst;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.oa.eastfirst.account.StatisticsReporter;
import com.oa.eastfirst.domain.TopNewsInfo;

/**
 * 视频播放消息处理
 */
class VideoMessageHandler extends Handler {
    final MainActivity activity;

    VideoMessageHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dispatchMessage(Message msg) {
        // super.dispatchMessage runs first, so the normal callback or handleMessage path still
        // runs before the 111 report.
        super.dispatchMessage(msg);
        switch (msg.what) {
            case 111:
                Bundle playInfoBundle = (Bundle) msg.obj;
                // Every value is read as a string except topNewsInfo, which must be stored as a
                // Serializable TopNewsInfo. newstype is passed as the first argument, beside
                // topNewsInfo's own type.
                String type = playInfoBundle.getString("newstype");
                String idx = playInfoBundle.getString("idx");
                String currentTime = playInfoBundle.getString("currentTime");
                String playTime = playInfoBundle.getString("playTime");
                String action = playInfoBundle.getString("action");
                String play_pos = playInfoBundle.getString("play_pos");
                TopNewsInfo topNewsInfo = (TopNewsInfo) playInfoBundle.getSerializable("topNewsInfo");
                StatisticsReporter.reportDetail(type, topNewsInfo.getType(), idx, topNewsInfo.getVideo_link(), topNewsInfo.getVideoalltime(), playTime, currentTime, action, play_pos);
                break;
        }
    }
}
