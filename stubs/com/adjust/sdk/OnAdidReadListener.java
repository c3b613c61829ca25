// Stand-in for Adjust's listener of an adid read.
package com.adjust.sdk;

public interface OnAdidReadListener {
    void onAdidRead(String adid);
}
