// Stand-in for Facebook's sharer and the result of a share.
package com.facebook.share;

public interface Sharer {
    class Result {
        /**
         * The post id is dropped here, while Facebook's Sharer.Result keeps it for getPostId.
         */
        public Result(String postId) {
        }
    }
}
