package com.vc.data;

/**
 * The social networks a video server offers for sign-in and invitations, kept per server. This build
 * loads none (the manifest download, DownloadSocialManifestTask, stays out: nothing in it reaches the
 * app's jobs), so it only records which server it belongs to.
 */
public class SocialSettings {
    private String server = "";

    public String getServer() {
        return server;
    }

    /** Takes the settings of this server; nothing happens for the one already taken. */
    public void loadIfNeed(String server) {
        if (server != null && !server.equals(this.server)) {
            this.server = server;
        }
    }
}
