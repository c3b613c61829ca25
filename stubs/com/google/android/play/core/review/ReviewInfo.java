// Stand-in for the grant of a Play In-App Review flow.
package com.google.android.play.core.review;

public class ReviewInfo {
}
