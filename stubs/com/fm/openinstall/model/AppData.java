// Stand-in for the OpenInstall SDK (jar-only, needs OpenInstall's service): install/wake-up
// parameters: the channel code and the data (a JSON string) the link carried.
package com.fm.openinstall.model;

public class AppData {
    private final String channel;
    private final String data;

    public AppData(String channel, String data) {
        this.channel = channel == null ? "" : channel;
        this.data = data == null ? "" : data;
    }

    public String getChannel() { return channel; }

    public String getData() { return data; }

    public boolean isEmpty() { return channel.isEmpty() && data.isEmpty(); }
}
