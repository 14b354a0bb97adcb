/* Stand-in for the JPEG codec that later Java runtimes no longer ship: the quality to write with. */
package com.sun.image.codec.jpeg;

public class JPEGEncodeParam {
    float quality = 0.75f;

    /** @param quality 0 (smallest) to 1 (best); the baseline flag is the writer's default anyway */
    public void setQuality(float quality, boolean forceBaseline) {
        this.quality = quality;
    }
}
