// Stand-in for Play In-App Review. The Play Store can't be reached from here: a review flow is
// granted and completes, as Play does when it decides not to show the card, unless a test sets
// the error that the request reports.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

public class ReviewManager {
    /** When set, review requests fail with this error. */
    public static Exception requestError;

    public Task<ReviewInfo> requestReviewFlow() {
        return requestError != null ? new Task<>(null, requestError) : new Task<>(new ReviewInfo(), null);
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        // Ignores both arguments, which Play uses to show its review card.
        return new Task<>(null, null);
    }
}
