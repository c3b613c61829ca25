// Stand-in for the status the Google Mobile Ads SDK reports once initialized.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
