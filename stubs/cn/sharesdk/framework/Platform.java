package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK (a share service, not rebuilt): the platform a share goes to, here
 * Android's own share chooser.
 */
public class Platform {

    /** What is shared. */
    public static class ShareParams {
        public String title;
        public String titleUrl;
        public String text;
        public String url;
        public String comment;
        public String site;
        public String siteUrl;
    }
}
