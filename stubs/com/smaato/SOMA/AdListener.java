/* Stand-in for the Smaato ad service: the callbacks of a banner's listener. */
package com.smaato.SOMA;

public interface AdListener {
	void onReceiveAd(AdDownloader sender, SOMAReceivedBanner newAd);

	void onFailedToReceiveAd(AdDownloader sender, ErrorCode errorCode);
}
