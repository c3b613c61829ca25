// Stand-in for the places where Odeeo shows its audio ads.
package io.odeeo.sdk;

public interface AdPosition {
    enum BannerPosition implements AdPosition {
        BottomCenter
    }

    enum IconPosition implements AdPosition {
        BottomLeft, BottomRight
    }
}
