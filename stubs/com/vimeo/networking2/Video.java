// Stand-in for Vimeo's client library (not served): the video model, with the members read here
// (play.hls.link).
package com.vimeo.networking2;

public class Video {
    public Play play;

    public static class Play {
        public VideoFile hls;
    }

    public static class VideoFile {
        public String link;
    }
}
