// Stand-in for the KSYun streamer SDK (com.ksyun.media.streamer.logstats.StatsLogReport): the log
// listener type through which KSYRecordKit reports its log lines.
package com.ksyun.media.streamer.logstats;

public class StatsLogReport {

    public interface OnLogEventListener {
        void onLogEvent(StringBuilder singleLogContent);
    }
}
